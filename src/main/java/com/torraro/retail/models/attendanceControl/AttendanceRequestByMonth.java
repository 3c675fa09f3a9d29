/*
 * Gson-mapped monthly payload: the "list" array of AttendanceRequest objects plus two strings,
 * "remaining1" and "remaining2", each null when its key is absent.
 */
package com.torraro.retail.models.attendanceControl;

import com.google.gson.annotations.SerializedName;
import com.stacktips.view.models.AttendanceRequest;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceRequestByMonth implements Serializable {
    @SerializedName("list")
    public ArrayList<AttendanceRequest> list;

    @SerializedName("remaining1")
    public String remaining1;

    @SerializedName("remaining2")
    public String remaining2;
}
