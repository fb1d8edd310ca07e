package edu.raldavio.hhstutalent.model;

/**
 * 文章评分状态，data 为 true 时表示已评过分
 */
public class TResponseEvaluate extends BaseResponse {
    private Boolean data;

    public Boolean getData() {
        return data;
    }
}
