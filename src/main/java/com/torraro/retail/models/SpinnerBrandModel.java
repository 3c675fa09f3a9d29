/*
 * Holds one brand choice with an id, a name and a checked flag; toString returns brandname, so any
 * view that shows items through toString shows the brand name.
 */
package com.torraro.retail.models;

public class SpinnerBrandModel {
    public String brandid = "";

    public String brandname = "";

    public boolean isChecked = false;


    @Override
    public String toString() {
        return brandname;
    }
}
