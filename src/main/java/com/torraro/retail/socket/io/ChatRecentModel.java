/*
 * Describes one entry of a recent-chat list by adding a check id, group status, login date, online
 * status, owner id and unread count to the message fields of ChatContentModel. The setters store
 * values without any checks, so a negative unread count or an empty owner id is kept exactly as
 * given, and toString flattens every field into one line.
 */
package com.torraro.retail.socket.io;

public class ChatRecentModel extends ChatContentModel{
    private int check_id;
    private int group_status;
    /**
     * Kept as the raw string received; nothing here parses it, so its date format is whatever the
     * setter was given.
     */
    private String login_date;
    private int online_status;
    private String owner_id;
    private int unread_count;

    public int getCheck_id() {
        return check_id;
    }

    public void setCheck_id(int check_id) {
        this.check_id = check_id;
    }

    public int getGroup_status() {
        return group_status;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public String getLogin_date() {
        return login_date;
    }

    public void setLogin_date(String login_date) {
        this.login_date = login_date;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    @Override
    public String toString() {
        // Inherited member values come through getters, while chat_id, status, content and the to
        // and from ids are read directly as fields; unread_count is the only value printed without
        // quotes, e.g. unread_count=3 next to online_status='1'.
        return " {" +
                "user_id='" + getUser_id() + '\'' +
                ", user_type='" + getUser_type() + '\'' +
                ", name='" + getName() + '\'' +
                ", chat_type='" + getChat_type() + '\'' +
                ", photo='" + getPhoto() + '\'' +
                ", id='" + getId() + '\'' +
                ", chat_id='" + chat_id + '\'' +
                ", status='" + status + '\'' +
                ", content_type='" + content_type + '\'' +
                ", created_at='" + created_at + '\'' +
                ", content='" + content + '\'' +
                ", to_type='" + to_type + '\'' +
                ", to_id='" + to_id + '\'' +
                ", from_id='" + from_id + '\'' +
                ", check_id='" + check_id + '\'' +
                ", group_status='" + group_status + '\'' +
                ", login_date='" + login_date + '\'' +
                ", online_status='" + online_status + '\'' +
                ", owner_id='" + owner_id + '\'' +
                ", unread_count=" + unread_count +
                '}';
    }
}
