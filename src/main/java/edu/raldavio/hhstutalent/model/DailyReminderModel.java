/*
 * Daily reminder payload: data carries a sentence, and the nested WapReminderBean type describes
 * one reminder item with a module name, message, icon and important flag.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 每日提醒
 */
public class DailyReminderModel {

    /**
     * This class does not extend BaseResponse, so it has no code field and no isDone check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sentence;

        public String getSentence() {
            return sentence;
        }

        /**
         * 提醒列表中的一项
         */
        public static class WapReminderBean {
            private String moduleName;
            private String message;
            private String icon;
            private boolean important;

            public String getModuleName() {
                return moduleName;
            }

            public String getMessage() {
                return message;
            }

            public String getIcon() {
                return icon;
            }

            public boolean isImportant() {
                return important;
            }
        }
    }
}
