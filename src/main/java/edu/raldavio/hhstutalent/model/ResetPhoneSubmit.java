/*
 * Carries the reply to a phone number reset submission: the inherited response fields plus a
 * nested SubmitResult with a flag, a message and a time string. Unlike the verification code
 * reply, the flag here is a String, so callers compare text rather than test a boolean.
 */
package edu.raldavio.hhstutalent.model;

import com.google.gson.annotations.SerializedName;

/*
重置手机号返回结果
 */
public class ResetPhoneSubmit extends BaseResponse {
    private SubmitResult data;
    public SubmitResult getData(){return data;}
    public void setData(SubmitResult data){
        this.data=data;
    }
    public static class SubmitResult{
        private String flag;
        /**
         * Bound to the JSON key "message" by Gson; renaming the MessageX accessors does not change
         * parsing.
         */
        @SerializedName("message")
        private String message;
        private String timeStr;
        public String getFlag() {
            return flag;
        }
        public void setFlag(String flag) {
            this.flag = flag;
        }
        public String getTimeStr() {
            return timeStr;
        }
        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }
        public String getMessageX() {
            return message;
        }
        public void setMessageX(String message) {
            this.message = message;
        }
    }
}
