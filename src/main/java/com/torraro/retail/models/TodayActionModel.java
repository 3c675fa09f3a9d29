/*
 * Wraps the list of today's store visits with the total and result text from the server. Gson
 * fills total and result from their keys, and it is declared both Serializable and Parcelable.
 */
package com.torraro.retail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TodayActionModel implements Serializable, Parcelable {
    /**
     * responsesList has no SerializedName, so Gson looks for a JSON key spelled "responsesList"
     * and leaves null if none exists.
     */
    public ArrayList<TodayActionDataModel> responsesList;

    @SerializedName("total")
    public String total;

    @SerializedName("result")
    public String result;

    /**
     * Returns 0 because no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * This CREATOR is typed to TodayActionModel, so unparceling it yields TodayActionModel
     * objects.
     */
    public static final Creator<TodayActionModel> CREATOR = new Creator<TodayActionModel>() {
        @Override
        public TodayActionModel createFromParcel(Parcel in) {
            return new TodayActionModel();
        }

        @Override
        public TodayActionModel[] newArray(int size) {
            return new TodayActionModel[size];
        }
    };
}
