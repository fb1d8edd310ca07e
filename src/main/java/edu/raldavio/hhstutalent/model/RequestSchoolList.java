/*
 * Builds a paged query that searches schools by name, inserting the key as given: "abc", 0 and 10
 * give "?cmd=name&name=abc&start=0&count=10".
 */
package edu.raldavio.hhstutalent.model;

public class RequestSchoolList {
    private String cmd = "name";
    private String name;
    private int start;
    private int count;

    public void setKey(String val) {
        name = val;
    }

    public void setIndex(int val) {
        start = val;
    }

    public void setCount(int val) {
        count = val;
    }

    public String requestSchools() {
        String args;

        args = "?" + "cmd=" + cmd + "&name=" + name + "&start=" + start + "&count=" + count;
        return args;
    }
}
