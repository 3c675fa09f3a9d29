/*
 * Gson-mapped message or survey item in a list: type, survey id, title, body text, attachments,
 * video, dates, sender and brand data, plus the surveys that can follow. Fields carrying @Expose
 * come from the JSON; item_status, image, survey_name and msg_type carry no annotations and would
 * be skipped by a Gson built to require @Expose.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageModel implements Serializable {

	/**
	 * Unannotated int holding local item state; 0 until something sets it.
	 */
	public int	item_status;
	@SerializedName ("type")
	@Expose
	public String					type;
	@SerializedName ("surveyid")
	@Expose
	public String					surveyid;
	@SerializedName ("title")
	@Expose
	public String								title;
	@SerializedName ("description")
	@Expose
	public String					description;
	@SerializedName ("content")
	@Expose
	public String					content;
	@SerializedName ("brief")
	@Expose
	public String					brief;
	@SerializedName ("attachment")
	@Expose
	public String				attachment;
	@SerializedName ("attachment_name")
	@Expose
	public String				attachmentName;
	@SerializedName ("video")
	@Expose
	public String				video;
	@SerializedName ("date_created")
	@Expose
	public String				dateCreated;
	@SerializedName ("available_for_public_user")
	@Expose
	public String				availableForPublicUser;
	/**
	 * Typed as Object, so Gson yields whatever the JSON value is, such as a String, a Double or a
	 * map.
	 */
	@SerializedName ("until")
	@Expose
	public Object			until;
	/**
	 * Stays null, not empty, when "next_survey" is missing.
	 */
	@SerializedName ("next_survey")
	@Expose
	public List<NextSurvey> nextSurvey		= null;
	@SerializedName ("photo")
	@Expose
	public String				photo;
	@SerializedName ("item_id")
	@Expose
	public String				itemId;
	/**
	 * Boxed Integer, so an absent "total_msg" gives null rather than 0.
	 */
	@SerializedName ("total_msg")
	@Expose
	public Integer				totalMsg;
	@SerializedName ("images")
	@Expose
	public String[]					images			= null;
	/**
	 * Single image kept apart from the images array and not mapped from any JSON key by
	 * annotation.
	 */
	public String						image;
	@SerializedName ("fullname")
	@Expose
	public String				fullname;
	@SerializedName ("owner")
	@Expose
	public String				owner;
	@SerializedName ("customer")
	@Expose
	public String				customer;
	@SerializedName ("brand_name")
	@Expose
	public String				brandName;
	public String				survey_name;
	public String				msg_type;
}
