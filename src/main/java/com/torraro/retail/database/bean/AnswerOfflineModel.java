/*
 * Holds one saved answer, with Gson keys for its id, record id, answer data and image list. It can
 * be passed between Android components as either Parcelable or Serializable. Only id, record_id,
 * image and answer_data go through the parcel; after unparcelling, surveyid, client_time and
 * finished_task are null and the other strings are empty.
 */
package com.torraro.retail.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerOfflineModel implements Serializable, Parcelable {
    public String surveyid;
    @SerializedName("id")
    public int id = 0;
    @SerializedName("record_id")
    public String record_id = "";
    @SerializedName("answer_data")
    public String answer_data = "";
    public String questionid = "";
    public String survey_title = "";
    public String saved_task_name = "";
    public String client_time;
    public String finished_task;
    /**
     * Gson maps the JSON key "list_image" to this field.
     */
    @SerializedName("list_image")
    public String image;

    /**
     * Leaves id at 0 and all other strings at their defaults.
     */
    public AnswerOfflineModel(String record_id, String image, String answer_data) {
        this.record_id = record_id;
        this.image = image;
        this.answer_data = answer_data;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * moves values into the wrong fields.
     */
    protected AnswerOfflineModel(Parcel in) {
        id = in.readInt();
        record_id = in.readString();
        image = in.readString();
        answer_data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(record_id);
        dest.writeString(image);
        dest.writeString(answer_data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnswerOfflineModel> CREATOR = new Creator<AnswerOfflineModel>() {
        @Override
        public AnswerOfflineModel createFromParcel(Parcel in) {
            return new AnswerOfflineModel(in);
        }

        @Override
        public AnswerOfflineModel[] newArray(int size) {
            return new AnswerOfflineModel[size];
        }
    };
}
