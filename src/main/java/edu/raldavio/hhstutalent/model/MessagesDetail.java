/*
 * Wraps one page of messages. Only the list is exposed, while total and count have no accessor.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表的一页（会缓存到本地）
 */
public class MessagesDetail implements Serializable {

    int total;
    int count;
    List<MessageModel> list;

    public List<MessageModel> getMessages() {
        return list;
    }
}
