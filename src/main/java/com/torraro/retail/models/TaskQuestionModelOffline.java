/*
 * Mirrors the survey question set in a leaner form for stored use: survey ids and names, an
 * ArrayList of questions and the answered ids. No field has a default, so every key missing from
 * the JSON leaves null, including the questions list. Unlike TaskQuestionModel, it cannot be
 * cloned.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskQuestionModelOffline implements Serializable {

    @SerializedName("basicquestionfilter")
    public String basicquestionfilter;


    @SerializedName("surveyid")
    public String surveyid;

    @SerializedName("parentsurveyid")
    public String parentsurveyid;

    @SerializedName("businesspanelistid")
    public String businesspanelistid;

    @SerializedName("surveyname")
    public String surveyname;

    @SerializedName("surveytype")
    public String surveytype;

    @SerializedName("existingproductid")
    public String existingproductid;

    @SerializedName("existingproduct")
    public String existingproduct;


    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and callers get
     * ArrayList methods without a cast.
     */
    @SerializedName("questions")
    public ArrayList<QuestionModel> arrQuestionModel;

    @SerializedName("questionAnswered")
    public String[] questionAnswered;
}
