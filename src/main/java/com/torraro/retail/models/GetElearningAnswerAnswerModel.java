/*
 * Gson-mapped answer option of an e-learning question, with content, an image and correct and
 * chosen flags kept as strings; fields have no defaults, so absent keys stay null.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetElearningAnswerAnswerModel implements Serializable {
	@SerializedName("answerid")
	public String	answerid;

	@SerializedName("content")
	public String	content;

	@SerializedName("imagecontent")
	public String	imagecontent;

	@SerializedName("correct_answer")
	public String	correct_answer;

	@SerializedName("choosen")
	public String	choosen;

	@SerializedName("questionid")
	public String	questionid;

	public String mandatory;
}
