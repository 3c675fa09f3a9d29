/*
 * Gson target for a survey-change check: a result string plus one CheckSurveyChangeTaskChangeModel
 * for each entry in the task_change array.
 */
package com.torraro.retail.models.parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckSurveyChangeModel implements Serializable
{
	@SerializedName("result")
	public String result;
	@SerializedName("task_change")
	public ArrayList<CheckSurveyChangeTaskChangeModel> task_change;
}
