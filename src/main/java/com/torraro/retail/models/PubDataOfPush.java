/*
 * A Gson-mapped payload of amounts, status codes, a message and an order ID.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PubDataOfPush implements Serializable {
    @SerializedName("total_amt")
    @Expose
    public int total_amt;
    @SerializedName("pay_amt")
    @Expose
    public String pay_amt;
    @SerializedName("redeem_point")
    @Expose
    public int redeem_point;
    @SerializedName("order_status")
    @Expose
    public int order_status;
    @SerializedName("result")
    @Expose
    public int result;
    @SerializedName("payment_status")
    @Expose
    public String payment_status;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("order_id")
    @Expose
    public String order_id;
}
