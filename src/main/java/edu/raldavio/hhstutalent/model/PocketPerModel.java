/*
 * A response holding one page of staff entries under data.list. Each ListBeanX row carries profile
 * strings, two image addresses and a list of sections. Each section (PocketPerPopHeader) has a
 * title and name/value pairs (PocketPerGrouping). The outer response is not Serializable, but
 * PocketPer and every class nested in it are. The data object and everything under it can
 * therefore be written by Java serialization without the response wrapper, as long as the lists it
 * holds are serializable too.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

/**
 * 教职工口袋人事列表（分页）
 */
public class PocketPerModel extends BaseResponse {

    private PocketPer data;

    public PocketPer getData() {
        return data;
    }

    /**
     * Serializable on its own, so the page can be stored or passed apart from the response.
     */
    public static class PocketPer implements Serializable {
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public static class ListBeanX implements Serializable {
            private String name;
            private String school_id_code;
            private String department_name;
            private String onjob_type;
            private String img_url;
            private String min_img_url;
            private String intro;
            /**
             * The sections are embedded in each row, so a staff row already holds its grouped
             * detail content.
             */
            private List<PocketPerPopHeader> content;

            public String getName() {
                return name;
            }

            public String getSchool_id_code() {
                return school_id_code;
            }

            public String getDepartment_name() {
                return department_name;
            }

            public String getOnjob_type() {
                return onjob_type;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getMin_img_url() {
                return min_img_url;
            }

            public String getIntro() {
                return intro;
            }

            public List<PocketPerPopHeader> getContent() {
                return content;
            }

            public static class PocketPerPopHeader implements Serializable {
                private String title;
                private List<PocketPerGrouping> list;

                public String getTitle() {
                    return title;
                }

                public List<PocketPerGrouping> getList() {
                    return list;
                }

                /**
                 * A leaf name/value pair. Unlike the student detail, there is no middle group
                 * level between the section and the pair.
                 */
                public static class PocketPerGrouping implements Serializable {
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
    }
}
