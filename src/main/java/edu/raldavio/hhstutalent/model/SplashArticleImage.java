/*
 * Wraps one SplashImage and returns it unchanged.
 */
package edu.raldavio.hhstutalent.model;

public class SplashArticleImage{

    protected SplashImage image;

    public SplashImage getImage(){
        return image;
    }

}
