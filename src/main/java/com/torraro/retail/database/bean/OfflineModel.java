/*
 * Holds one visit recorded offline: location, check-in and check-out times, images, store and
 * contact details, task fields and an update status. Gson annotations map it to JSON. Four
 * constructors fill overlapping sets of fields, and any field a constructor skips keeps its
 * initializer. Many strings start at "0" rather than "", while fields without initializers start
 * null.
 */
package com.torraro.retail.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfflineModel implements Serializable {
    @Expose
    @SerializedName("id")
    public String id = "0";
    @Expose
    @SerializedName("storelocationid")
    public String storelocationid = "";
    @Expose
    @SerializedName("panelistid")
    public String panelistid = "0";
    @Expose
    @SerializedName("latitude")
    public String latitude = "0";
    @Expose
    @SerializedName("longitude")
    public String longitude = "0";
    @Expose
    @SerializedName("checkin_time")
    public String checkin_time = "0";
    @Expose
    @SerializedName("checkout_time")
    public String checkout_time = "0";
    @Expose
    @SerializedName("avatar")
    public String avatar = "0";
    @Expose
    @SerializedName("listImg")
    public String listImg = "0";
    @Expose
    @SerializedName("update_status")
    public String update_status = "0";
    @Expose
    @SerializedName("memo")
    public String memo = "";
    @Expose
    public boolean isTitle = false;
    public String title = "";
    @Expose
    public boolean isCheckInOffline = false;
    @Expose
    public boolean isRouteSetting = false;

    @Expose
    @SerializedName("surveyid")
    public String task_surveyid = "";
    @Expose
    @SerializedName("title")
    public String task_title = "";
    @Expose
    @SerializedName("pubdate")
    public String task_pubdate = "";
    @Expose
    @SerializedName("description")
    public String task_description = "";
    @Expose
    public String record_id = "";
    @Expose
    public String finished_task;
    @Expose
    public String client_time;
    @Expose
    public String duration;
    @Expose
    @SerializedName("store_name")
    public String store_name;
    @Expose
    @SerializedName("store_address")
    public String store_address;
    @Expose
    public String contact_person;
    @Expose
    public String email;
    @Expose
    public String telephone;
    @Expose
    public String saved_task_name;
    @Expose
    @SerializedName("checkout_type")
    public String checkout_type = "0";
    @Expose
    public boolean isCheckedOut;
    /**
     * The Java name comment maps to the JSON key "content".
     */
    @Expose
    @SerializedName("content")
    public String comment;
    @Expose
    private String audioFilePath;
    @Expose
    public String uuid;
    @Expose
    public String server_record_id;

    public OfflineModel() {
    }

    /**
     * Leaves id at "0", storelocationid at "", and comment and the task, store and contact fields
     * null. memo comes last here, whereas the other constructors put comment before update_status.
     * All parameters are Strings, so a swapped argument compiles without error.
     */
    public OfflineModel(String panelistid, String latitude,
                        String longitude, String checkin_time,
                        String checkout_time, String avatar,
                        String listImg, String update_status, String memo) {
        this.panelistid = panelistid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.checkin_time = checkin_time;
        this.checkout_time = checkout_time;
        this.avatar = avatar;
        this.listImg = listImg;
        this.update_status = update_status;
        this.memo = memo;
    }

    /**
     * memo keeps its "" default, and store_name and store_address stay null.
     */
    public OfflineModel(String id, String panelistid, String latitude,
                        String longitude, String checkin_time,
                        String checkout_time, String avatar,
                        String listImg, String comment, String update_status, String storelocationid) {
        this.id = id;
        this.panelistid = panelistid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.checkin_time = checkin_time;
        this.checkout_time = checkout_time;
        this.avatar = avatar;
        this.listImg = listImg;
        this.comment = comment;
        this.update_status = update_status;
        this.storelocationid = storelocationid;
    }

    public OfflineModel(String id, String panelistid, String latitude,
                        String longitude, String checkin_time,
                        String checkout_time, String avatar,
                        String listImg, String comment, String update_status, String storelocationid, String memo) {
        this.id = id;
        this.panelistid = panelistid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.checkin_time = checkin_time;
        this.checkout_time = checkout_time;
        this.avatar = avatar;
        this.listImg = listImg;
        this.comment = comment;
        this.update_status = update_status;
        this.storelocationid = storelocationid;
        this.memo = memo;
    }

    /**
     * The only constructor that sets store_name and store_address.
     */
    public OfflineModel(String id, String panelistid, String latitude,
                        String longitude, String checkin_time,
                        String checkout_time, String avatar,
                        String listImg, String comment, String update_status, String storelocationid
            , String store_name, String store_address, String memo) {
        this.id = id;
        this.panelistid = panelistid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.checkin_time = checkin_time;
        this.checkout_time = checkout_time;
        this.avatar = avatar;
        this.listImg = listImg;
        this.comment = comment;
        this.update_status = update_status;
        this.storelocationid = storelocationid;
        this.store_name = store_name;
        this.store_address = store_address;
        this.memo = memo;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }
}
