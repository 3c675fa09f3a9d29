/*
 * Gson-mapped top level of an e-learning answer response: the question list plus a result string,
 * both null when absent.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetElearningAnswerModel implements Serializable {
	@SerializedName("questions")
	public List<GetElearningAnswerQuestionModel>	questions;

	@SerializedName("result")
	public String									result;
}
