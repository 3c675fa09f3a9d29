/*
 * Answer payload for one question, holding answer ids, text in content/content2/content3, numbers,
 * prices, ranking, matrix and choice data, meta content and an optional JSON string of multiple
 * inputs. The constructors decide which text slot receives a value from the question type or a
 * flag, and setMultipleInput builds multipleinput from a sub-category's unit and days.
 */
package com.torraro.retail.models;

import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostAnswerAnswerModel implements Serializable {

	@SerializedName("answerid")
	public String	answerid;

	@SerializedName("hanswerid")
	public String	hanswerid;

	/**
	 * content, content2 and content3 start as "", so an unused slot is empty rather than null.
	 */
	public String	content	= "";

	@SerializedName ("number")
	public String	number;

	public String number_box;

	public String posranking;

	public String panelistanswerid;

	private String matrixContent;

	private String rankingContent;

	private String choiceContent;

	private String saveOtherComment;

	/**
	 * Unannotated list of meta entries; null until assigned.
	 */
	public ArrayList<MetaContentModel>	meta_content;

	/**
	 * Private and written in this class only by setMultipleInput.
	 */
	@SerializedName("multipleinput")
	private String						multipleinput;

	public String	content2					= "";
	public String	content3					= "";
	public double	unit_box;
	public String	englishcontent;
	public String	real_price;
	public String	real_price_box;
	public String	price_custom;
	public String	price_custom_box;
	public String	days;
	public double	numberD;

	public PostAnswerAnswerModel() {
	}

	public PostAnswerAnswerModel(String answerid) {
		this.answerid = answerid;
	}

	public PostAnswerAnswerModel(String answerid, String hanswerid) {
		this.answerid = answerid;
		this.hanswerid = hanswerid;
	}

	public PostAnswerAnswerModel(String answerid, String hanswerid,
								 String number, String number_box) {
		this.answerid = answerid;
		this.hanswerid = hanswerid;
		this.number = number;
		this.number_box = number_box;
	}

	/**
	 * questionType must be non-null, since equals is called on it. Types "9", "17", "27" and "35"
	 * store date in content and quantity in content2 but no hanswerid. Types "18", "10", "24" and
	 * "32" store the same plus hanswerid. Any other type keeps only answerid, so "10" fills three
	 * fields and "5" fills none.
	 */
	public PostAnswerAnswerModel(String answerid, String hanswerid,
								 String date, String quantity, String questionType) {
		this.answerid = answerid;
		if (!questionType.equals("9") && !questionType.equals("17")
				&& !questionType.equals("27") && !questionType.equals("35")) {
			if (questionType.equals("18") || questionType.equals("10")
					|| questionType.equals("24") || questionType.equals("32")) {
				this.hanswerid = hanswerid;
				this.content = date;
				this.content2 = quantity;
			}
		} else {
			this.content = date;
			this.content2 = quantity;
		}
	}

	/**
	 * isOtherAnswer true puts the text in content, false in content2; the unused slot stays "".
	 */
	public PostAnswerAnswerModel(String answerid, String hanswerid,
								 String content, boolean isOtherAnswer) {
		this.answerid = answerid;
		this.hanswerid = hanswerid;
		if (isOtherAnswer)
			this.content = content;
		else
			this.content2 = content;
	}

	/**
	 * Same content/content2 split keyed on isImage, with no hanswerid.
	 */
	public PostAnswerAnswerModel(String answerid, String content,
								 boolean isImage) {
		this.answerid = answerid;
		if (isImage) {
			this.content = content;
		} else {
			this.content2 = content;
		}
	}


	public String getChoiceContent() {
		return choiceContent;
	}

	public void setChoiceContent(String choiceContent) {
		this.choiceContent = choiceContent;
	}

	public String getRankingContent() {
		return rankingContent;
	}

	public void setRankingContent(String rankingContent) {
		this.rankingContent = rankingContent;
	}

	public String getMatrixContent() {
		return matrixContent;
	}

	public void setMatrixContent(String matrixContent) {
		this.matrixContent = matrixContent;
	}

	public String getSaveOtherComment() {
		return saveOtherComment;
	}

	public void setSaveOtherComment(String saveOtherComment) {
		this.saveOtherComment = saveOtherComment;
	}

	/**
	 * Cho phan ghi multiple
	 */
	public void setMultipleInput(List<InputMultipleSellModel> data,
								 SubCategoryChild subCategoryChild) {
		// Null or empty data, or a null subCategoryChild, leaves multipleinput null rather than
		// "{}".
		if (data == null || data.isEmpty() || subCategoryChild == null) {
			multipleinput = null;
		} else {
			try {
				JSONObject allObject = new JSONObject();
				// An input with id "number" adds subCategoryChild.unit under "number", and one
				// with "days" adds subCategoryChild.days. Other ids add nothing, and a repeated id
				// writes the same key again.
				for (InputMultipleSellModel inputMultipleSellModel : data) {
					if (inputMultipleSellModel.getId().equals("number")) {
						allObject.put("number", subCategoryChild.unit);
					} else if (inputMultipleSellModel.getId().equals("days")) {
						allObject.put("days", subCategoryChild.days);
					}
				}
				// For ids "number", "days" and "x", the string holds just the "number" and "days"
				// keys.
				multipleinput = allObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
				multipleinput = null;
			}
		}
	}

}
