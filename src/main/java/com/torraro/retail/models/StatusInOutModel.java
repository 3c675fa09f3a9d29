/*
 * Gson fills a server response that carries a page of stores plus permission and display flags for
 * store registration, updating, capture and checkout. The flags are Strings holding "1" or "0",
 * not booleans, so callers compare text. Because the class has an implicit no-arg constructor,
 * Gson starts from the field initializers, and a key missing from the JSON keeps its default. That
 * means most flags default to enabled ("1"), while can_add_store defaults to disabled ("0").
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatusInOutModel implements Serializable {

    @SerializedName("can_add_store")
    public String can_add_store = "0";

    @SerializedName("show_email")
    public String show_email = "1";

    @SerializedName("show_popup")
    public String show_popup = "1";

    /**
     * Unlike the other can_update flags this one has no default, so an absent key leaves it null
     * rather than "1".
     */
    @SerializedName("can_update_store_name")
    public String can_update_store_name;

    /**
     * Stays null when the response has no "stores" key, so iterate only after a null check.
     */
    @SerializedName("stores")
    public List<StoreModel> lstStore;

    /**
     * Starts empty; a non-empty token from the server is what a caller can send back to ask for
     * the next page.
     */
    @SerializedName("next_page_token")
    public String nextPageToken = "";

    @SerializedName("nearby_type_index")
    public int nearby_type_index = 1;

    /**
     * The int fields default to 1, so a response missing no_more_data reads as "nothing more to
     * load".
     */
    @SerializedName("no_more_data")
    public int noMoreData = 1;


    @SerializedName("mandatory_capture")
    public String mandatory_capture = "1";

    @SerializedName("can_update")
    public String can_update = "1";

    @SerializedName("show_capture_store")
    public String show_capture_store = "1";

    @SerializedName("show_capture_avatar")
    public String show_capture_avatar = "1";

    @SerializedName("can_update_contact")
    public String can_update_contact = "1";

    @SerializedName("can_update_email")
    public String can_update_email = "1";

    @SerializedName("can_update_phone")
    public String can_update_phone = "1";

    @SerializedName("can_register_store_name")
    public String can_register_store_name = "1";

    @SerializedName("can_register_contact")
    public String can_register_contact = "1";

    @SerializedName("can_register_email")
    public String can_register_email = "1";

    @SerializedName("can_register_phone")
    public String can_register_phone = "1";

    @SerializedName("can_register_address")
    public String can_register_address = "1";

    @SerializedName("can_update_address")
    public String can_update_address = "1";

    @SerializedName("mandatory_upload_selfie")
    public String mandatory_upload_selfie = "1";

    @SerializedName("enable_checkout")
    public String enable_checkout = "1";


    /**
     * The retail channel list keeps the JSON key spelled "retail_chanel" and is null when the key
     * is absent.
     */
    @SerializedName("retail_chanel")
    public List<RetailChannel> retail_chanel;

}
