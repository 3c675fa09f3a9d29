/*
 * Carries one push message from its arrival to the screen that shows it. Gson maps each key onto
 * the field of the same name, so a key with any other spelling leaves its field null.
 * getPubDataOfPush parses the data field again on every call.
 */
package com.torraro.retail.models;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A push message: read by Gson from the FCM data map (every key is a field of the same name), or
 * built from a notification row; passed between screens as a Serializable under "push_model".
 */
public class PushModel implements Serializable {
    public String title;
    public String body;
    public String bodyHtml;
    public String type;
    public String taskId;
    public String surveyid;
    public String delivery_type;
    public String verificationtype;
    public String brief;
    public String url;
    public String youtubeId;
    public List<String> imageList;
    public List<String> attachmentList;
    public String attachment;
    public String notificationHistoryId;
    public String unread_notification;
    public String total;
    /**
     * Chat pushes (type "5"): the sender and the message.
     */
    public int from_id;
    public int chat_type;
    public String name;
    public String photo;
    public String content;
    /**
     * badge, like from_id and chat_type, is an int, so a push without that key leaves it at 0
     * rather than null.
     */
    public int badge;
    /**
     * JSON text of the payment result that PUP pushes carry.
     */
    public String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTotal() {
        return total;
    }

    /**
     * data read as a PubDataOfPush; null when there is none.
     */
    public PubDataOfPush getPubDataOfPush() {
        // A new Gson parses data on every call, so each call returns a fresh object, and malformed
        // JSON in data throws a JsonSyntaxException out of this method.
        return new Gson().fromJson(data, PubDataOfPush.class);
    }
}
