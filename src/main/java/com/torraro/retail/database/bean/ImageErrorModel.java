/*
 * Tracks images tied to a survey question: local file paths and server paths in two lists, plus
 * survey, panelist-list and time values mapped to Gson keys. It moves as Serializable or
 * Parcelable, but the parcel carries only id, survey_id, business_pane_list_id and time. Question
 * id, imageonly, both path lists and pathsString come back at their defaults.
 */
package com.torraro.retail.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageErrorModel implements Serializable, Parcelable {
    @SerializedName("surveyid")
    private String survey_id = "";
    @SerializedName("businesspanelist_id")
    private String business_pane_list_id = "";
    @SerializedName("time")
    private String time = "";
    private String question_id = "";
    private String imageonly = "";
    private int id;
    /**
     * Both lists start empty and non-null, but setPaths and setServerPaths can replace them with
     * whatever the caller passes.
     */
    private List<String> imageFilePaths = new ArrayList<>();
    private List<String> imageServerPaths = new ArrayList<>();

    public String pathsString = "";

    public ImageErrorModel() {
    }

    /**
     * Reachable only through CREATOR. It reads the fields in the same order writeToParcel writes
     * them.
     */
    private ImageErrorModel(Parcel in) {
        id = in.readInt();
        survey_id = in.readString();
        business_pane_list_id = in.readString();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(survey_id);
        dest.writeString(business_pane_list_id);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageErrorModel> CREATOR = new Creator<ImageErrorModel>() {
        @Override
        public ImageErrorModel createFromParcel(Parcel in) {
            return new ImageErrorModel(in);
        }

        @Override
        public ImageErrorModel[] newArray(int size) {
            return new ImageErrorModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSurveyId() {
        return survey_id;
    }

    public void setSurveyId(String survey_id) {
        this.survey_id = survey_id;
    }

    public String getBusinessPaneListId() {
        return business_pane_list_id;
    }

    public void setBusinessPaneListId(String business_pane_list_id) {
        this.business_pane_list_id = business_pane_list_id;
    }

    public String getQuestionId() {
        return question_id;
    }

    public void setQuestionId(String question_id) {
        this.question_id = question_id;
    }

    public String getImageOnly() {
        return imageonly;
    }

    public void setImageOnly(String imageonly) {
        this.imageonly = imageonly;
    }

    /**
     * Returns the live list, so a caller's edits change this model.
     */
    public List<String> getPaths(){
        return imageFilePaths;
    }

    public void setPaths(List<String> paths){
        this.imageFilePaths = paths;
    }

    public List<String> getServerPaths(){
        return imageServerPaths;
    }

    /**
     * While the list is empty, the caller's list object itself is adopted, and later calls append
     * into that same object. For example, setServerPaths([a]) then setServerPaths([b]) leaves [a,
     * b] in the list first passed. An unmodifiable first list makes the second call throw, and a
     * null first list makes it throw on isEmpty.
     */
    public void setServerPaths(List<String> paths){
        if (this.imageServerPaths.isEmpty()){
            this.imageServerPaths = paths;
        } else {
            this.imageServerPaths.addAll(paths);
        }
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
