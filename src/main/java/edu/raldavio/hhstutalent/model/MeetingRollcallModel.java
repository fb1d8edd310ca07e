/*
 * Wraps a response whose data is one MeetingRollCode: a roll-call code, a roll-call id, an autoAdd
 * value, a meeting id, an optional GpsModel, and a latitude and longitude. Its requestpre method
 * turns these into the query string of a follow-up request, and adds a location only when a
 * GpsModel is present.
 */
package edu.raldavio.hhstutalent.model;

import com.google.gson.annotations.SerializedName;

public class MeetingRollcallModel extends BaseResponse {
    private MeetingRollCode data;

    public MeetingRollCode getData(){
        return this.data;
    }

    public void setData(MeetingRollCode code){
        this.data = code;
    }

    public static class MeetingRollCode{
        /**
         * Gson reads and writes this field under the JSON key "code", while the Java field and its
         * accessors are named codeX.
         */
        @SerializedName(value ="code")
        private String codeX;
        private String rollcallId;
        private int autoAdd;
        private int meetingId;
        private GpsModel gps;
        private double longitude;
        private double latitude;

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public String getRollcallId(){
            return this.rollcallId;
        }

        public void setRollcallId(String roll){
            this.rollcallId = roll;
        }

        public int getAutoAdd() {
            return autoAdd;
        }

        public void setAutoAdd(int autoAdd) {
            this.autoAdd = autoAdd;
        }

        public int getMeetingId(){
            return this.meetingId;
        }

        public void setMeetingId(int id){
            this.meetingId = id;
        }

        public GpsModel getGps() {
            return gps;
        }

        public void setGps(GpsModel gps) {
            this.gps = gps;
        }

        public double getLongitude(){
            return this.longitude;
        }

        public void setLongitude(double longitude){
            this.longitude = longitude;
        }

        public double getLatitude(){
            return this.latitude;
        }

        public void setLatitude(double latitude){
            this.latitude = latitude;
        }

        /**
         * The gps check only decides whether a location is added; the values come from the
         * latitude and longitude fields, latitude first. With autoAdd 1, meetingId 7, latitude
         * 30.5 and longitude 114.3 this gives "?autoAdd=1&location=30.5,114.3&meetingId=7", and
         * with gps null it gives "?autoAdd=1&meetingId=7".
         */
        public String requestpre(){
            if(gps != null){
                return "?autoAdd=" + autoAdd + "&location=" + this.getLatitude() + "," + this.getLongitude() + "&meetingId=" + meetingId;
            }else {
                return "?autoAdd=" + autoAdd + "&meetingId=" + meetingId;
            }
        }
    }
}
