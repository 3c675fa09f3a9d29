package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Redo answer data; content defaults to "" while images stays null until it is set.
 */
public class DataRedoObject implements Serializable {

    public String answerid;
    @SerializedName("content")
    public String content = "";

    @SerializedName("images")
    public List<String> images;

    public String hanswerid;

}
