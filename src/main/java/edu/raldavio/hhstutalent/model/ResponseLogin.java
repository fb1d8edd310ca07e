/*
 * Wraps a login detail and exposes the user, the refresh token, the PHP session id and four
 * Boolean flags about the initial password and device binding. When the detail is missing, the
 * user and strings are null and every flag reads as Boolean.FALSE, so the fallback flags unbox
 * without error.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseLogin extends BaseResponse {
    protected UserDetail data;

    public UserModel getUser() {
        return data != null ? data.getUser() : null;
    }

    public String getRefreshToken() {
        return data != null ? data.getRefreshToken() : null;
    }

    public Boolean getInitPassword() {
        return data != null ? data.getInitPassword() : Boolean.FALSE;
    }

    public Boolean getBindDevice() {
        return data != null ? data.getBindDevice() : Boolean.FALSE;
    }

    public Boolean getStudentBind() {
        return data != null ? data.getStudentBind() : Boolean.FALSE;
    }

    public Boolean getTeacherBind() {
        return data != null ? data.getTeacherBind() : Boolean.FALSE;
    }


    public String getPhpSessionId() {
        return data != null ? data.getPhpSessionId() : null;
    }
}
