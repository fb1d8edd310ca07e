/*
 * Reads the splash image's url, format and time by walking content, then article image, then
 * image; every link in that chain must be non-null.
 */
package edu.raldavio.hhstutalent.model;

public class SplashContent {

    protected SplashArticleContent content;

    public String getImageUrl(){
        return content.getArticleImage().getImage().getUrl();
    }

    public String getImageFormat(){
        return content.getArticleImage().getImage().getFormat();
    }

    public long getImageTime(){
        return content.getArticleImage().getImage().getTime();
    }

}
