/*
 * Gson-mapped brand record whose three string fields default to empty.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandModel implements Serializable {

    @SerializedName("brandid")
    public String brandid = "";

    @SerializedName("name")
    public String name = "";

    @SerializedName("isbrand")
    public String isbrand = "";

    /**
     * Returns only the name, so a list adapter that renders items through toString shows the brand
     * name.
     */
    @Override
    public String toString() {
        return name;
    }
}
