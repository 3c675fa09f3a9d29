/*
 * Gson target for a message reply: an int result that is 0 when absent, and the message array
 * mapped to MessageModel objects.
 */
package com.torraro.retail.models.parser;

import com.torraro.retail.models.MessageModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetMessageModel implements Serializable
{
	@SerializedName("result")
	public int result;
	
	/**
	 * Starts as an empty list, so a reply without the key leaves it empty rather than null. An
	 * explicit JSON null still sets it to null.
	 */
	@SerializedName("message")
	public List<MessageModel> messages = new ArrayList<MessageModel>();
	
}
