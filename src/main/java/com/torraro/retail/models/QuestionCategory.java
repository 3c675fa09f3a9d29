/*
 * A Gson-mapped pairing of a category ID with a name.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionCategory implements Serializable {

    @SerializedName("categoryid")
    public String categoryid;
    @SerializedName("name")
    public String name;


    /**
     * Takes name first and categoryid second, the reverse of the field order.
     */
    public QuestionCategory(String name, String categoryid) {
        this.name = name;
        this.categoryid = categoryid;
    }
}
