/*
 * Gson fills the check-in, check-out and total time strings of one day, as nested in
 * TodayDetailModel under "dataTime".
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodayDataTimeModel implements Serializable {


    @SerializedName("checkin_time")
    public String checkin_time;

    @SerializedName("checkout_time")
    public String checkout_time;

    @SerializedName("total_time")
    public String total_time;
}
