/*
 * Display model for one answer option, holding id, local and English text, an image, an "others"
 * type, chosen and correct flags and piping ids. getContent picks the text language from the
 * stored "current_language" setting, getOthers turns a blank othersType into "0", and clone copies
 * a chosen subset of fields into a new instance.
 */
package com.torraro.retail.models;

import com.torraro.retail.helpers.AppHelper;

import java.io.Serializable;
import java.util.List;

public class ItemOptionModel implements Serializable {
	public String	id;
	public String	content;
	public String imagecontent;
	public String	englishcontent;

	public String	othersType;
	public List<String> commonImages;

	public String choosen;
	public String correct_answer;

	public boolean isChosen;

	public String mapping_id;
	public String his_selected;
	public String hhanswerid;
	public String hquestionid;
	public String vis_selected;
	public String vhanswerid;
	public String vquestionid;

	public String othersComment = "";

	public int itemViewType;

	public String mandatory;

	/**
	 * Only id, content and imagecontent are set to ""; the other String fields stay null.
	 */
	public ItemOptionModel() {
		id = "";
		content = "";
		imagecontent = "";
	}

	public ItemOptionModel(String id, String content) {
		this.id = id;
		this.content = content;
		this.imagecontent = "";
	}

	public ItemOptionModel(String id, String content, String imageContent) {
		this.id = id;
		this.content = content;
		this.imagecontent = imageContent;
	}

	public ItemOptionModel(String id, String content, String imageContent, String others) {
		this.id = id;
		this.content = content;
		this.imagecontent = imageContent;
		this.othersType = others;
	}

	/**
	 * Yields "0" when othersType is null or only whitespace, so " " gives "0" and "2" gives "2".
	 */
	public String getOthers() {
		if (othersType != null && othersType.trim()
				.length() > 0)
			return othersType;
		return "0";
	}

	public void setOthers(String others) {
		this.othersType = others;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Reads "current_language" (default "vi"). For "en" it prefers a non-blank englishcontent,
	 * else content; for any other value it prefers a non-blank content, else englishcontent. With
	 * "en", englishcontent " " and content "A", it returns "A". The result can still be null when
	 * both are null.
	 */
	public String getContent() {
		if (AppHelper.sp.getString("current_language", "vi")
				.equals("en")) {
			if (englishcontent != null && englishcontent.trim()
					.length() > 0) {
				return englishcontent;
			} else {
				return content;
			}
		} else {
			if (content != null && content.trim()
					.length() > 0) {
				return content;
			} else {
				return englishcontent;
			}
		}
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imagecontent;
	}

	public void setImageUrl(String url) {
		this.imagecontent = url;
	}

	/**
	 * Builds a new instance field by field; commonImages, mapping_id and the h/v piping ids are
	 * not copied and stay null in the copy.
	 */
	@Override
	public ItemOptionModel clone() {
		ItemOptionModel itemOptionClone = new ItemOptionModel();
		itemOptionClone.id = id;
		itemOptionClone.content = content;
		itemOptionClone.englishcontent = englishcontent;
		itemOptionClone.imagecontent = imagecontent;
		itemOptionClone.othersType = othersType;
		itemOptionClone.isChosen = isChosen;
		itemOptionClone.choosen = choosen;
		itemOptionClone.correct_answer = correct_answer;
		itemOptionClone.itemViewType = itemViewType;
		itemOptionClone.mandatory = mandatory;
		itemOptionClone.othersComment = othersComment;
		return itemOptionClone;
	}
}
