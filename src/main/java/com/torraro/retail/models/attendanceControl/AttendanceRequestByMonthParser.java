/*
 * Top-level Gson wrapper holding a "result" string and the AttendanceRequestByMonth object under
 * "data"; both stay null if their keys are missing.
 */
package com.torraro.retail.models.attendanceControl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendanceRequestByMonthParser implements Serializable {
    @SerializedName("result")
    public String result;

    @SerializedName("data")
    public AttendanceRequestByMonth data;
}
