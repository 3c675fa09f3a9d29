/*
 * One task_change entry: the survey id and its status, both kept as the raw strings from the JSON.
 */
package com.torraro.retail.models.parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckSurveyChangeTaskChangeModel implements Serializable
{
	@SerializedName("surveyid")
	public String surveyid;
	@SerializedName("status")
	public String status;
}
