/*
 * Holds one product choice with its name, code, ids, previous box and unit quantities and a
 * checked flag. toString returns productName for display.
 */
package com.torraro.retail.models;

public class SpinnerProductModel {
    public String productName = "";

    public String productCode = "";

    public String productid = "";
    /**
     * The previous box and unit quantities have no initializer, so they stay null until a caller
     * sets them, unlike the id and name fields that start as empty strings.
     */
    public String prev_qty_box;
    public String prev_qty_unit;

    public boolean isChecked = false;

    public String id = "";


    @Override
    public String toString() {
        return productName ;
    }
}
