/*
 * Gson-mapped chat or friend entry for a list, holding chat identity, owner, brand, unread count
 * and a nested last-message object. String fields start as "", so keys absent from the JSON stay
 * empty rather than null.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendListModel implements Serializable {
	@SerializedName("type")
	public String	type				= "";

	@SerializedName("avatar")
	public String	avatar				= "";

	@SerializedName("number_new_message")
	public String	number_new_message	= "";

	@SerializedName("chatid")
	public String	chatid				= "";

	@SerializedName("chatname")
	public String	chatname			= "";

	@SerializedName("owner")
	public String	owner				= "";

	@SerializedName("email")
	public String	email				= "";

	/**
	 * Read from the JSON key "brandid", not "brand_id".
	 */
	@SerializedName("brandid")
	public String	brand_id			= "";

	@SerializedName("brand_name")
	public String	brand_name			= "";

	@SerializedName("member_type")
	public String	member_type			= "";

	/**
	 * Starts as an empty object, so a response without "last_message" still gives a non-null
	 * nested model.
	 */
	@SerializedName("last_message")
	public FriendListLastMessageModel	last_message		= new FriendListLastMessageModel();

	public boolean isChosen = false;
}
