/*
 * Gson fills the store summary nested in TodayDetailModel under "store", with location id, address
 * and name left null when absent.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodayStoreModel implements Serializable {

    @SerializedName("storelocationid")
    public String storelocationid;

    @SerializedName("address")
    public String address;

    @SerializedName("storename")
    public String storename;

}
