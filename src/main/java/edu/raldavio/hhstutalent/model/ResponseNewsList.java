/*
 * Wraps a news-list payload. The total and the news list are forwarded from that payload, and fall
 * back to 0 or null when the payload is absent.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseNewsList extends BaseResponse {

    private NewsListDetail data;

    public NewsListDetail getDetail(){
        return data;
    }

    public int getTotal(){
        return data != null ? data.getTotal() : 0;
    }

    public List<NewsSummaryModel> getNews(){
        return data != null ? data.getNews() : null;
    }
}
