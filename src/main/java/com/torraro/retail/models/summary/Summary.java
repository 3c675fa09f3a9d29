/*
 * Serializable root pairing one Collection with a list of OrderSummary rows.
 */
package com.torraro.retail.models.summary;

import java.io.Serializable;
import java.util.ArrayList;

public class Summary implements Serializable {
    public Collection collection;
    public ArrayList<OrderSummary> order;
}
