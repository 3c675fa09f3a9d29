/*
 * Wraps a task list response: Gson puts the "survey" array into TaskModel objects and keeps the
 * result text.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaskResponseModel {
    @SerializedName("survey")
    public ArrayList<TaskModel> survey;

    @SerializedName("result")
    public String result;
}
