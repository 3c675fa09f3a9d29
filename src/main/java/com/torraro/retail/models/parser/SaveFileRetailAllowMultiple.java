/*
 * Holds a file-save response made of a numeric result, a list of URL strings and a message, all
 * filled by Gson through the @SerializedName keys. The class is Serializable and also carries
 * Parcel-style read and write methods plus a CREATOR. Those methods move result and url only, not
 * msg.
 */
package com.torraro.retail.models.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SaveFileRetailAllowMultiple implements Serializable {

    @SerializedName("result")
    @Expose
    private Integer result;
    /**
     * url stays null until Gson or setUrl assigns a list.
     */
    @SerializedName("url")
    @Expose
    private List<String> url = null;

    @SerializedName("msg")
    @Expose
    public String msg;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public SaveFileRetailAllowMultiple() {
    }

    /**
     * readList fills whatever list url already references, in place, rather than creating a new
     * one. The string entries are read after the result value.
     */
    protected SaveFileRetailAllowMultiple(Parcel in) {
        this.result = ((Integer) in.readValue((Integer.class.getClassLoader())));
        in.readList(this.url, (java.lang.String.class.getClassLoader()));
    }

    /**
     * Writes result first and then url, the same order the Parcel constructor reads them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(result);
        dest.writeList(url);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SaveFileRetailAllowMultiple> CREATOR = new Parcelable.Creator<SaveFileRetailAllowMultiple>() {
        @Override
        public SaveFileRetailAllowMultiple createFromParcel(Parcel source) {
            return new SaveFileRetailAllowMultiple(source);
        }

        @Override
        public SaveFileRetailAllowMultiple[] newArray(int size) {
            return new SaveFileRetailAllowMultiple[size];
        }
    };
}
