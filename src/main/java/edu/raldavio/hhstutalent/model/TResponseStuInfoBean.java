/*
 * Response wrapper holding one student profile record as its payload. getData returns it
 * unchecked, so a caller must handle null when the response carried no data; the record's own
 * getters then handle missing fields.
 */
package edu.raldavio.hhstutalent.model;

public class TResponseStuInfoBean extends BaseResponse {
    /**
     * result : true
     * data : {"id":"-1","studentCode":"-1","studentNO":"-1","teacherNO":"-1","teacherCode":"-1","schoolCode":"-1","schoolName":"-1","campusName":"-1","collegeName":"-1","majorName":"-1","className":"-1","name":"-1","sex":"-1","birthdayView":"-1","nation":"-1","origin":"-1","politics":"-1","mobile":"-1","dormitory":"-1","duty":"-1","pic":"-1","remark":"-1","pname":"-1","relation":"-1","pmobile":"-1","unit":"-1","pduty":"-1","address":"-1","postcode":"-1"}
     * success : true
     * message : 成功
     */

    private TResponseStuInfoData data;

    public TResponseStuInfoData getData() {
        return data;
    }

    public void setData(TResponseStuInfoData data) {
        this.data = data;
    }
}
