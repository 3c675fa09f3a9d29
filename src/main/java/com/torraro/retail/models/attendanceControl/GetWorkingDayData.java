/*
 * Gson-mapped check-in and check-out times, kept as the raw strings from "checkin_time" and
 * "checkout_time" with no parsing.
 */
package com.torraro.retail.models.attendanceControl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkingDayData implements Serializable {
    @SerializedName("checkin_time")
    public String checkin_time;

    @SerializedName("checkout_time")
    public String checkout_time;
}
