/*
 * Serializable payload of a roll call creation reply, pairing the attendance entries with the id
 * of the roll call they belong to.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class ResponseAddRollcallData implements Serializable {
    private List<LessonAttendModel> list;
    /**
     * Defaults to 0 when never set, whereas the wrapping bean reports -1 only when this whole
     * object is missing.
     */
    private int roll_call_id;

    public List<LessonAttendModel> getList() {
        if (list == null)
            return null;
        else {
            return list;
        }
    }

    public void setList(List<LessonAttendModel> list) {
        this.list = list;
    }

    public int getRoll_call_id() {
        return roll_call_id;
    }

    public void setRoll_call_id(int roll_call_id) {
        this.roll_call_id = roll_call_id;
    }
}
