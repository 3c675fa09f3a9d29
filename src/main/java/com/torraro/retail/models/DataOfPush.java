/*
 * Carries the fields of a chat push notification. Gson maps them from JSON, and Android passes
 * them between components as a Parcelable. Every field is a nullable String, reachable directly
 * or, for most fields, through getter and setter pairs. writeToParcel and the Parcel constructor
 * must list the fields in the same order, because Parcel values are read back by position.
 * ChatSurveyModel.parse copies most of these fields into its own strings.
 */
package com.torraro.retail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataOfPush implements Parcelable {

    @SerializedName("owner")
    @Expose
    public String owner;

    @SerializedName("date")
    @Expose
    public String date;

    @SerializedName("member_type")
    @Expose
    public String memberType;

    @SerializedName("from_user_type")
    @Expose
    public String fromUserType;

    /**
     * The count arrives as text, and nothing in this class converts it to a number.
     */
    @SerializedName("number_new_message")
    @Expose
    public String numberNewMessage;

    @SerializedName("message_type")
    @Expose
    public String messageType;

    @SerializedName("avatar")
    @Expose
    public String avatar;

    /**
     * Image dimensions are kept as strings, as received; callers parse them if they need numbers.
     */
    @SerializedName("image_width")
    @Expose
    public String imageWidth;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("to_user_type")
    @Expose
    public String toUserType;

    @SerializedName("date_web_display")
    @Expose
    public String dateWebDisplay;

    @SerializedName("from_user")
    @Expose
    public String fromUser;

    @SerializedName("to_type")
    @Expose
    public String toType;

    @SerializedName("message_content")
    @Expose
    public String messageContent;

    /**
     * messageStatus, toUser and groupName have no getters or setters. They are read as public
     * fields, which is how ChatSurveyModel.parse reaches them.
     */
    @SerializedName("message_status")
    @Expose
    public String messageStatus;

    @SerializedName("to_user")
    @Expose
    public String toUser;

    @SerializedName("group_name")
    @Expose
    public String groupName;

    @SerializedName("image_height")
    @Expose
    public String imageHeight;

    @SerializedName("guid")
    @Expose
    public String guid;

    @SerializedName("chatname")
    @Expose
    public String chatname;

    @SerializedName("fullname")
    @Expose
    public String fullname;

    @SerializedName("to_chatid")
    @Expose
    public String toChatid;

    @SerializedName("status")
    @Expose
    public String status;

    /**
     * Gson uses this no-argument constructor when it is present, so every field starts null until
     * JSON fills it.
     */
    public DataOfPush() {
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getFromUserType() {
        return fromUserType;
    }

    public void setFromUserType(String fromUserType) {
        this.fromUserType = fromUserType;
    }

    public String getNumberNewMessage() {
        return numberNewMessage;
    }

    public void setNumberNewMessage(String numberNewMessage) {
        this.numberNewMessage = numberNewMessage;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToUserType() {
        return toUserType;
    }

    public void setToUserType(String toUserType) {
        this.toUserType = toUserType;
    }

    public String getDateWebDisplay() {
        return dateWebDisplay;
    }

    public void setDateWebDisplay(String dateWebDisplay) {
        this.dateWebDisplay = dateWebDisplay;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToType() {
        return toType;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getChatname() {
        return chatname;
    }

    public void setChatname(String chatname) {
        this.chatname = chatname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getToChatid() {
        return toChatid;
    }

    public void setToChatid(String toChatid) {
        this.toChatid = toChatid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty-three fields in a fixed order, beginning with messageStatus, toUser and
     * groupName. writeValue tags each value with its type, so a null string comes back as null. A
     * new field must be written here and read at the same position in the Parcel constructor. The
     * flags argument is not consulted.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.messageStatus);
        dest.writeValue(this.toUser);
        dest.writeValue(this.groupName);
        dest.writeValue(this.owner);
        dest.writeValue(this.date);
        dest.writeValue(this.memberType);
        dest.writeValue(this.fromUserType);
        dest.writeValue(this.numberNewMessage);
        dest.writeValue(this.messageType);
        dest.writeValue(this.avatar);
        dest.writeValue(this.imageWidth);
        dest.writeValue(this.type);
        dest.writeValue(this.toUserType);
        dest.writeValue(this.dateWebDisplay);
        dest.writeValue(this.fromUser);
        dest.writeValue(this.toType);
        dest.writeValue(this.messageContent);
        dest.writeValue(this.imageHeight);
        dest.writeValue(this.guid);
        dest.writeValue(this.chatname);
        dest.writeValue(this.fullname);
        dest.writeValue(this.toChatid);
        dest.writeValue(this.status);
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them. A mismatch would put each
     * value into the wrong field or fail the String cast. String's class loader is enough because
     * only strings and nulls are read.
     */
    protected DataOfPush(Parcel in) {
        this.messageStatus = (String) in.readValue(String.class.getClassLoader());
        this.toUser = (String) in.readValue(String.class.getClassLoader());
        this.groupName = (String) in.readValue(String.class.getClassLoader());
        this.owner = (String) in.readValue(String.class.getClassLoader());
        this.date = (String) in.readValue(String.class.getClassLoader());
        this.memberType = (String) in.readValue(String.class.getClassLoader());
        this.fromUserType = (String) in.readValue(String.class.getClassLoader());
        this.numberNewMessage = (String) in.readValue(String.class.getClassLoader());
        this.messageType = (String) in.readValue(String.class.getClassLoader());
        this.avatar = (String) in.readValue(String.class.getClassLoader());
        this.imageWidth = (String) in.readValue(String.class.getClassLoader());
        this.type = (String) in.readValue(String.class.getClassLoader());
        this.toUserType = (String) in.readValue(String.class.getClassLoader());
        this.dateWebDisplay = (String) in.readValue(String.class.getClassLoader());
        this.fromUser = (String) in.readValue(String.class.getClassLoader());
        this.toType = (String) in.readValue(String.class.getClassLoader());
        this.messageContent = (String) in.readValue(String.class.getClassLoader());
        this.imageHeight = (String) in.readValue(String.class.getClassLoader());
        this.guid = (String) in.readValue(String.class.getClassLoader());
        this.chatname = (String) in.readValue(String.class.getClassLoader());
        this.fullname = (String) in.readValue(String.class.getClassLoader());
        this.toChatid = (String) in.readValue(String.class.getClassLoader());
        this.status = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android rebuilds DataOfPush objects and typed arrays from a Parcel through this static
     * CREATOR field.
     */
    public static final Parcelable.Creator<DataOfPush> CREATOR = new Parcelable.Creator<DataOfPush>() {
        @Override
        public DataOfPush createFromParcel(Parcel source) {
            return new DataOfPush(source);
        }

        @Override
        public DataOfPush[] newArray(int size) {
            return new DataOfPush[size];
        }
    };
}
