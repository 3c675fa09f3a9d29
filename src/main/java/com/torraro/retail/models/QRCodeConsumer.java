/*
 * Holds a result code, a message and a QR image string from a Gson-parsed response, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the three fields in the same order, or the values land in the wrong fields.
 */
package com.torraro.retail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QRCodeConsumer implements Parcelable {

    @SerializedName("result")
    @Expose
    private Integer result;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("qrcode_image")
    @Expose
    private String qrcodeImage;

    /**
     * Reads result, msg and qrcodeImage in the order writeToParcel wrote them. readValue gives
     * back null for a value written as null, so the boxed Integer result may be absent.
     */
    protected QRCodeConsumer(Parcel in) {
        result = (Integer) in.readValue(Integer.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        qrcodeImage = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel.
     */
    public static final Creator<QRCodeConsumer> CREATOR = new Creator<QRCodeConsumer>() {
        @Override
        public QRCodeConsumer createFromParcel(Parcel in) {
            return new QRCodeConsumer(in);
        }

        @Override
        public QRCodeConsumer[] newArray(int size) {
            return new QRCodeConsumer[size];
        }
    };

    public QRCodeConsumer() {
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getQrcodeImage() {
        return qrcodeImage;
    }

    public void setQrcodeImage(String qrcodeImage) {
        this.qrcodeImage = qrcodeImage;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(result);
        dest.writeValue(msg);
        dest.writeValue(qrcodeImage);
    }
}
