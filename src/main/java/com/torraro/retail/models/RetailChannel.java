/*
 * A retail channel read from JSON as a name and an id. toString returns the name, so anything that
 * displays items through toString shows it.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetailChannel implements Serializable {
    @SerializedName("name")
    public String name = "";

    @SerializedName("retail_id")
    public String retail_id = "";

    @Override
    public String toString() {
        return name;
    }
}
