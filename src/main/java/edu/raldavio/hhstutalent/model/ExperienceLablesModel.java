/*
 * List of experience labels, each with a name, an integer info count, the url for its articles,
 * the url for following the label, and a head name.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 经验的标签列表
 */
public class ExperienceLablesModel {

    /**
     * This class does not extend BaseResponse, so no code or isDone exists to check before reading
     * data.
     */
    private List<ExperienceLables> data;

    public List<ExperienceLables> getData() {
        return data;
    }

    public static class ExperienceLables {
        private String name;
        private int infoCount;
        private String infoDataUrl;
        private String labelAttentionUrl;
        private String headName;

        public String getName() {
            return name;
        }

        public int getInfoCount() {
            return infoCount;
        }

        public String getInfoDataUrl() {
            return infoDataUrl;
        }

        public String getLabelAttentionUrl() {
            return labelAttentionUrl;
        }

        public String getHeadName() {
            return headName;
        }
    }
}
