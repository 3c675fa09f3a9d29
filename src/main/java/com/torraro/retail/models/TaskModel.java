/*
 * Gson fills one task entry of a task list, with its texts, verification type, survey id and
 * timing kept as Strings. An optional survey payload is nested as a TaskListOfflineSurveyModel.
 * Fields with initializers read as empty strings when their key is absent, and the rest read as
 * null.
 */
package com.torraro.retail.models;

import com.torraro.retail.models.TaskListOfflineModel.TaskListOfflineSurveyModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskModel implements Serializable {

    /**
     * isNissinFlow has no SerializedName and no default, so it stays null unless a JSON key of
     * that exact name exists or a caller sets it.
     */
    public String isNissinFlow;

    @SerializedName("image")
    public String image = "";

    @SerializedName("productleft")
    public String productleft = "";

    @SerializedName("description")
    public String description = "";

    @SerializedName("completed")
    public String completed = "";

    @SerializedName("usagetype")
    public String usagetype = "";

    @SerializedName("owner")
    public String owner = "";

    @SerializedName("until")
    public String until = "";

    @SerializedName("verificationtype")
    public String verificationtype = "";

    @SerializedName("surveyid")
    public String surveyid = "";

    @SerializedName("title")
    public String title = "";

    @SerializedName("displaytitle")
    public String displaytitle = "";

    @SerializedName("duration")
    public String duration = "";

    @SerializedName("pubdate")
    public String pubdate = "";

    @SerializedName("icon")
    public String icon = "";


    @SerializedName("brief")
    public String brief = "";

    @SerializedName("updated_date")
    public String updated_date = "";

    /**
     * repeat, repeat_survey, require_update and delivery_type have no defaults, so each is null
     * when its key is missing.
     */
    @SerializedName("repeat")
    public String repeat;

    /**
     * Holds the nested survey as its own object, not as text, so it is null when the task has no
     * "survey" key.
     */
    @SerializedName("survey")
    public TaskListOfflineSurveyModel survey;

    @SerializedName("repeat_survey")
    public String repeat_survey;

    @SerializedName("require_update")
    public String require_update;

    @SerializedName("delivery_type")
    public String delivery_type;
}
