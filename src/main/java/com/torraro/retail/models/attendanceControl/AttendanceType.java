/*
 * Gson-mapped attendance type with an id and a name; toString returns the name, so its text form
 * is null when "name" was absent.
 */
package com.torraro.retail.models.attendanceControl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendanceType implements Serializable {

    public String repeat;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
