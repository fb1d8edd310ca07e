/*
 * Login result for a user: the user record, refresh token and session id, plus int status flags
 * that the getters turn into Booleans.
 */
package edu.raldavio.hhstutalent.model;

public class UserDetail {
    private int changed_password = 1; // 1：为已修改过；0：为未修改过
    private int teacher_mobile = 1; // 1：为未绑定；0：为绑定了
    private int student_mobile = 1; // 1：为未绑定；0：为绑定了
    private int bind_device = 1; // 1：为未绑定；0：为绑定了
    private UserModel user;
    private  String refresh_token;
    private String phpSessionId;

    public UserModel getUser() {
        return this.user;
    }

    public String getRefreshToken() {
        return this.refresh_token;
    }

    /**
     * True only for an explicit 0. The default of 1 makes this false when the field is absent.
     */
    public Boolean getInitPassword() {
        return this.changed_password == 0;
    }

    /**
     * Like the two getters below it, this is true only when the flag is 0. The default of 1 reads
     * as unbound.
     */
    public Boolean getBindDevice() {
        return this.bind_device == 0;
    }

    public Boolean getStudentBind() {
        return this.student_mobile == 0;
    }

    public Boolean getTeacherBind() {
        return this.teacher_mobile == 0;
    }

    public String getPhpSessionId(){return phpSessionId;}
}
