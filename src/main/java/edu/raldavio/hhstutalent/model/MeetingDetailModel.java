/*
 * Wraps a response whose data is one MeetingDetail, which groups a meeting, a map of file strings
 * keyed by string and a list of members. Each member, a MeetingNumbers, carries a name and a
 * school id code. Callers go through getData, then getMeeting, getFiles or getMembers, and any
 * level can be null when it was never set.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;
import java.util.Map;

public class MeetingDetailModel extends BaseResponse {
    private MeetingDetail data;

    public MeetingDetail getData(){
        return this.data;
    }

    public void setData(MeetingDetail data){
        this.data = data;
    }

    public static class MeetingDetail{
        private MeetingModel meeting;
        private Map<String, String> files;
        private List<MeetingNumbers> members;

        public Map<String, String> getFiles() {
            return files;
        }

        public void setFiles(Map<String, String> files) {
            this.files = files;
        }

        public MeetingModel getMeeting() {
            return meeting;
        }

        public void setMeeting(MeetingModel meeting) {
            this.meeting = meeting;
        }

        public List<MeetingNumbers> getMembers() {
            return members;
        }

        public void setMembers(List<MeetingNumbers> members) {
            this.members = members;
        }

        /**
         * Each instance is one member entry with a name and a schoolIdcode.
         */
        public static class MeetingNumbers{
            private String name;
            private String schoolIdcode;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSchoolIdcode() {
                return schoolIdcode;
            }

            public void setSchoolIdcode(String schoolIdcode) {
                this.schoolIdcode = schoolIdcode;
            }
        }
    }
}
