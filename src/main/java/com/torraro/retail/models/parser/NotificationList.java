/*
 * Holds one notification entry that Gson fills from JSON, with each field taking the key in its
 * @SerializedName, and carries it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor move all fifteen fields in one fixed order, each through writeValue and
 * readValue, and CREATOR rebuilds an instance from that stream. The first ten fields also have
 * getters and setters, while title, body_html, youtube, attachment and image_url are reached only
 * as public fields.
 */
package com.torraro.retail.models.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class NotificationList implements Parcelable {

    @SerializedName("body")
    @Expose
    public String body;
    /**
     * type is the only numeric field, and it is boxed, so a missing JSON key leaves it null rather
     * than 0.
     */
    @SerializedName("type")
    @Expose
    public Integer type;
    @SerializedName("task_id")
    @Expose
    public String taskId;
    @SerializedName("comment_id")
    @Expose
    public String commentId;
    @SerializedName("fullname")
    @Expose
    public String fullname;
    @SerializedName("avatar")
    @Expose
    public String avatar;
    @SerializedName("taskname")
    @Expose
    public String taskname;
    @SerializedName("created_date")
    @Expose
    public String createdDate;
    @SerializedName("notification_id")
    @Expose
    public String notificationId;
    /**
     * The read state is kept as the raw JSON string rather than a boolean, so no conversion
     * happens on parse.
     */
    @SerializedName("readed")
    @Expose
    public String readed;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("body_html")
    @Expose
    public String body_html;
    @SerializedName("youtube")
    @Expose
    public String youtube;
    @SerializedName("attachment")
    @Expose
    public String attachment;
    @SerializedName("image_url")
    @Expose
    public String image_url;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }

    @Override
    public String toString() {
        // The toString output covers the first ten fields. The last five fields
        // are left out.
        return new ToStringBuilder(this).append("body", body).append("type", type).append("taskId", taskId).append("commentId", commentId).append("fullname", fullname).append("avatar", avatar).append("taskname", taskname).append("createdDate", createdDate).append("notificationId", notificationId).append("readed", readed).toString();
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel. A Parcel carries no field
     * names, so each readValue must come in exactly the order the values were written. A shift of
     * one slot would, for example, put taskId text into commentId.
     */
    protected NotificationList(Parcel in) {
        this.body = ((String) in.readValue((String.class.getClassLoader())));
        // This cast holds only because the second value written is type, an Integer. A null
        // written there reads back as null.
        this.type = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.taskId = ((String) in.readValue((String.class.getClassLoader())));
        this.commentId = ((String) in.readValue((String.class.getClassLoader())));
        this.fullname = ((String) in.readValue((String.class.getClassLoader())));
        this.avatar = ((String) in.readValue((String.class.getClassLoader())));
        this.taskname = ((String) in.readValue((String.class.getClassLoader())));
        this.createdDate = ((String) in.readValue((String.class.getClassLoader())));
        this.notificationId = ((String) in.readValue((String.class.getClassLoader())));
        this.readed = ((String) in.readValue((String.class.getClassLoader())));
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.body_html = ((String) in.readValue((String.class.getClassLoader())));
        this.youtube = ((String) in.readValue((String.class.getClassLoader())));
        this.attachment = ((String) in.readValue((String.class.getClassLoader())));
        this.image_url = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Gson can use this no-argument constructor and then fill the fields by reflection.
     */
    public NotificationList() {
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so null fields pass through and read
        // back as null. The sequence here must stay in step with the Parcel constructor.
        dest.writeValue(body);
        dest.writeValue(type);
        dest.writeValue(taskId);
        dest.writeValue(commentId);
        dest.writeValue(fullname);
        dest.writeValue(avatar);
        dest.writeValue(taskname);
        dest.writeValue(createdDate);
        dest.writeValue(notificationId);
        dest.writeValue(readed);
        dest.writeValue(title);
        dest.writeValue(body_html);
        dest.writeValue(youtube);
        dest.writeValue(attachment);
        dest.writeValue(image_url);
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class.
     * createFromParcel hands off to the Parcel constructor, and newArray allocates a typed array
     * of the requested size.
     */
    public static final Creator<NotificationList> CREATOR = new Creator<NotificationList>() {
        @Override
        public NotificationList createFromParcel(Parcel source) {
            return new NotificationList(source);
        }

        @Override
        public NotificationList[] newArray(int size) {
            return new NotificationList[size];
        }
    };
}
