/*
 * Gson fills a day's visit detail: result text, the comment, the time block, record rows, the
 * store summary and image paths, each null when its key is absent.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TodayDetailModel implements Serializable {

    @SerializedName("result")
    public String result;

    /**
     * The "content" key from the JSON lands in a field called comment.
     */
    @SerializedName("content")
    public String comment;

    @SerializedName("dataTime")
    public TodayDataTimeModel dataTime;

    @SerializedName("data")
    public ArrayList<RecordDetailModel> data;

    @SerializedName("store")
    public TodayStoreModel store;

    @SerializedName("images")
    public String[] images;
}
