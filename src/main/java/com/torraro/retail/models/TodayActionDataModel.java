/*
 * Describes one store visit of the day, with store identity, coordinates, check-in and check-out
 * times, contact data and the permission flags from StatusInOutModel as Strings. Gson fills it
 * from JSON, and it can also travel through an Android Parcel through CREATOR, writeToParcel and
 * the Parcel constructor. The Parcel path writes and reads six fields in one fixed order.
 */
package com.torraro.retail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodayActionDataModel implements Serializable, Parcelable {


    @SerializedName("storename")
    public String storename;

    @SerializedName("storelocationid")
    public String storelocationid;

    @SerializedName("address")
    public String address;

    @SerializedName("bzpanelistid")
    public String bzpanelistid;

    @SerializedName("edited")
    public String edited;

    @SerializedName("store_status")
    public String store_status;


    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;


    @SerializedName("checkin_time")
    public String checkin_time;


    @SerializedName("checkout_time")
    public String checkout_time;

    @SerializedName("total_time")
    public String total_time;


    @SerializedName("request_type")
    public String request_type;

    /**
     * From status to store_closed_id the fields have no SerializedName, so Gson uses their exact
     * names as keys. None of them is written to a Parcel, so each is null after unparceling.
     */
    public String status;

    public String last_checkin_time;

    public String comment;

    public String contact_person;

    public String telephone;

    public String email;

    public String avatar;

    public String mandatory_capture;

    public String show_capture_avatar;

    public String show_capture_store;

    public String enable_checkout;

    public String enable_album;

    public String mandatory_upload;

    public String mandatory_upload_selfie;

    public String can_register_email;

    public String can_update_contact;

    public String can_update_phone;

    public String can_update_store_name;

    public String can_register_contact;

    public String can_register_phone;

    public String can_register_store_name;

    public String can_update_email;

    public String can_update;

    public String show_email;

    public String show_popup;

    public String can_register_address;

    public String can_update_address;

    public String customer_info_businessid;

    public String store_closed_id;


    // Only the store fields below are carried through a Parcel
    protected TodayActionDataModel(Parcel in) {
        storename = in.readString();
        storelocationid = in.readString();
        address = in.readString();
        bzpanelistid = in.readString();
        edited = in.readString();
        store_status = in.readString();
    }


    /**
     * Gson and callers use this empty constructor; the Parcel constructor is only for CREATOR.
     */
    public TodayActionDataModel() {
    }

    /**
     * Android calls createFromParcel to rebuild an object from the bytes written by writeToParcel,
     * and newArray to size typed arrays.
     */
    public static final Creator<TodayActionDataModel> CREATOR = new Creator<TodayActionDataModel>() {
        @Override
        public TodayActionDataModel createFromParcel(Parcel in) {
            return new TodayActionDataModel(in);
        }

        @Override
        public TodayActionDataModel[] newArray(int size) {
            return new TodayActionDataModel[size];
        }
    };

    /**
     * Returns 0 because the Parcel carries only Strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly. If address were
     * written before storelocationid, the rebuilt object would hold the address in
     * storelocationid.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storename);
        dest.writeString(storelocationid);
        dest.writeString(address);
        dest.writeString(bzpanelistid);
        dest.writeString(edited);
        dest.writeString(store_status);
    }


}
