/*
 * Reply whose data wraps the list of ExamListModel rows, under the status fields inherited from
 * BaseResponse.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 测验列表
 */
public class ExamModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ExamListModel> list;

        public List<ExamListModel> getList() {
            return list;
        }
    }
}
