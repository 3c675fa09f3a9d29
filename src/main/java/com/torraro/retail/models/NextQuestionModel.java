/*
 * Package-private pair of a question id and an answer id held in plain public fields.
 */
package com.torraro.retail.models;

class NextQuestionModel {
	public String questionId;
	public String answerId;
}
