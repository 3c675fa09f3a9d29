/*
 * Gson wrapper holding a "result" string and the GetWorkingDayData object found under "data".
 */
package com.torraro.retail.models.attendanceControl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkingDayParser implements Serializable {
    @SerializedName("result")
    public String result;

    @SerializedName("data")
    public GetWorkingDayData data;
}
