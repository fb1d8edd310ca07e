/*
 * Builds a news-list query from last_id and count, an index-based query from index and count, and
 * a detail file address derived from last_id.
 */
package edu.raldavio.hhstutalent.model;

public class RequestNews {
    private int last_id;
    private int index;
    private int count;

    public int getIndex() {
        return index;
    }

    public void setIndex(int val) {
        index = val;
    }

    public void setCount(int val) {
        count = val;
    }

    public void setLast(int val) {
        last_id = val;
    }

    public String requestNewsList() {
        String args;

        args = "?" + "last_id=" + last_id + "&count=" + count;
        return args;
    }

    public String getUrl() {
        String request = "?" + "index=" + index + "&count=" + count;
        return request;
    }

    /**
     * The first path segment is last_id modulo 10 and the second is last_id itself, so 1234 gives
     * segments 4 and 1234. A negative last_id yields a negative remainder.
     */
    public String requestNewsDetail() {
        String request = String.format("https://files.newsportal.example/art/v1/%1$d/%2$d.json", last_id % 10, last_id);

        return request;
    }
}
