/*
 * Result of smashing a gold egg: a success flag, a money amount as text and a center text to show.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 砸金蛋结果
 */
public class SmashTheEggModel extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //0 为未砸中
        private int success;
        /**
         * The amount stays as text; check success before showing it.
         */
        private String money;
        private String centerText;

        public int getSuccess() {
            return success;
        }

        public String getMoney() {
            return money;
        }

        public String getCenterText() {
            return centerText;
        }
    }
}
