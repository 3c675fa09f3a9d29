/*
 * Gson-mapped check-in record that ties a store location, panelist and survey to a name, address,
 * comment, check-in and creation times, images, type and task fields. Every field starts null.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckInModel implements Serializable {

    @SerializedName("storelocationid")
    public String storelocationid;

    @SerializedName("panelistid")
    public String panelistid;

    @SerializedName("surveyid")
    public String surveyid;

    @SerializedName("name")
    public String name;

    @SerializedName("address")
    public String address;

    /**
     * The JSON key content fills the field comment.
     */
    @SerializedName("content")
    public String comment;

    @SerializedName("checkin_time")
    public String checkInTime;

    @SerializedName("created_date")
    public String createdDate;

    @SerializedName("images")
    public String[] images;

    @SerializedName("type")
    public String type;

    @SerializedName("record_detail_id")
    public String record_detail_id;

    @SerializedName("do_task")
    public String do_task;

}
