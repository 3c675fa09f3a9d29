/*
 * Serializable group of four CollectionSummary entries, held by Summary.
 */
package com.torraro.retail.models.summary;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Collection implements Serializable {
    public CollectionSummary total;
    public CollectionSummary gap;
    /**
     * Gson reads cash and voucher from the capitalized keys Cash and Voucher, while total and gap
     * use their field names.
     */
    @SerializedName("Cash")
    public CollectionSummary cash;
    @SerializedName("Voucher")
    public CollectionSummary voucher;
}
