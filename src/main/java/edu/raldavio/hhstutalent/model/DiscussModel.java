/*
 * Serializable discussion post holding course, author, title, cover, content and counters, plus a
 * read flag and a browse mode. has_read is stored as 0 or 1 and exposed as a boolean through
 * setBrowseState and getBrowseState. getBrowseRate formats view_count against should_read as text.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class DiscussModel implements Serializable {

    private int id;
    private long create_time;
    private long update_time;
    private CourseModel course;
    private UserModel user;
    private String title;
    private ImageModel cover;
    private String content;
    private int view_count;
    private int should_read;
    private int comment_count;
    private String document_no;

    private int has_read = 0;//0未读，1已读
    private TeletextBlockModel block;
    /**
     * Starts as BrowseMode.Normal until setBrowseMode changes it.
     */
    private BrowseMode mode = BrowseMode.Normal;

    public int getId() {
        return this.id;
    }

    public long getCreateTime() {
        return this.create_time;
    }

    public long getUpdateTime() {
        return this.update_time;
    }

    public CourseModel getCourse() {
        return this.course;
    }

    public UserModel getUser() {
        return this.user;
    }

    public String getTitle() {
        return this.title;
    }

    public ImageModel getCover() {
        return this.cover;
    }

    public String getContent() {
        return this.content;
    }

    public void setBlock(TeletextBlockModel block) {
        this.block = block;
    }

    public TeletextBlockModel getBlock() {
        return this.block;
    }

    public int getViewCount() {
        return this.view_count;
    }

    public String getBrowseRate() {
        // For example, view_count 12 and should_read 30 give "12/30". No division takes place, so
        // a should_read of 0 just prints as 0.
        return this.view_count + "/" + this.should_read;
    }

    public int getCommentCount() {
        return this.comment_count;
    }

    public void setBrowseState(boolean hasread) {
        // true stores 1 and false stores 0, the same 0/1 convention that getBrowseState reads
        // back.
        this.has_read = hasread == true ? 1 : 0;
    }

    public boolean getBrowseState() {
        // Only 1 reads as true; any other stored value reads as false.
        return this.has_read == 1 ? true : false;
    }

    public void setBrowseMode(BrowseMode mode) {
        this.mode = mode;
    }

    public BrowseMode getBrowseMode() {
        return this.mode;
    }

    public String getDocumentId() {
        return this.document_no;
    }
}
