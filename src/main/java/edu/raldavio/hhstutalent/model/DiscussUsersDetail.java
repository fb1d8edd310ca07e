/*
 * Holds two user lists, read_list and unread_list, which getReaded and getUnRead return unchanged.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class DiscussUsersDetail {
    private List<UserModel> read_list;
    private List<UserModel> unread_list;

    public List<UserModel> getReaded() {
        return this.read_list;
    }

    public List<UserModel> getUnRead() {
        return this.unread_list;
    }

}
