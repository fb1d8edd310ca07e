/*
 * Image metadata that derives its own address from id and format.
 */
package edu.raldavio.hhstutalent.model;

public class SplashImage {

    protected int id;
    protected String format;
    protected String type;
    protected long update_time;

    public String getUrl(){
        // The path uses id % 100 and then id. For example, id 1234 with format jpg ends in
        // 34/1234.jpg.
        return String.format("http://schoopia.com/img/save/%1$d/%2$d.%3$s", id % 100, id, format);
    }

    public String getFormat(){
        return format;
    }

    public long getTime(){
        return update_time;
    }
}
