/*
 * Gson-mapped comment on a message: author name, text, date, photo, creator id and type, plus
 * images given both as one string and as an array. Text fields start as "".
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageCommentModel implements Serializable {
	@SerializedName("fullname")
	public String		fullname		= "";

	@SerializedName("content")
	public String		content			= "";

	@SerializedName("pubdate")
	public String		pubdate			= "";

	@SerializedName("photo")
	public String		photo			= "";

	/**
	 * int fields default to 0 when absent from the JSON.
	 */
	@SerializedName("created_by")
	public int			created_by;

	@SerializedName("images")
	public String		images;

	@SerializedName("list_img")
	public String[]		list_img;

	@SerializedName("created_type")
	public int			created_type;

	public String		urgentcall_detailid;

}
