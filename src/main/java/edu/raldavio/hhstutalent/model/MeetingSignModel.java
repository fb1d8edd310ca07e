/*
 * Wraps a response whose data is a single MeetingModel, read and set through getData and setData.
 */
package edu.raldavio.hhstutalent.model;

public class MeetingSignModel extends BaseResponse {
    private MeetingModel data;

    public MeetingModel getData(){
        return this.data;
    }

    public void setData(MeetingModel data){
        this.data = data;
    }
}
