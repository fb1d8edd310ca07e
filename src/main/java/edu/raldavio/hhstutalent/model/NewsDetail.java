/*
 * Pairs a news item's summary with its content and gives null-guarded shortcuts into both.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class NewsDetail implements Serializable {
    private NewsSummaryModel general;
    private NewsContentModel content;

    public NewsSummaryModel getSummary() {
        return this.general;
    }

    public NewsContentModel getContent() {
        return this.content;
    }

    /**
     * The list shortcuts return null when content is null, and otherwise pass on whatever
     * NewsContentModel returns, which can itself be null.
     */
    public List<ImageModel> getImages() {
        if (content != null)
            return this.content.getBannerImages();
        return null;
    }

    public List<NewsSummaryModel> getNews() {
        if (content != null)
            return this.content.getBannerNews();
        return null;
    }

    public List<NewsSummaryModel> getRecommends(){
        if(content != null)
            return this.content.getRecommends();
        return null;
    }

    /**
     * The text shortcuts return an empty string, and getUpdateTime returns 0, when the part they
     * read from is missing, so callers need no null checks for them.
     */
    public String getTitle() {
        if (general != null)
            return this.general.getTitle();
        return "";
    }

    public String getText() {
        if (content != null && content.getPassage() != null)
            return content.getPassage().getText();
        return "";
    }

    public long getUpdateTime() {
        if (general != null)
            return general.getUpdateTime();
        return 0;
    }

}
