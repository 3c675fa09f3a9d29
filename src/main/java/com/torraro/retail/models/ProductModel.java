/*
 * A Gson-mapped product record with a count, an ID and a name.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductModel implements Serializable {
    @SerializedName("numproduct")
    public String numproduct;
    @SerializedName("productid")
    public String productid;
    @SerializedName("productname")
    public String productname;
    /**
     * Starts as an empty string, so it stays "" rather than null when the JSON omits it.
     */
    public String product_code = "";
}
