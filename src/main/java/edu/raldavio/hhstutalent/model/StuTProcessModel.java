/*
 * Mirrors a nested JSON response as plain getter/setter beans. The top level adds a data object, a
 * long time and a desc string to what PaperBaseModel declares. The data object holds a student
 * user id, a teacher flag, an untyped message list and a list of state entries, and each state
 * entry holds its own list of child entries. Nothing here computes or validates: each getter
 * returns the stored field and each setter replaces it, so a list passed in or read out is the
 * same object the caller holds. The two entry levels share most key names but differ in some field
 * types, and those types decide which JSON values each level accepts.
 */
package edu.raldavio.hhstutalent.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * When Gson binds this class, fields inherited from PaperBaseModel are read from the same JSON
 * object level as data, time and desc, because nesting here only happens through data.
 */
public class StuTProcessModel  extends  PaperBaseModel{

    /**
     * Single nested object that stays null when its key is missing, so callers must null-check it
     * before calling getStateInfo or any other DataBean method.
     */
    private DataBean data;
    /**
     * Kept as a long so values past the int range, such as 1500000000000, fit without overflow.
     */
    private long time;
    private String desc;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Payload read from the data key; it is a static nested class, so it can be created without an
     * enclosing StuTProcessModel instance.
     */
    public static class DataBean {

        private int studentUserId;
        /**
         * Gson binds by field name, so this reads the JSON key isTeacher whatever the getter below
         * is called, and it stays false when the key is absent.
         */
        private boolean isTeacher;
        /**
         * Wildcard element type: through this reference callers can read elements only as Object
         * and can add nothing but null, so code that fills it must build a typed list and hand it
         * to setMessageInfo.
         */
        private List<?> messageInfo;
        /**
         * Top-level state entries in list order; each may carry a children list, which makes two
         * nesting levels in all.
         */
        private List<StateInfoBean> stateInfo;

        public int getStudentUserId() {
            return studentUserId;
        }

        public void setStudentUserId(int studentUserId) {
            this.studentUserId = studentUserId;
        }

        /**
         * Follows the is-prefix form for booleans, which doubles the prefix; bean tools that
         * derive properties from getters see a property named isTeacher.
         */
        public boolean isIsTeacher() {
            return isTeacher;
        }

        public void setIsTeacher(boolean isTeacher) {
            this.isTeacher = isTeacher;
        }

        public List<?> getMessageInfo() {
            return messageInfo;
        }

        public void setMessageInfo(List<?> messageInfo) {
            this.messageInfo = messageInfo;
        }

        public List<StateInfoBean> getStateInfo() {
            return stateInfo;
        }

        public void setStateInfo(List<StateInfoBean> stateInfo) {
            this.stateInfo = stateInfo;
        }

        /**
         * One state entry. Most of its scalar keys also appear in ChildrenBean, but parent_code,
         * sort_num and department_id have different Java types at the two levels.
         */
        public static class StateInfoBean {

            private int id;
            /**
             * Kept as a long for the same range reason as time in the outer class.
             */
            private long create_time;
            private boolean is_deleted;
            /**
             * Gson reads and writes this field under the JSON key code, so the name codeX never
             * appears in the JSON; renaming the field leaves the mapping as it is, while changing
             * the annotation value changes which key is read.
             */
            @SerializedName("code")
            private String codeX;
            private String content;
            /**
             * Typed as Object, so with default Gson settings a JSON number arrives as a Double (1
             * becomes 1.0), a string as a String, an object as a Map and null as null; callers
             * must check the runtime type before casting.
             */
            private Object type;
            private Object file_name;
            private Object file_url;
            /**
             * These are plain ints: an absent key leaves 0, so the getters cannot tell a real 0
             * from a missing value.
             */
            private int level_type;
            private int need_confirm;
            private int need_document;
            private int need_upload_file;
            /**
             * next_code and parent_code are untyped at this level, while ChildrenBean declares
             * parent_code as a String.
             */
            private Object next_code;
            private Object parent_code;
            private int period_year;
            private int school_id;
            /**
             * An int here but a String in ChildrenBean: a quoted integer such as "3" still parses
             * into this field, but a value like "1.2" or "a" makes the Gson read throw for the
             * whole response.
             */
            private int sort_num;
            private String title;
            private int state;
            /**
             * department_id is Object here but int in ChildrenBean: a JSON null stays null here
             * but leaves a child's value at 0, and a non-numeric string fits here but makes a
             * child fail to parse.
             */
            private Object department_id;
            private Object is_confirm;
            private Object is_upload_file;
            private Object is_pass;
            private Object stage_info_id;
            /**
             * passStr, pass_code, passStrColor, isBtn and btnUrl exist only at this level;
             * ChildrenBean has none of them.
             */
            private String passStr;
            private int pass_code;
            private String passStrColor;
            /**
             * The field maps to the JSON key isBtn, but its accessors are isBtn and setBtn, so
             * bean tools see a property named btn.
             */
            private boolean isBtn;
            private String btnUrl;
            /**
             * Child entries of this state; the list is null when its key is absent, so a loop over
             * it needs a null check first.
             */
            private List<ChildrenBean> children;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public boolean isIs_deleted() {
                return is_deleted;
            }

