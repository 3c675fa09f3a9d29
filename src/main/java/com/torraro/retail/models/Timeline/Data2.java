/*
 * Groups one answer row: its id, thumbnails, content, amount, unit, price, product name, quantity,
 * DataRedoObject entries in hanswer, vanswer text, and a decimal number that defaults to 0.0.
 */
package com.torraro.retail.models.Timeline;

import com.torraro.retail.models.DataRedoObject;

import java.io.Serializable;
import java.util.List;

public class Data2 implements Serializable {

    public String panelistanswerid;
    public List<String> thumbnail;
    public String content;
    public String amount;
    public String unit;
    public List<DataRedoObject> hanswer;
    public String price;
    public String product_name;
    public String qty;
    public String vanswer;
    public double decimal;
}
