/*
 * Holds course_id, begin_time and id through plain accessors and turns them into a form parameter
 * map with postAddRollcallRequest.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestAddRollcallBean
{
    private int course_id;
    private long begin_time;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    /**
     * Each value is converted with String.valueOf, so unset fields go out as "0"; for example, an
     * id left unset gives id=0.
     */
    public Map<String, String> postAddRollcallRequest(){
        Map<String, String> params=new HashMap<>();
        params.put("course_id",String.valueOf(course_id));
        params.put("begin_time",String.valueOf(begin_time));
        params.put("id",String.valueOf(id));
        return params;
    }
}
