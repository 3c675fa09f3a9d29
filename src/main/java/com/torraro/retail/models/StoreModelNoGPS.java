/*
 * Holds a compact store record of id, name, assigned flag, dates and group, produced by
 * StoreModel.convertToStoreNoGPS and readable by Gson under the storeId and storeName keys.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreModelNoGPS implements Serializable {


    @SerializedName("storeId")
    public String storeId;


    @SerializedName("storeName")
    public String storeName;


    @SerializedName("assigned")
    public boolean assigned;

    @SerializedName("pastdate_limit")
    public String pastdate_limit;

    @SerializedName("start_date")
    public String start_date;

    @SerializedName("end_date")
    public String end_date;

    /**
     * mapping_id and the group fields have no SerializedName, so Gson reads them under their field
     * names.
     */
    public String mapping_id;
    public String store_group_id;
    public String store_group_name;

    /**
     * Returns storeName as it is, which can be null when the store came from a StoreModel without
     * a name.
     */
    @Override
    public String toString() {
        return storeName;
    }


}
