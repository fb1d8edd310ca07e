/*
 * Wraps a news detail and forwards its summary, content, images and a list of NewsSummaryModel
 * entries, each null when the detail is missing; getDetail returns the detail itself.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseNewsDetail extends BaseResponse {
    private NewsDetail data;

    public NewsDetail getDetail() {
        return data;
    }

    public NewsSummaryModel getSummary() {
        return data != null ? data.getSummary() : null;
    }

    public NewsContentModel getContent() {
        return data != null ? data.getContent() : null;
    }

    public List<ImageModel> getImages() {
        return data != null ? data.getImages() : null;
    }

    public List<NewsSummaryModel> getNews() {
        return data != null ? data.getNews() : null;
    }
}
