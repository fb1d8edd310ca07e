/*
 * Top of the splash data graph. The article id and update time are read through nested objects, so
 * list_article, its detail and list_update_time must all be present.
 */
package edu.raldavio.hhstutalent.model;

public class SplashSummary {

    protected SplashListArticle list_article;
    protected SplashText list_update_time;
    protected String format_version;
    protected String static_host;

    public int getArticleId() {
        return list_article.getDetail().getArticleId();
    }

    public SplashText getSplashText() {
        return list_update_time;
    }

    public long getTime() {
        return list_update_time.getTime();
    }
}
