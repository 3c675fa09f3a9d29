/*
 * One answered question inside a record: its name, type and position, with the answer data and
 * image strings as arrays read by Gson.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseModel implements Serializable {

    @SerializedName("data")
    public String[] data;

    @SerializedName("images")
    public String[] images;

    @SerializedName("position")
    public String position;

    @SerializedName("question_name")
    public String question_name;

    @SerializedName("type")
    public String type;
}
