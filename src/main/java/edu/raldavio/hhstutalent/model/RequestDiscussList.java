/*
 * Builds the query string for fetching a page of discussions, with cmd selecting whose discussions
 * are listed. setCmd maps an index to cmd and, for some indexes, also presets document_no and
 * is_special, so a later setIs_special call overrides that preset. requestDiscusses then joins all
 * fields, adding classes and document_no only in some cases.
 */
package edu.raldavio.hhstutalent.model;

public class RequestDiscussList {
    private String cmd;
    private int course_id;
    private int last_id;
    private int count;
    /**
     * Sent only when cmd is "teacher"; setCmd indexes 1, 3 and 4 set it.
     */
    private int document_no = 0;
    private String type = "cd";
    private int is_special;

    private int to_class;
    private String classes;

    /**
     * Indexes 1, 3 and 4 all yield "teacher" but differ in their presets: 3 also resets is_special
     * to 0, while 4 sets both document_no and is_special to 1. Unknown indexes fall back to
     * "self".
     */
    public void setCmd(int index) {
        switch (index){
            case 0:
                cmd = "self";
                break;
            case 1:
                cmd = "teacher";
                document_no = 0;
                break;
            case 2:
                cmd = "student";
                setIs_special(0);
                break;
            case 3:
                cmd = "teacher";
                document_no = 0;
                setIs_special(0);
                break;
            case 4:
                cmd = "teacher";
                document_no = 1;
                setIs_special(1);
                break;
            default:
                cmd = "self";
                break;
        }
    }
    public void setCourseId(int val) {
        course_id = val;
    }
    public void setLastId(int val) {
        last_id = val;
    }
    public void setCount(int val) {
        count = val;
    }
    public void setType(int type) {
        switch (type) {
            case 0:
                this.type = "cd";
                break;
            case 1:
                this.type = "fdy";
                break;
            default:
                this.type = "cd";
                break;
        }
    }

    public int getIs_special() {
        return is_special;
    }

    public void setIs_special(int is_special) {
        this.is_special = is_special;
    }

    public int getTo_class() {
        return to_class;
    }

    public void setTo_class(int to_class) {
        this.to_class = to_class;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    /**
     * setCmd must run first, because cmd is compared here. Example: cmd "self", course 7, last 0,
     * count 20 gives "?cmd=self&course_id=7&last_id=0&count=20&type=cd&is_special=0&to_class=0".
     * classes is appended whenever it is non-null, even when empty.
     */
    public String requestDiscusses() {
        String request = "?cmd=" + cmd + "&course_id=" + course_id + "&last_id=" + last_id + "&count=" + count + "&type=" + type + "&is_special=" + is_special + "&to_class=" + to_class;
        if (classes != null)
            request = request + "&classes=" + classes;
        if (cmd.equals("teacher"))
            request = request + "&document_no=" + document_no;
        return request;
    }
}
