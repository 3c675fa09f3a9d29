/*
 * Adds one message's data to the sender's member fields. The getters expose the message, and the
 * setters let the chat screens change the chat id, read status and text of a message they hold.
 */
package com.torraro.retail.socket.io;

/**
 * One chat message from the chat socket: the sender's member fields plus the message. Content type
 * 0 is text and 1 is a photo URL; status 0 means not read yet.
 */
public class ChatContentModel extends ChatMemberModel {
    protected int chat_id;
    protected int status;
    protected int content_type;
    /**
     * created_at is kept as the text the socket sent and is returned unparsed.
     */
    protected String created_at;
    protected String content;
    /**
     * to_type and to_id are protected and have no accessors here, so only this package and
     * subclasses can read them.
     */
    protected int to_type;
    protected int to_id;
    protected int from_id;

    public int getChat_id() {
        return chat_id;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFrom_id() {
        return from_id;
    }
}
