/*
 * Nests one boolean flag inside data. Callers reach it through getData().isNeed_enter(), so data
 * must be non-null first.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 学生论文信息：是否需要录入
 */
public class PaperStuInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean need_enter;

        public boolean isNeed_enter() {
            return need_enter;
        }
    }
}
