/*
 * Holds one news item and exposes its name, summary, image, code and url; the score, the counters
 * and the published time have no getter here.
 */
package edu.raldavio.hhstutalent.model;

public class TAssociationNews {
    private int score;

    private String code;

    private int read_num;

    private String name;

    private String summary;

    private String image;

    private int evaluate_num;

    private long published_time;

    private String url;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns the image field under the name getCover.
     */
    public String getCover() {
        return image;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
