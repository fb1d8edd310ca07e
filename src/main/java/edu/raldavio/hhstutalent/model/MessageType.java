/*
 * Lists the seven kinds of message that MessageModel.getType can return.
 */
package edu.raldavio.hhstutalent.model;

public enum MessageType {
    System,
    DiscussComment,
    DiscussReply,
    ActivityComment,
    ActivityReply,
    ActivityJoin,
    ActivityOut
}
