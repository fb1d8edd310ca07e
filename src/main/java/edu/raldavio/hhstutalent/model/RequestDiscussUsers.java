/*
 * Builds the query string that asks for the users of one discussion, so discuss_id 5 gives
 * "?discuss_id=5".
 */
package edu.raldavio.hhstutalent.model;

public class RequestDiscussUsers {
    private int discuss_id;

    public void setDiscussId(int val) {
        discuss_id = val;
    }

    public String requestUsers() {
        String request = "?discuss_id=" + discuss_id;
        return request;
    }
}
