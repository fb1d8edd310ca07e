/*
 * Wraps a roll call creation payload and offers shortcuts to its student list and roll call id
 * that still work when the payload is missing.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseAddRollcallBean extends BaseResponse{
    private ResponseAddRollcallData data;

    public ResponseAddRollcallData getData() {
        if (data == null)
            return null;
        else {
            return data;
        }
    }

    public void setData(ResponseAddRollcallData data) {
        this.data = data;
    }
    public List<LessonAttendModel> getStuList(){
        return data==null?null:getData().getList();
    }
    /**
     * Returns -1 when the payload is absent.
     */
    public int getRoll_call_id(){
        return data==null?-1:getData().getRoll_call_id();
    }

}
