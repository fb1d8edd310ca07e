/*
 * Read-only response whose boxed Boolean data may be null, not just true or false.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 提交文章评分的结果，data 为 true 时表示已评分
 */
public class TResponseEvaluatewithPost extends BaseResponse {
    private Boolean data;

    public Boolean getData() {
        return data;
    }
}
