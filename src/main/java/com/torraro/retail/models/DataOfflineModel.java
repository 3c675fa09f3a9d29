package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Offline store data response; the address flags are kept as raw strings and read through the
 * boolean helpers.
 */
public class DataOfflineModel implements Serializable {

    @SerializedName("result")
    public String result;

    @SerializedName("data")
    public List<OfflineStoreModel> data;

    // "1": allowed, others: not allowed

    @SerializedName("can_register_address")
    private String can_register_address;

    @SerializedName("can_update_address")
    private String can_update_address;


    /**
     * Only the exact string "1" counts as true, so null or any other value gives false.
     */
    public boolean canRegisterAddress() {
        return "1".equals(can_register_address);
    }

    public boolean canUpdateAddress() {
        return "1".equals(can_update_address);
    }
}
