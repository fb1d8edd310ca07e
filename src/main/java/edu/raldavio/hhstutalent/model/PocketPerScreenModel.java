/*
 * Lists filter criteria. Each PerScreen pairs its options in list with the chosen values in
 * selectStr, and both are string lists, so selections are held as values rather than positions.
 * PerScreen is Serializable, so a set of criteria can be stored or passed on.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选条件：每项有编号 bh、标题、可选值及已选值
 */
public class PocketPerScreenModel extends BaseResponse {

    private List<PerScreen> data;

    public List<PerScreen> getData() {
        return data;
    }

    public static class PerScreen implements Serializable {
        private String bh;
        private String title;
        private List<String> list;
        private List<String> selectStr;

        public String getBh() {
            return bh;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getList() {
            return list;
        }

        /**
         * There is no setter, so the selection can change only through the list object this
         * returns.
         */
        public List<String> getSelectStr() {
            return selectStr;
        }
    }
}
