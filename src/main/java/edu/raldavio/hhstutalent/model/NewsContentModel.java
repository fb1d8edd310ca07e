/*
 * Holds a news page's carousel images, carousel articles, vertical list of articles and main text,
 * and unwraps each one into the model types callers use.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsContentModel implements Serializable {
    private List<NewsImage> carousel_image;
    private List<NewsSummary> carousel_article;
    private List<NewsSummary> vertical_list_article;
    private NewsPassage main_text;

    /**
     * Returns null when the source list is absent, but an empty list when it is present with no
     * usable entries. Entries that are null or hold no image are dropped, so three entries where
     * one has a null image give two.
     */
    public List<ImageModel> getBannerImages() {
        if (carousel_image != null) {
            List<ImageModel> list = new ArrayList<>();
            for (NewsImage i : this.carousel_image) {
                if (i != null && i.getImage() != null)
                    list.add(i.getImage());
            }
            return list;
        }
        return null;
    }

    /**
     * Follows the same rule as getBannerImages, unwrapping each NewsSummary to its summary.
     */
    public List<NewsSummaryModel> getBannerNews() {
        if (carousel_article != null) {
            List<NewsSummaryModel> list = new ArrayList<>();
            for (NewsSummary news : this.carousel_article) {
                if (news != null && news.getSummary() != null)
                    list.add(news.getSummary());
            }
            return list;
        }
        return null;
    }

    public PassageModel getPassage() {
        if (this.main_text != null)
            return this.main_text.getPassage();
        return null;
    }

    public List<NewsSummaryModel> getRecommends() {
        if (vertical_list_article != null) {
            List<NewsSummaryModel> list = new ArrayList<>();
            for (NewsSummary news : this.vertical_list_article) {
                if (news != null && news.getSummary() != null)
                    list.add(news.getSummary());
            }
            return list;
        }
        return null;
    }
}
