/*
 * Read-only response whose boxed Boolean data may be null besides true and false.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 提交学生档案备注的结果
 */
public class TResponseStuInfoUpdateBean extends BaseResponse {
    private Boolean data;

    public Boolean getData() {
        return data;
    }
}
