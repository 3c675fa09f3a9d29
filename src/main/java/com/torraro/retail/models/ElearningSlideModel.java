/*
 * Gson-mapped slide entry that links a content item to a survey by id, with its content name and
 * URL.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ElearningSlideModel implements Serializable {
    /**
     * Gson calls this constructor, so the empty-string initialisers run and absent keys leave
     * fields empty rather than null.
     */
    public ElearningSlideModel() {
    }

    @SerializedName("id")
    public String id = "";

    @SerializedName("contentid")
    public String contentid = "";

    @SerializedName("surveyid")
    public String surveyid = "";

    @SerializedName("content_name")
    public String content_name = "";

    @SerializedName("content_url")
    public String content_url = "";
}
