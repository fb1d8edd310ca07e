/*
 * Wraps a response in two nested levels: DataBean holds a create flag and a MeetingsBean, and the
 * MeetingsBean's content is the list of MeetingModel entries. Reading the list takes
 * getData().getMeetings().getContent(), and each step may return null.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class MeetingListModel extends BaseResponse{
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Primitive boolean, so it reads false until set.
         */
        private boolean create;
        private MeetingsBean meetings;

        public boolean isCreate() {
            return create;
        }

        public void setCreate(boolean create) {
            this.create = create;
        }

        public MeetingsBean getMeetings() {
            return meetings;
        }

        public void setMeetings(MeetingsBean meetings) {
            this.meetings = meetings;
        }

        public static class MeetingsBean {
            private List<MeetingModel> content;

            public List<MeetingModel> getContent() {
                return content;
            }

            public void setContent(List<MeetingModel> content) {
                this.content = content;
            }

        }

    }
}
