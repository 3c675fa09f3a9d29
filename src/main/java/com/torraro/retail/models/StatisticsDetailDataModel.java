/*
 * Gson fills one statistics detail row from JSON, with brand, product, quantity, category and
 * incentive each kept as text. A key missing from the JSON leaves its field null, so readers must
 * check for null before parsing quantity or incentive as numbers.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticsDetailDataModel implements Serializable {

    @SerializedName("brand")
    public String brand;

    @SerializedName("product")
    public String product;

    @SerializedName("quantity")
    public String quantity;

    @SerializedName("category")
    public String category;

    @SerializedName("incentive")
    public String incentive;
}
