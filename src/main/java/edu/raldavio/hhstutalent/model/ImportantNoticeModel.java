/*
 * Wraps a response whose data is a list of ImportantNotice entries. Each entry describes one
 * notice by message id, business type, title, send time, annex, target url and a read flag. The
 * nested class is plain storage: every field has a matching getter and setter, named in the same
 * snake_case as the field.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ImportantNoticeModel extends BaseResponse {
    private List<ImportantNotice> data;

    public List<ImportantNotice> getData(){
        return this.data;
    }

    public void setData(List<ImportantNotice> data){
        this.data = data;
    }

    /**
     * Unlike the entry classes in the other list wrappers here, this class does not implement
     * Serializable.
     */
    public static class ImportantNotice{
        private int message_id;
        private String business_type;
        private String title;
        /**
         * Send time is kept as a String, not as a long timestamp like the time fields in other
         * models.
         */
        private String send_time;
        private String annex;
        private String target_url;
        private boolean read;

        public String getAnnex() {
            return annex;
        }

        public void setAnnex(String annex) {
            this.annex = annex;
        }

        public String getBusiness_type() {
            return business_type;
        }

        public void setBusiness_type(String business_type) {
            this.business_type = business_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public int getMessage_id(){
            return message_id;
        }

        public void setMessage_id(int message_id){
            this.message_id = message_id;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getTarget_url() {
            return target_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }
    }
}
