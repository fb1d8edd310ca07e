/*
 * Wraps a message list detail, reading its total, count and list fields directly rather than
 * through getters; a missing detail gives 0, 0 and null.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseMessage extends BaseResponse {
    private MessagesDetail data;

    public int getTotal() {
        return data == null ? 0 : data.total;
    }

    public int getCount() {
        return data == null ? 0 : data.count;
    }

    public List<MessageModel> getMessages() {
        return data == null ? null : data.list;
    }

    public MessagesDetail getDetail() {
        return data;
    }
}
