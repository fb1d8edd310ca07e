/*
 * Exposes the read and unread user lists of a discuss detail, each null when the detail is
 * missing.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseDiscussUsers extends BaseResponse {
    private DiscussUsersDetail data;

    public List<UserModel> getReaded()
    {
        return data!=null?data.getReaded():null;
    }
    public List<UserModel> getUnRead()
    {
        return data!=null?data.getUnRead():null;
    }
}
