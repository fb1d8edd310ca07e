/*
 * Filter header for the declaration history: data is a list of entries, each with a display name
 * and its options, and each option pairs a name with a value.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 申报历史的筛选表头：每一项有名称和可选项
 */
public class DeclareHistoryHead {

    /**
     * This class does not extend BaseResponse, so the data list is the only content it keeps.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<OptionsBean> options;

        public String getName() {
            return name;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public static class OptionsBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
