/*
 * Gson target for an e-learning answer reply: result and endsurvey stay raw strings, and question
 * holds the next question model.
 */
package com.torraro.retail.models.parser;

import com.torraro.retail.models.ElearningQuestionModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerElearningModel implements Serializable
{
	@SerializedName("result")
	public String result;
	@SerializedName("endsurvey")
	public String endsurvey;
	@SerializedName("question")
	public ElearningQuestionModel question;
}
