/*
 * Models a response carrying a numeric result, a store location id, a message, an error code and
 * an address. Gson fills it from the keys in @SerializedName, and it moves between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the five fields in
 * one fixed order, so a new field has to be added to both at the same position.
 */
package com.torraro.retail.models.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordDetailOver19Parser implements Parcelable {

    @SerializedName("result")
    @Expose
    private Integer result;
    @SerializedName("storelocationid")
    @Expose
    private Integer storelocationid;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("error_code")
    @Expose
    private Integer errorCode;
    @SerializedName("address")
    @Expose
    private String address;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    /**
     * Exposes the boxed Integer field as a primitive int, so the value is auto-unboxed here and
     * auto-boxed by the setter.
     */
    public int getStoreLocationId() {
        return storelocationid;
    }

    public void setStoreLocationId(int storelocationid) {
        this.storelocationid = storelocationid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Reads result, storelocationid, msg, errorCode and address in the order writeToParcel wrote
     * them. Each Integer cast depends on that position.
     */
    protected RecordDetailOver19Parser(Parcel in) {
        this.result = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.storelocationid = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.msg = ((String) in.readValue((String.class.getClassLoader())));
        this.errorCode = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.address = ((String) in.readValue((String.class.getClassLoader())));
    }

    public RecordDetailOver19Parser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(result);
        dest.writeValue(storelocationid);
        dest.writeValue(msg);
        dest.writeValue(errorCode);
        dest.writeValue(address);
    }

    /**
     * CREATOR is the factory Android uses to rebuild single instances and arrays of this class
     * when unparceling.
     */
    public static final Creator<RecordDetailOver19Parser> CREATOR = new Creator<RecordDetailOver19Parser>() {
        @Override
        public RecordDetailOver19Parser createFromParcel(Parcel source) {
            return new RecordDetailOver19Parser(source);
        }

        @Override
        public RecordDetailOver19Parser[] newArray(int size) {
            return new RecordDetailOver19Parser[size];
        }
    };
}
