/*
 * Gson fills one statistics summary from JSON, matching each field to the key in its
 * SerializedName. Every value, counts included, arrives as a String, and a key missing from the
 * JSON leaves its field null. Serializable lets the object pass through Java serialization, such
 * as an Android Bundle.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticsDataModel implements Serializable {

    @SerializedName("single_date")
    public String single_date;

    @SerializedName("checkin")
    public String checkin;

    @SerializedName("numberreport")
    public String numberreport;

    @SerializedName("othertask")
    public String othertask;

    @SerializedName("message")
    public String message;

}
