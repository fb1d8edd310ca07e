/*
 * Wraps a response whose data is a MeetingRoll, which splits MeetingRollUserModel records into two
 * lists, unchecked and checked, each with its own getter and setter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class MeetingRollcallUserModel extends BaseResponse {
    private MeetingRoll data;

    public MeetingRoll getData(){
        return this.data;
    }

    public void setData(MeetingRoll data){
        this.data = data;
    }

    /**
     * The two lists are independent fields; nothing here moves a record from one list to the
     * other.
     */
    public static class MeetingRoll{
        private List<MeetingRollUserModel> uncheckedRecord;
        private List<MeetingRollUserModel> checkedRecord;

        public List<MeetingRollUserModel> getUncheckedRecord(){
            return this.uncheckedRecord;
        }

        public void setUncheckedRecord(List<MeetingRollUserModel> list){
            this.uncheckedRecord = list;
        }

        public List<MeetingRollUserModel> getCheckedRecord(){
            return this.checkedRecord;
        }

        public void setCheckedRecord(List<MeetingRollUserModel> list){
            this.checkedRecord = list;
        }
    }
}
