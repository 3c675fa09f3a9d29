/*
 * Gson-mapped details of the latest message in a chat entry; every field starts as "", so a key
 * absent from the JSON leaves an empty string rather than null.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendListLastMessageModel implements Serializable {
	@SerializedName("fullname")
	public String	fullname			= "";

	@SerializedName("message_content")
	public String	message_content		= "";

	@SerializedName("message_type")
	public String	message_type		= "";

	@SerializedName("created_date")
	public String	created_date		= "";
}
