/*
 * Holds one chat message as flat string fields. parseJSONToObject fills them from a JSONObject,
 * and parse fills them from a DataOfPush payload. Both paths overwrite the same eighteen fields,
 * so a later call replaces earlier values. panelistid, sender_name, longitude, latitude,
 * is_offline and updated_date are set by neither path and keep their empty defaults.
 */
package com.torraro.retail.models;

import java.io.Serializable;

import org.json.JSONObject;

public class ChatSurveyModel implements Serializable {

    public String fullname = "";

    public String from_user = "";

    public String to_chatid = "";

    public String message_type = "";

    public String to_user = "";

    public String updated_date = "";

    public String panelistid = "";

    public String sender_name = "";

    public String message_content = "";

    public String longitude = "";

    public String latitude = "";

    public String guid = "";

    public String to_type = "";

    public String from_user_type = "";

    public String type = "";

    public String avatar = "";

    public String message_status = "";

    public String is_offline = "";

    public String status = "";

    public String to_user_type = "";

    public String owner = "";

    public String created_date = "";

    public String group_name = "";

    public String member_type = "";

    /**
     * optString yields an empty string for an absent key, so missing keys clear the matching field
     * to "". The group name and message status are read from the keys groupname and messagestatus,
     * without underscores.
     */
    public void parseJSONToObject(JSONObject obj) {
        type = obj.optString("type");
        from_user = obj.optString("from_user");
        from_user_type = obj.optString("from_user_type");
        to_chatid = obj.optString("to_chatid");
        to_type = obj.optString("to_type");
        message_type = obj.optString("message_type");
        message_content = obj.optString("message_content");
        avatar = obj.optString("avatar");
        guid = obj.optString("guid");
        fullname = obj.optString("fullname");
        created_date = obj.optString("created_date");
        // Falls back to the date key when created_date is missing or empty. For example, a payload
        // carrying only date still fills created_date.
        if (created_date == null || created_date.equals("")) {
            created_date = obj.optString("date");
        }
        owner = obj.optString("owner");
        status = obj.optString("status");
        to_user = obj.optString("to_user");
        to_user_type = obj.optString("to_user_type");
        group_name = obj.optString("groupname");
        message_status = obj.optString("messagestatus");
        member_type = obj.optString("member_type");
    }

    /**
     * Copies from a DataOfPush, mixing getters with direct reads of toUser, groupName and
     * messageStatus, which have no getters. There is no date fallback here. Any null in the push
     * object replaces the empty default with null.
     */
    public void parse(DataOfPush pushData) {
        type = pushData.getType();
        from_user = pushData.getFromUser();
        from_user_type = pushData.getFromUserType();
        to_chatid = pushData.getToChatid();
        to_type = pushData.getToType();
        message_type = pushData.getMessageType();
        message_content = pushData.getMessageContent();
        avatar = pushData.getAvatar();
        guid = pushData.getGuid();
        fullname = pushData.getFullname();
        created_date = pushData.getDate();
        owner = pushData.getOwner();
        status = pushData.getStatus();
        to_user = pushData.toUser;
        to_user_type = pushData.getToUserType();
        group_name = pushData.groupName;
        message_status = pushData.messageStatus;
        member_type = pushData.getMemberType();
    }
}
