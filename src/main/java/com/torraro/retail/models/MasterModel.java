/*
 * Gson-mapped post with an id, images, brand, publish date, author name, photo, content and an
 * image list. Most strings start as "", but content and list_img stay null when absent.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterModel implements Serializable {
	/**
	 * Primitive int, so it is 0 when "id" is missing.
	 */
	@SerializedName("id")
	public int		id;

	@SerializedName("images")
	public String	images		= "";

	@SerializedName("brand_name")
	public String	brand_name	= "";

	@SerializedName("pubdate")
	public String	pubdate		= "";

	@SerializedName("fullname")
	public String	fullname	= "";

	@SerializedName("photo")
	public String	photo		= "";

	@SerializedName("content")
	public String	content;

	/**
	 * JSON array read into a String array; null when absent.
	 */
	@SerializedName("list_img")
	public String[] list_img;
}
