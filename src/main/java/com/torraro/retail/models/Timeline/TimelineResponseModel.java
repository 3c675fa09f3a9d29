/*
 * Holds one response entry of a timeline row: order, delivery, quantity, price and total fields,
 * images, a question name, and a list of Data2 answer rows, plus a local highlight flag.
 */
package com.torraro.retail.models.Timeline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TimelineResponseModel implements Serializable {

    /**
     * The Java name differs from its JSON key: Gson fills this field from "po_comment_content".
     */
    @SerializedName("po_comment_content")
    public String commentContent;
    public ArrayList<String> images;
    public String type;

    public String delivery_date;
    /**
     * amount, qty and price are primitive doubles, so an unset value reads as 0.0 rather than
     * null.
     */
    public double amount;
    public double qty;
    public double price;

    public String order_pup_id;
    public String order_id;
    public String unit_label;
    public String box_label;
    public String total_unit;
    public String total_amount;
    public String total_box;

    public String position;
    /**
     * An int that defaults to 0 when not set.
     */
    public int is_multiple_input;
    public String unit;

    public String question_name;

    public String expected_delivery_date;
    public ArrayList<Data2> data2;
    //custom
    public boolean highlight;
}
