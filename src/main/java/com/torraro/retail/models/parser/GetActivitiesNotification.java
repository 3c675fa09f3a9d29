/*
 * Holds one page of activity notifications from a JSON reply: the "data" list, an integer result,
 * and an is_end marker kept as a string. Its Parcel read and write methods handle only the list
 * and the result, so is_end is not carried across a parcel.
 */
package com.torraro.retail.models.parser;

import android.os.Parcel;

import com.torraro.shopping.feature.notification.model.NotificationData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetActivitiesNotification {
    @SerializedName("is_end")
    @Expose
    private String is_end;
    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public List<NotificationData> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<NotificationData> notificationList) {
        this.notificationList = notificationList;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @SerializedName("data")
    private List<NotificationData> notificationList = null;
    @SerializedName("result")
    @Expose
    private int result;
    /**
     * Reads the list and then the result, the same order writeToParcel writes them. The int cast
     * unboxes the Integer that readValue returns; this works because the value was written from a
     * primitive int, which is never null.
     */
    protected GetActivitiesNotification(Parcel in) {
        this.notificationList = new ArrayList<>();
        in.readList(this.notificationList, NotificationList.class.getClassLoader());
        this.result = ((int) in.readValue((Integer.class.getClassLoader())));
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(notificationList);
        dest.writeValue(result);
    }

    public int describeContents() {
        return 0;
    }
}
