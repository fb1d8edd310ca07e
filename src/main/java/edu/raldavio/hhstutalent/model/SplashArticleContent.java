/*
 * Links article content to its main image through the main_img field.
 */
package edu.raldavio.hhstutalent.model;

public class SplashArticleContent{

    protected SplashArticleImage main_img;

    public SplashArticleImage getArticleImage(){
        return main_img;
    }

}
