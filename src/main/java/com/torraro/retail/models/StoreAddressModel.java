/*
 * Gson fills one store address entry with its location id, address and name, each defaulting to an
 * empty string when its key is absent.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreAddressModel implements Serializable {

    @SerializedName("storelocationid")
    public String storelocationid = "";

    @SerializedName("address")
    public String address = "";

    @SerializedName("name")
    public String name = "";
}
