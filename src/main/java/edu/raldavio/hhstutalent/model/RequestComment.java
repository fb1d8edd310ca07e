/*
 * Collects comment fields for one discussion and renders them in two forms. Form maps create or
 * remove a comment, either alone or with a returned list, and a query string lists comments. The
 * setters fill ids, text, paging values last_id and count, and an optional reply target. The list
 * variants send the fixed cmd and the four boolean flags unchanged. id names the comment to remove
 * and discuss_id the discussion.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestComment {
    private int id;
    private int discuss_id;
    /**
     * -1 means not a reply; any negative value keeps related_id out of both create maps.
     */
    private int related_id=-1;
    private String content;
    private String cmd="course-discuss";
    private boolean discuss_info=false;
    private boolean user_info=true;
    private boolean be_user_info=false;
    private boolean related_user_info=true;
    private int last_id;
    private int count;

    public void setId(int i){
        id =i;
    }

    public void setDiscussId(int did){
        discuss_id =did;
    }

    public void setReplyId(int rid){
        related_id =rid;
    }

    public void setComment(String c){
        content =c;
    }

    public String getComment(){
        return content;
    }

    public void setCount(int c){
        count =c;
    }

    public void setLastId(int lastId){
        last_id =lastId;
    }

    public Map<String, String> requestCreate(){
        Map<String, String> params=new HashMap<>();
        // setReplyId(7) adds related_id=7; left at -1, the key is omitted.
        if(related_id>=0){
            params.put("related_id",String.valueOf(related_id));
        }
        params.put("discuss_id",String.valueOf(discuss_id));
        params.put("content", content);
        return params;
    }

    public Map<String, String> requestCreateWithReturnList(){
        Map<String, String> params=new HashMap<>();
        params.put("cmd", cmd);
        params.put("discuss_id",String.valueOf(discuss_id));
        params.put("content", content);
        if(related_id>=0){
            params.put("related_id", String.valueOf(related_id));
        }
        // Booleans become "true" or "false", so the defaults send discuss_info=false and
        // user_info=true.
        params.put("discuss_info",String.valueOf(discuss_info));
        params.put("user_info",String.valueOf(user_info));
        params.put("be_user_info",String.valueOf(be_user_info));
        params.put("related_user_info",String.valueOf(related_user_info));
        params.put("last_id",String.valueOf(last_id));
        params.put("count",String.valueOf(count));
        return params;
    }

    /**
     * Only the comment id is sent; discuss_id and the other fields are ignored here.
     */
    public Map<String, String> requestRemove(){
        Map<String, String> params=new HashMap<>();
        params.put("id",String.valueOf(id));
        return params;
    }

    public Map<String, String> requestRemoveWithReturnList(){
        Map<String, String> params=new HashMap<>();
        params.put("cmd", cmd);
        params.put("discuss_id", String.valueOf(discuss_id));
        params.put("id",String.valueOf(id));
        params.put("discuss_info", String.valueOf(discuss_info));
        params.put("user_info", String.valueOf(user_info));
        params.put("be_user_info", String.valueOf(be_user_info));
        params.put("related_user_info", String.valueOf(related_user_info));
        params.put("last_id", String.valueOf(last_id));
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * With defaults and discuss_id 4 this starts
     * "?cmd=course-discuss&discuss_id=4&discuss_info=false"; content and related_id are not
     * included.
     */
    public String requestComments(){
        return "?"
                +"cmd="+ cmd
                +"&discuss_id="+discuss_id
                +"&discuss_info="+discuss_info
                +"&user_info="+user_info
                +"&be_user_info="+be_user_info
                +"&related_user_info="+related_user_info
                +"&last_id="+last_id
                +"&count="+count;
    }
}
