/*
 * Gson-mapped e-learning question with a local and an English name, each also in an HTML form,
 * plus a type, a next-question pointer, its answer options, an optional video and attached images.
 * Fields have no defaults, so a missing key leaves null.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetElearningAnswerQuestionModel implements Serializable {
	@SerializedName("questionid")
	public String									questionid;

	@SerializedName("name")
	public String									name;

	@SerializedName("name_html")
	public String									name_html;

	@SerializedName("englishname")
	public String									englishname;

	@SerializedName("englishname_html")
	public String									englishname_html;

	@SerializedName("type")
	public String									type;

	@SerializedName("nextquestion")
	public String									nextquestion;

	/**
	 * Each element is a GetElearningAnswerAnswerModel; null, not empty, when "answers" is absent.
	 */
	@SerializedName("answers")
	public List<GetElearningAnswerAnswerModel>		answers;

	@SerializedName("video")
	public String									video;

	@SerializedName("videotype")
	public String									videotype;

	/**
	 * Image URLs wrapped one per ImageUrlModel.
	 */
	@SerializedName("list_image")
	public List<ImageUrlModel>						list_image;
}
