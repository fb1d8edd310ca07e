/*
 * Holds the fields of one discussion post and turns them into string-keyed parameter maps for
 * creating, updating or removing it. Callers fill the fields through the setters, then call
 * requestCreate, requestUpdate or requestRemove, each of which reads whatever the shared fields
 * hold at that moment. The content block is serialized to JSON by JsonProvider, and enumerated
 * inputs such as the release flag and the type index are mapped to the string codes the maps
 * carry.
 */
package edu.raldavio.hhstutalent.model;

import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestDiscuss implements Serializable {
    private int id;
    /**
     * Starts at -1 so that requestCreate leaves seq out until a positive value is set.
     */
    private int seq = -1;
    private int course_id;
    private int cover_id;
    private String title;
    private String status;
    private TeletextBlockModel content;
    /**
     * Defaults to "cd", the same code setType picks for index 0 or any unknown index.
     */
    private String type = "cd";
    private String document_no;
    private int is_special;
    private int to_class;
    private String classes;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public int getTo_class() {
        return to_class;
    }

    public void setTo_class(int to_class) {
        this.to_class = to_class;
    }

    public int getIs_special() {
        return is_special;
    }

    public void setIs_special(int is_special) {
        this.is_special = is_special;
    }

    public void setId(int val) {
        id = val;
    }

    public void setCourseId(int val) {
        course_id = val;
    }

    public void setCover(int val) {
        cover_id = val;
    }

    public void setSeq(int val) {
        seq = val;
    }

    public void setTitle(String val) {
        title = val;
    }

    public void setContent(TeletextBlockModel val) {
        content = val;
    }

    /**
     * Delegates to the content block and returns null when no content has been set.
     */
    public List<ImageModel> getImages() {
        if (content != null)
            return content.getImages();
        return null;
    }

    /**
     * True maps to "act" and false to "edit"; a null argument throws NullPointerException when it
     * is unboxed.
     */
    public void setState(Boolean isReleased) {
        status = isReleased ? "act" : "edit";
    }

    /**
     * Returns true only when status is "act", which only setState(true) produces.
     */
    public boolean getState() {
        return status.equals("act");
    }

    /**
     * Index 1 selects "fdy"; 0 and every other value fall back to "cd", so setType(5) gives "cd".
     */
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

    public void setDocumentId(String val) {
        document_no = val;
    }

    /**
     * seq is added only when above zero, and document_no and classes only when non-null and
     * non-empty; every other field is always put, even if null. Example: with seq -1 and an empty
     * document_no, neither key appears in the map.
     */
    public Map<String, String> requestCreate() {
        Map<String, String> args = new HashMap<>();
        if (seq > 0)
            args.put("seq", String.valueOf(seq));
        args.put("course_id", String.valueOf(course_id));
        args.put("title", title);
        args.put("cover_id", String.valueOf(cover_id));
        args.put("status", status);
        args.put("content", JsonProvider.createJsonString(content));
        args.put("type", type);
        args.put("is_special", String.valueOf(is_special));
        args.put("to_class", String.valueOf(to_class));
        if (document_no != null && !document_no.equals(""))
            args.put("document_no", document_no);
        if (classes != null && !"".equals(classes))
            args.put("classes", classes);
        return args;
    }

    /**
     * Keyed by id and carries fewer fields than the create map: there is no course_id, seq,
     * is_special, to_class or classes.
     */
    public Map<String, String> requestUpdate() {
        Map<String, String> args = new HashMap<>();
        args.put("id", String.valueOf(id));
        args.put("title", title);
        args.put("cover_id", String.valueOf(cover_id));
        args.put("status", status);
        args.put("content", JsonProvider.createJsonString(content));
        args.put("type", type);
        if (document_no != null && !document_no.equals(""))
            args.put("document_no", document_no);
        return args;
    }

    /**
     * The id alone identifies the post to remove.
     */
    public Map<String, String> requestRemove() {
        Map<String, String> args = new HashMap<>();
        args.put("id", String.valueOf(id));
        return args;
    }
}
