/*
 * Holds the chat member fields the socket sends. The ids and the user type are read-only, while
 * name, photo and chat type have setters, so a screen can change the member it shows.
 */
package com.torraro.retail.socket.io;

/**
 * A chat member as the chat socket sends it: who the user is and how to reach their chat.
 */
public class ChatMemberModel {
    /**
     * Nothing in this class sets id, user_id or user_type, so each stays 0 until deserialization
     * or a subclass fills it.
     */
    private int id;
    private int user_id;
    private int user_type;
    private String name;
    private String photo;
    private int chat_type;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }
}
