/*
 * Serializable article entry in the experience list, holding text fields, a source with its
 * colour, two counts, a read flag and a list of coloured labels.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

/**
 * 经验列表中的一篇文章
 */
public class ExperienceDetail implements Serializable {

    private String name;
    private String summary;
    private String url;
    private String source;
    /**
     * Colours are strings, both here and in LabelsBean, and this class never parses them.
     */
    private String sourceColor;
    private int valueCount;
    private int readCount;
    /**
     * When the payload leaves readed out, it stays false, so the article shows as unread.
     */
    private boolean readed;
    private List<LabelsBean> labels;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getSourceColor() {
        return sourceColor;
    }

    public int getValueCount() {
        return valueCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public boolean isReaded() {
        return readed;
    }

    public List<LabelsBean> getLabels() {
        return labels;
    }

    /**
     * 文章的标签
     */
    public static class LabelsBean implements Serializable {
        private String name;
        private String color;

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }
}
