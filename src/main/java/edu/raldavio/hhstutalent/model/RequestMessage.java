/*
 * Builds query strings for listing messages or counting them. type selects "count" or "page", and
 * both strings end with an empty update_time parameter.
 */
package edu.raldavio.hhstutalent.model;

public class RequestMessage {
    /**
     * Starts as "page", but setType falls back to "count" for every index except 1.
     */
    protected String type = "page";
    protected boolean isAll;
    protected int start;
    protected int count;

    public void setIndex(int val){
        start = val;
    }

    public void setCount(int val){
        count = val;
    }

    public void setType(int data){
        switch (data){
            case 0:
                type = "count";
                break;
            case 1:
                type = "page";
                break;
            default:
                type = "count";
                break;
        }
    }

    public boolean getIsAll() {
        return isAll;
    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    /**
     * Example: type "page", start 0, count 20 give "?type=page&start=0&count=20&update_time=".
     */
    public String requestMessages(){
        String request = "?" + "type=" + type +"&start=" + start + "&count=" + count + "&update_time=";
        return request;
    }

    public String requestMessageCount(){
        String request = "?" + "type=" + type + "&update_time=";
        return request;
    }
}
