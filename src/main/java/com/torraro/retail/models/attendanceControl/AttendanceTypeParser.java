/*
 * Gson wrapper pairing a "result" string with the "data" array of AttendanceType entries; the list
 * stays null if "data" is absent.
 */
package com.torraro.retail.models.attendanceControl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceTypeParser implements Serializable {
    @SerializedName("result")
    public String result;

    @SerializedName("data")
    public ArrayList<AttendanceType> data;
}
