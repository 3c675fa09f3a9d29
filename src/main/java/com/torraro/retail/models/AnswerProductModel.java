/*
 * Gson-mapped holder for one brand and its products, read from the JSON keys brandid, brandname
 * and products; the product list starts empty.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerProductModel implements Serializable {

    @SerializedName("brandid")
    public String brandid;

    @SerializedName("brandname")
    public String brandname;

    @SerializedName("products")
    public ArrayList<ProductModel> products = new ArrayList<>();
}
