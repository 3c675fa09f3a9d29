/*
 * Maps a task's survey and panelist identifiers, update date, questions and checkout flag from
 * their JSON keys. Every value, including questions, is kept as a raw string.
 */
package com.torraro.retail.models.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskListQuestionModel implements Serializable {
    @SerializedName("surveyid")
    public String surveyid;
    @SerializedName("panelistid")
    public String panelistid;
    @SerializedName("updated_date")
    public String updated_date;
    @SerializedName("questions")
    public String questions;

    @SerializedName("ask_for_checkout")
    public String ask_for_checkout;

}
