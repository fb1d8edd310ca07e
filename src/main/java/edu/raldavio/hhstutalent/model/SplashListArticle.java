/*
 * Exposes the launch-image article detail held in launch_image, unchanged.
 */
package edu.raldavio.hhstutalent.model;

public class SplashListArticle{

    protected SplashArticleDetail launch_image;

    public SplashArticleDetail getDetail(){
        return launch_image;
    }

}
