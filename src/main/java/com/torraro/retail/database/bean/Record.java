/*
 * Holds one visit record: check-in, check-out and total time as strings defaulting to "0", a task
 * array and a date, all mapped to Gson keys. All six fields go through the parcel, and the parcel
 * constructor reads them in the order writeToParcel writes them, so both must change together.
 */
package com.torraro.retail.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Record implements Serializable, Parcelable {

    public int id;
    @SerializedName("checkin_time")
    public String checkinTime = "0";
    @SerializedName("checkout_time")
    public String checkoutTime = "0";
    @SerializedName("total_time")
    public String totalTime = "0";
    @SerializedName("task")
    public String[] task;

    /**
     * The Java name date maps to the JSON key "pubdate".
     */
    @SerializedName("pubdate")
    public String date;

    /**
     * Used where fields are filled afterwards. The times stay "0", and task and date stay null
     * until then.
     */
    public Record() {}

    /**
     * Leaves date null.
     */
    public Record(int id, String checkinTime, String checkoutTime, String totalTime, String[] task) {
        this.id = id;
        this.checkinTime = checkinTime;
        this.checkoutTime = checkoutTime;
        this.totalTime = totalTime;
        this.task = task;
    }

    public Record(int id, String checkinTime, String checkoutTime, String totalTime, String[] task, String date) {
        this.id = id;
        this.checkinTime = checkinTime;
        this.checkoutTime = checkoutTime;
        this.totalTime = totalTime;
        this.task = task;
        this.date = date;
    }

    protected Record(Parcel in) {
        id = in.readInt();
        checkinTime = in.readString();
        checkoutTime = in.readString();
        totalTime = in.readString();
        // createStringArray pairs with writeStringArray below; the other reads pair with writeInt
        // and writeString.
        task = in.createStringArray();
        date = in.readString();
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(checkinTime);
        dest.writeString(checkoutTime);
        dest.writeString(totalTime);
        dest.writeStringArray(task);
        dest.writeString(date);
    }
}