            public void setIs_deleted(boolean is_deleted) {
                this.is_deleted = is_deleted;
            }

            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public Object getFile_name() {
                return file_name;
            }

            public void setFile_name(Object file_name) {
                this.file_name = file_name;
            }

            public Object getFile_url() {
                return file_url;
            }

            public void setFile_url(Object file_url) {
                this.file_url = file_url;
            }

            public int getLevel_type() {
                return level_type;
            }

            public void setLevel_type(int level_type) {
                this.level_type = level_type;
            }

            public int getNeed_confirm() {
                return need_confirm;
            }

            public void setNeed_confirm(int need_confirm) {
                this.need_confirm = need_confirm;
            }

            public int getNeed_document() {
                return need_document;
            }

            public void setNeed_document(int need_document) {
                this.need_document = need_document;
            }

            public int getNeed_upload_file() {
                return need_upload_file;
            }

            public void setNeed_upload_file(int need_upload_file) {
                this.need_upload_file = need_upload_file;
            }

            public Object getNext_code() {
                return next_code;
            }

            public void setNext_code(Object next_code) {
                this.next_code = next_code;
            }

            public Object getParent_code() {
                return parent_code;
            }

            public void setParent_code(Object parent_code) {
                this.parent_code = parent_code;
            }

            public int getPeriod_year() {
                return period_year;
            }

            public void setPeriod_year(int period_year) {
                this.period_year = period_year;
            }

            public int getSchool_id() {
                return school_id;
            }

            public void setSchool_id(int school_id) {
                this.school_id = school_id;
            }

            public int getSort_num() {
                return sort_num;
            }

