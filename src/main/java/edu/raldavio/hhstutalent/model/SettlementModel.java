/*
 * Result of a quiz challenge settlement. Its data bean carries a success flag, a message, a money
 * amount and a center text.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 答题挑战结算
 */
public class SettlementModel extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //0 为挑战失败
        private int success;
        private String msg;
        /**
         * The money amount is kept as text, so show it as it is without numeric formatting here.
         */
        private String money;
        private String centerText;

        public int getSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }

        public String getMoney() {
            return money;
        }

        public String getCenterText() {
            return centerText;
        }
    }
}
