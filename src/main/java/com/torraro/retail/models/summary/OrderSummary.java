/*
 * Serializable record of five string fields kept as text, listed inside Summary.
 */
package com.torraro.retail.models.summary;

import java.io.Serializable;

public class OrderSummary implements Serializable {
    public String name;
    public String sale_amt;
    public String sale_qty;
    public String prev_stock;
    public String today_stock;
}