            public void setSort_num(int sort_num) {
                this.sort_num = sort_num;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public Object getDepartment_id() {
                return department_id;
            }

            public void setDepartment_id(Object department_id) {
                this.department_id = department_id;
            }

            public Object getIs_confirm() {
                return is_confirm;
            }

            public void setIs_confirm(Object is_confirm) {
                this.is_confirm = is_confirm;
            }

            public Object getIs_upload_file() {
                return is_upload_file;
            }

            public void setIs_upload_file(Object is_upload_file) {
                this.is_upload_file = is_upload_file;
            }

            public Object getIs_pass() {
                return is_pass;
            }

            public void setIs_pass(Object is_pass) {
                this.is_pass = is_pass;
            }

            public Object getStage_info_id() {
                return stage_info_id;
            }

            public void setStage_info_id(Object stage_info_id) {
                this.stage_info_id = stage_info_id;
            }

            public String getPassStr() {
                return passStr;
            }

            public void setPassStr(String passStr) {
                this.passStr = passStr;
            }

            public int getPass_code() {
                return pass_code;
            }

            public void setPass_code(int pass_code) {
                this.pass_code = pass_code;
            }

            public String getPassStrColor() {
                return passStrColor;
            }

            public void setPassStrColor(String passStrColor) {
                this.passStrColor = passStrColor;
            }

            public boolean isBtn() {
                return isBtn;
            }

            /**
             * Assigns through the bare field name because the parameter btn does not shadow it.
             */
            public void setBtn(boolean btn) {
                isBtn = btn;
            }

            public String getBtnUrl() {
                return btnUrl;
            }

            public void setBtnUrl(String btnUrl) {
                this.btnUrl = btnUrl;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            /**
             * Second-level entry with no children list of its own, so nesting ends here.
             */
            public static class ChildrenBean {

                private int id;
                private long create_time;
                private boolean is_deleted;
                @SerializedName("code")
                private String codeX;
                private String content;
                private Object type;
                private Object file_name;
                private Object file_url;
                private int level_type;
                private int need_confirm;
                private int need_document;
                private int need_upload_file;
                private Object next_code;
                /**
                 * A String at this level, so Gson reads a numeric JSON value as its text, and 5
                 * becomes "5".
                 */
                private String parent_code;
                private int period_year;
                private int school_id;
                /**
                 * A String here but an int in StateInfoBean, so sorting children on this value
                 * compares text: "10" sorts before "9" unless the values are parsed first.
                 */
                private String sort_num;
                private String title;
                private int state;
                private int department_id;
                private Object is_confirm;
                private Object is_upload_file;
                private Object is_pass;
                private Object stage_info_id;
                /**
                 * parent_title, documentStr, fileStr, confirmStr and url exist only at this level.
                 */
                private String parent_title;
                /**
                 * documentStr, fileStr and confirmStr are ints: an absent key leaves 0, and a JSON
                 * string that is not an integer makes the read throw.
                 */
                private int documentStr;
                private int fileStr;
                private int confirmStr;
                private String url;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public long getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }

                public boolean isIs_deleted() {
                    return is_deleted;
                }

                public void setIs_deleted(boolean is_deleted) {
                    this.is_deleted = is_deleted;
                }

                public String getCodeX() {
                    return codeX;
                }

                public void setCodeX(String codeX) {
                    this.codeX = codeX;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public Object getType() {
                    return type;
                }

                public void setType(Object type) {
                    this.type = type;
                }

                public Object getFile_name() {
                    return file_name;
                }

                public void setFile_name(Object file_name) {
                    this.file_name = file_name;
                }

                public Object getFile_url() {
                    return file_url;
                }

                public void setFile_url(Object file_url) {
                    this.file_url = file_url;
                }

                public int getLevel_type() {
                    return level_type;
                }

                public void setLevel_type(int level_type) {
                    this.level_type = level_type;
                }

                public int getNeed_confirm() {
                    return need_confirm;
                }

                public void setNeed_confirm(int need_confirm) {
                    this.need_confirm = need_confirm;
                }

                public int getNeed_document() {
                    return need_document;
                }

                public void setNeed_document(int need_document) {
                    this.need_document = need_document;
                }

                public int getNeed_upload_file() {
                    return need_upload_file;
                }

                public void setNeed_upload_file(int need_upload_file) {
                    this.need_upload_file = need_upload_file;
                }

                public Object getNext_code() {
                    return next_code;
                }

                public void setNext_code(Object next_code) {
                    this.next_code = next_code;
                }

                public String getParent_code() {
                    return parent_code;
                }

                public void setParent_code(String parent_code) {
                    this.parent_code = parent_code;
                }

                public int getPeriod_year() {
                    return period_year;
                }

                public void setPeriod_year(int period_year) {
                    this.period_year = period_year;
                }

                public int getSchool_id() {
                    return school_id;
                }

                public void setSchool_id(int school_id) {
                    this.school_id = school_id;
                }

                public String getSort_num() {
                    return sort_num;
                }

                public void setSort_num(String sort_num) {
                    this.sort_num = sort_num;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public int getDepartment_id() {
                    return department_id;
                }

                public void setDepartment_id(int department_id) {
                    this.department_id = department_id;
                }

                public Object getIs_confirm() {
                    return is_confirm;
                }

                public void setIs_confirm(Object is_confirm) {
                    this.is_confirm = is_confirm;
                }

                public Object getIs_upload_file() {
                    return is_upload_file;
                }

                public void setIs_upload_file(Object is_upload_file) {
                    this.is_upload_file = is_upload_file;
                }

                public Object getIs_pass() {
                    return is_pass;
                }

                public void setIs_pass(Object is_pass) {
                    this.is_pass = is_pass;
                }

                public Object getStage_info_id() {
                    return stage_info_id;
                }

                public void setStage_info_id(Object stage_info_id) {
                    this.stage_info_id = stage_info_id;
                }

                public String getParent_title() {
                    return parent_title;
                }

                public void setParent_title(String parent_title) {
                    this.parent_title = parent_title;
                }

                public int getDocumentStr() {
                    return documentStr;
                }

                public void setDocumentStr(int documentStr) {
                    this.documentStr = documentStr;
                }

                public int getFileStr() {
                    return fileStr;
                }

                public void setFileStr(int fileStr) {
                    this.fileStr = fileStr;
                }

                public int getConfirmStr() {
                    return confirmStr;
                }

                public void setConfirmStr(int confirmStr) {
                    this.confirmStr = confirmStr;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
