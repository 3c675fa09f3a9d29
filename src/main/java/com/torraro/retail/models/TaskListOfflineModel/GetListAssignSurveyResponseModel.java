/*
 * Holds a parsed reply: an Integer result and a list of TaskModel entries, read from the JSON keys
 * "result" and "responses".
 */
package com.torraro.retail.models.TaskListOfflineModel;

import com.torraro.retail.models.TaskModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetListAssignSurveyResponseModel {

    @SerializedName("result")
    public Integer result;
    @SerializedName("responses")
    public ArrayList<TaskModel> responses;
}
