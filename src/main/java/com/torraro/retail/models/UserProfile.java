/*
 * Gson fills the signed-in user's profile of name, email, area, store, photo and user type. Each
 * field defaults to an empty string, so a missing key reads as "" and not null.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {
    @SerializedName("fullname")
    public String fullname = "";
    @SerializedName("email")
    public String email = "";
    @SerializedName("area")
    public String area = "";
    @SerializedName("store")
    public String store = "";

    @SerializedName("photo")
    public String photo = "";

    @SerializedName("user_type")
    public String user_type = "";


}
