/*
 * Holds one record's detail as read from JSON and can be passed as a Serializable or a Parcelable.
 * Only six fields go through the Parcel: brand, created_date, icon, redo_url, name and address.
 * The ids, URLs and response lists come back null after a parcel round trip. The parcel
 * constructor must read fields in the same order writeToParcel writes them, so a field added to
 * one needs the same change in the other.
 */
package com.torraro.retail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordDetailModel implements Serializable, Parcelable {

    @SerializedName("name")
    public String name = "";

    /**
     * The static CREATOR that Android's Parcelable contract requires; it rebuilds instances
     * through the protected parcel constructor.
     */
    public static final Creator<RecordDetailModel> CREATOR = new Creator<RecordDetailModel>() {
        @Override
        public RecordDetailModel createFromParcel(Parcel in) {
            return new RecordDetailModel(in);
        }

        @Override
        public RecordDetailModel[] newArray(int size) {
            return new RecordDetailModel[size];
        }
    };

    @SerializedName("address")
    public String address = "";

    @SerializedName("brand")
    public String[] brand;
    @SerializedName("created_date")
    public String created_date;
    @SerializedName("icon")
    public String icon;
    @SerializedName("redo_url")
    public String redo_url;
    @SerializedName("storelocationid")
    public String storelocationid;
    @SerializedName("surveyid")
    public String surveyid;
    @SerializedName("redo_id")
    public String redo_id;

    @SerializedName("responsesList")
    public ArrayList<ResponseModel> responsesList;

    @SerializedName("record_detail_id")
    public String record_detail_id;

    @SerializedName("responses")
    public ArrayList<ResponseModel> responses;


    /**
     * The read order mirrors writeToParcel exactly: brand, created_date, icon, redo_url, name,
     * address.
     */
    protected RecordDetailModel(Parcel in) {
        brand = in.createStringArray();
        created_date = in.readString();
        icon = in.readString();
        redo_url = in.readString();
        name = in.readString();
        address = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(brand);
        dest.writeString(created_date);
        dest.writeString(icon);
        dest.writeString(redo_url);
        dest.writeString(name);
        dest.writeString(address);
    }
}
