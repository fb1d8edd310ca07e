/*
 * Forwards the article id from its nested article, which must be non-null.
 */
package edu.raldavio.hhstutalent.model;

public class SplashArticleDetail {

    protected SplashArticle article;
    protected String name;
    protected String tag;

    public int getArticleId(){
        return article.getId();
    }

}
