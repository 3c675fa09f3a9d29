/*
 * Gson target for a scored-result reply: result, status, the user's score and the remaining score,
 * all kept as the raw strings the JSON gives.
 */
package com.torraro.retail.models.parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetResultModel implements Serializable
{
	@SerializedName("result")
	public String result;
	
	@SerializedName("status")
	public String status;
	
	@SerializedName("user_score")
	public String user_score;
	
	@SerializedName("remain_score")
	public String remain_score;
}
