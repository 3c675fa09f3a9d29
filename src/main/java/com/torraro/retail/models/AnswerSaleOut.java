/*
 * Holds one sale-out answer row. Brand and product identity, a numeric quantity and a day count
 * come in through Gson keys. The other string fields are mapped under their own field names.
 * Identifier strings start empty rather than null, while the remaining strings and the images list
 * start null.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerSaleOut implements Serializable {
    @SerializedName("id")
    public String id = "";

    @SerializedName("brandid")
    public String brandid = "";

    @SerializedName("brandname")
    public String brandname = "";

    @SerializedName("productid")
    public String productid = "";

    @SerializedName("productname")
    public String productname = "";

    @SerializedName("number")
    public double number;

    @SerializedName("days")
    public double days;

    /**
     * With no annotation, Gson matches the JSON key number_box exactly; the field starts empty.
     */
    public String number_box = "";

    public String number_unit = "";

    public String answerid;

    public String hanswerid;

    public String prev_qty_box;

    public String prev_qty_unit;

    public String content;

    public String content2;

    public String content3;

    public String product_code = "";

    public String panelistanswerid = "";

    public String price_custom;

    public List<String> images;

    @SerializedName("numproduct")
    public String numproduct = "";

    /**
     * Spinner choices for this row, created as a new empty list for each instance.
     */
    public List<SpinnerProductModel> listProducts = new ArrayList<>();
}
