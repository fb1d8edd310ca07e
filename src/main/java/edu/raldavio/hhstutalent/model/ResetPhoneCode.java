/*
 * Carries the reply to a phone verification code request: the inherited response fields plus a
 * nested PhoneCode that holds a boolean flag and a message.
 */
package edu.raldavio.hhstutalent.model;

import com.google.gson.annotations.SerializedName;

/*
验证码返回结果
 */
public class ResetPhoneCode extends BaseResponse {
    private PhoneCode data;
    public PhoneCode getData(){return data;}
    public void setData(PhoneCode data){
        this.data=data;
    }
    public static class PhoneCode{
        private boolean flag;
        /**
         * Gson reads this field from the JSON key "message", so the accessor names getMessageX and
         * setMessageX play no part in parsing.
         */
        @SerializedName("message")
        private String message;
        public boolean isFlag() {
            return flag;
        }
        public void setFlag(boolean flag) {
            this.flag = flag;
        }
        public String getMessageX() {
            return message;
        }
        public void setMessageX(String message) {
            this.message = message;
        }
    }
}
