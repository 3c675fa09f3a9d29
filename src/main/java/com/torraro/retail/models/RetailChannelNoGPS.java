/*
 * A store group read from JSON. The keys storeGroupName and storeGroupId map onto the name and
 * retail_id fields also used by RetailChannel. It also carries an assigned flag and the group's
 * store list, and toString gives the name.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RetailChannelNoGPS implements Serializable {
    @SerializedName("storeGroupName")
    public String name = "";

    @SerializedName("storeGroupId")
    public String retail_id = "";

    @SerializedName("assigned")
    public boolean assigned;

    @SerializedName("storeList")
    public ArrayList<StoreModelNoGPS> storeList;

    @Override
    public String toString() {
        return name;
    }
}
