/*
 * Models a store as Gson reads it from JSON, with contact details, check-in state, coordinates,
 * scheduling dates and group information. convertToStoreNoGPS copies the identity, schedule and
 * group fields into a StoreModelNoGPS marked as assigned. The display name comes from toString,
 * which prefers location_name over name. The long constructor builds a store from explicit values
 * instead of parsing.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreModel implements Serializable {
    @SerializedName("storelocationid")
    public String storelocationid = "";
    @SerializedName("address")
    public String address = "";
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email = "";
    @SerializedName("telephone")
    public String telephone = "";
    @SerializedName("contact_person")
    public String contact_person = "";
    /**
     * These fields have no SerializedName, so Gson matches them to JSON keys spelled exactly like
     * the field names.
     */
    public String id;
    public String companyid;
    public String original_address;
    public String updated_date;
    public String created_date;
    @SerializedName("location_name")
    public String location_name;
    @SerializedName("store_name")
    public String store_name;

    @SerializedName("retail_id")
    public String retail_id = "";

    @SerializedName("show_album")
    public String show_album = "0";

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("record_detail_id")
    public String record_detail_id;

    /**
     * The images array stays null when the key is absent; callers check for null before reading
     * its length.
     */
    @SerializedName("images")
    public String[] images;
    /**
     * The "content" key from the JSON lands in a field called comment.
     */
    @SerializedName("content")
    public String comment;
    @SerializedName("checkin_time")
    public String checkin_time;
    /**
     * An int, so a missing key leaves 0 rather than null.
     */
    @SerializedName("can_checkin_status")
    public int can_checkin_status;
    @SerializedName("status")
    public String status;
    /**
     * Coordinates are kept as Strings and must be parsed before any distance math.
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;

    @SerializedName("start_date")
    public String start_date;

    @SerializedName("pastdate_limit")
    public String pastdate_limit;

    @SerializedName("mapping_id")
    public String mapping_id;

    @SerializedName("end_date")
    public String end_date;


    @SerializedName("store_group_id")
    public String store_group_id;


    @SerializedName("store_group_name")
    public String store_group_name;

    @SerializedName("location_type")
    public String location_type;

    /**
     * storelocationid becomes storeId and name becomes storeName. assigned is always true on the
     * result, and the schedule and group fields are copied as they are. Coordinates and contact
     * data are dropped. Because name, not location_name, is copied, a store built by the long
     * constructor gives a null storeName.
     */
    public StoreModelNoGPS convertToStoreNoGPS() {
        StoreModelNoGPS storeModelNoGPS = new StoreModelNoGPS();
        storeModelNoGPS.storeId = storelocationid;
        storeModelNoGPS.storeName = name;
        storeModelNoGPS.assigned = true;

        storeModelNoGPS.pastdate_limit = pastdate_limit;
        storeModelNoGPS.start_date = start_date;
        storeModelNoGPS.end_date = end_date;
        storeModelNoGPS.mapping_id = mapping_id;

        storeModelNoGPS.store_group_id = store_group_id;
        storeModelNoGPS.store_group_name = store_group_name;

        return storeModelNoGPS;
    }


    @Override
    public String toString() {
        // Prefer location_name, fall back to name, never return null
        String displayName = location_name;
        if (displayName == null || displayName.equals(""))
            displayName = name;
        if (displayName == null)
            displayName = "";

        return displayName;
    }

    /**
     * Gson and callers use this constructor to start from the field defaults, such as empty
     * address and email and show_album "0".
     */
    public StoreModel() {
    }

    /**
     * Every parameter goes into the field of the same name, except comment, which comes from the
     * comment parameter, and store_name, which receives a second copy of location_name. name is
     * not set, so toString depends on location_name. For example, location_name "Shop A" gives
     * "Shop A", while an empty location_name with a null name gives "".
     */
    public StoreModel(String storelocationid, String address, String email, String telephone,
                      String contact_person, String[] images,
                      String comment, String checkin_time, int can_checkin_status,
                      String status, String latitude, String longitude, String location_name, String record_detail_id, String avatar, String retail_id, String location_type) {
        this.storelocationid = storelocationid;
        this.address = address;
        this.email = email;
        this.telephone = telephone;
        this.contact_person = contact_person;
        this.images = images;
        this.comment = comment;
        this.checkin_time = checkin_time;
        this.can_checkin_status = can_checkin_status;
        this.status = status;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location_name = location_name;
        this.store_name = location_name;
        this.record_detail_id = record_detail_id;
        this.avatar = avatar;
        this.retail_id = retail_id;
        this.location_type = location_type;
    }

}
