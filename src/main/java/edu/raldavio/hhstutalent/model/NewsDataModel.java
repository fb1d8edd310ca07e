/*
 * A response whose data payload is a NewsDetail, reached through getData.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 新闻首页的头条（轮播新闻）
 */
public class NewsDataModel extends BaseResponse {

    private NewsDetail data;

    public NewsDetail getData() {
        return data;
    }
}
