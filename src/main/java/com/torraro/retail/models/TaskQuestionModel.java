/*
 * Carries one survey's question set as Gson reads it, with survey ids and names, the questions
 * list, audio settings, answered question ids and next-survey links. Where a field has an
 * initializer, an absent key leaves that empty default in place. clone gives a shallow copy for
 * callers that need a second instance of the same survey.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskQuestionModel implements Serializable, Cloneable {


    @SerializedName("basicquestionfilter")
    public String basicquestionfilter = "";

    @SerializedName("result")
    public String result = "";

    @SerializedName("surveyid")
    public String surveyid = "";

    @SerializedName("parentsurveyid")
    public String parentsurveyid;

    @SerializedName("businesspanelistid")
    public String businesspanelistid;

    @SerializedName("surveyname")
    public String surveyname;

    @SerializedName("surveytype")
    public String surveytype;

    @SerializedName("endsurvey")
    public String endsurvey = "";

    @SerializedName("repeat_survey")
    public String repeat_survey;

    /**
     * Starts as an empty list, so code can iterate it without a null check when the key is absent.
     */
    @SerializedName("list_audio_settings")
    public List<AudioSettingModel> audioSetting = new ArrayList<>();

    @SerializedName("existingproductid")
    public String existingproductid = "";

    @SerializedName("existingproduct")
    public String existingproduct;

    @SerializedName("invite_consumer")
    public String invite_consumer;


    /**
     * The questions list also starts empty; a copy made by clone shares this same list object.
     */
    @SerializedName("questions")
    public List<QuestionModel> arrQuestionModel = new ArrayList<>();

    /**
     * Holds the answered question ids as a plain array that stays null until the JSON or a caller
     * supplies it.
     */
    @SerializedName("questionAnswered")
    public String[] questionAnswered;

    @SerializedName("questionModel")
    public QuestionModel questionModel;

    @SerializedName("delivery_type")
    public String delivery_type = ""; //default value

    /**
     * An int, so a missing key gives 0.
     */
    @SerializedName("ask_for_checkout")
    public int ask_for_checkout;

    @SerializedName("question")
    public ElearningQuestionModel question;

    @SerializedName("next_survey")
    public List<NextSurvey> next_survey;

    /**
     * These fields have no SerializedName, so Gson reads them, if at all, under their exact field
     * names. require_update here is an int, while TaskModel keeps it as a String.
     */
    public String real_task_id;

    public int require_update;

    public String jump_display;

    public String tracking_no;


    /**
     * Object.clone copies fields one to one. Both objects then point at the same lists, array,
     * questionModel and question, so changing a list in the copy also changes the original.
     * Reassigning a field in the copy leaves the original alone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
