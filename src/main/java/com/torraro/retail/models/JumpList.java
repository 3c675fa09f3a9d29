/*
 * Gson-mapped jump target for a question, holding its id, a title number and a position, plus a
 * redo answer list. It also implements Parcelable: writeToParcel and the Parcel constructor move
 * only questionid, numbertitle and position, in that fixed order, through the CREATOR.
 */
package com.torraro.retail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * JumpList model
 */
public class JumpList implements Parcelable, Serializable {

	@SerializedName ("questionid")
	@Expose
	private String                questionid;
	@SerializedName ("numbertitle")
	@Expose
	private String                numbertitle;
	@SerializedName ("position")
	@Expose
	private int                   position;
	/**
	 * Not written to the Parcel, so an instance rebuilt through CREATOR gets this fresh empty
	 * list.
	 */
	@SerializedName ("data_redo")
	@Expose
	public  List<AnswerSaleOut> data_redo = new ArrayList<>();

	/**
	 * Parcelable needs this static CREATOR to rebuild instances and arrays when the Parcel is
	 * read.
	 */
	public final static Parcelable.Creator<JumpList> CREATOR = new Creator<JumpList>() {
		@Override
		public JumpList createFromParcel(Parcel in) {
			return new JumpList(in);
		}

		@Override
		public JumpList[] newArray(int size) {
			return new JumpList[size];
		}
	};

	/**
	 * Reads values in the order writeToParcel wrote them: questionid, numbertitle, position;
	 * changing one side without the other mixes up fields or breaks the cast.
	 */
	protected JumpList(Parcel in) {
		this.questionid = ((String)in.readValue((String.class.getClassLoader())));
		this.numbertitle = ((String)in.readValue((String.class.getClassLoader())));
		// writeValue boxed the int as an Integer, so this unboxes it back; a null read here would
		// throw.
		this.position = ((int)in.readValue((Integer.class.getClassLoader())));
	}

	public JumpList() {
	}

	/**
	 * @return The questionid
	 */
	public String getQuestionid(){
		return questionid;
	}

	/**
	 * @param questionid
	 *            The questionid
	 */
	public void setQuestionid(String questionid){
		this.questionid = questionid;
	}

	/**
	 * @return The numbertitle
	 */
	public String getNumbertitle(){
		return numbertitle;
	}

	/**
	 * @param numbertitle
	 *            The numbertitle
	 */
	public void setNumbertitle(String numbertitle){
		this.numbertitle = numbertitle;
	}

	/**
	 * @return The position
	 */
	public int getPosition(){
		return position;
	}

	/**
	 * @param position
	 *            The position
	 */
	public void setPosition(int position){
		this.position = position;
	}

	/**
	 * The write order must stay aligned with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(questionid);
		dest.writeValue(numbertitle);
		dest.writeValue(position);
	}

	/**
	 * 0 declares that no file descriptors are in the flattened data.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

}
