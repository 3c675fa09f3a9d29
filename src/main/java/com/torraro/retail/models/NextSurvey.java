/*
 * Survey reference (id, title, verification type and hash) that Gson can fill from JSON and that
 * can cross components as a Parcelable. writeToParcel and the protected Parcel constructor handle
 * the four strings in one fixed order, and CREATOR calls that constructor to rebuild an instance.
 */
package com.torraro.retail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NextSurvey implements Serializable, Parcelable {

	@SerializedName ("surveyid")
	@Expose
	private String                    surveyid;
	@SerializedName ("title")
	@Expose
	private String                    title;
	@SerializedName ("verificationtype")
	@Expose
	private String                    verificationtype;
	@SerializedName ("hash")
	@Expose
	private String                    hash;
	/**
	 * Static CREATOR required by Parcelable; newArray only allocates, leaving every slot null.
	 */
	public final static Parcelable.Creator<NextSurvey> CREATOR = new Creator<NextSurvey>() {
		public NextSurvey createFromParcel(Parcel in) {
			return new NextSurvey(in);
		}

		public NextSurvey[] newArray(int size) {
			return new NextSurvey[size];
		}

	};

	/**
	 * Read order matches writeToParcel exactly: surveyid, title, verificationtype, hash;
	 * reordering either side swaps values between fields.
	 */
	protected NextSurvey(Parcel in) {
		this.surveyid = ((String)in.readValue((String.class.getClassLoader())));
		this.title = ((String)in.readValue((String.class.getClassLoader())));
		this.verificationtype = ((String)in.readValue((String.class.getClassLoader())));
		this.hash = ((String)in.readValue((String.class.getClassLoader())));
	}

	public NextSurvey() {
	}

	/**
	 * @return The surveyid
	 */
	public String getSurveyid() {
		return surveyid;
	}

	/**
	 * @param surveyid
	 *            The surveyid
	 */
	public void setSurveyid(String surveyid) {
		this.surveyid = surveyid;
	}

	/**
	 * @return The title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            The title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return The verificationtype
	 */
	public String getVerificationtype() {
		return verificationtype;
	}

	/**
	 * @param verificationtype
	 *            The verificationtype
	 */
	public void setVerificationtype(String verificationtype) {
		this.verificationtype = verificationtype;
	}

	/**
	 * @return The hash
	 */
	public String getHash() {
		return hash;
	}

	/**
	 * @param hash
	 *            The hash
	 */
	public void setHash(String hash) {
		this.hash = hash;
	}

	/**
	 * readValue/writeValue keep null strings as null across the Parcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(surveyid);
		dest.writeValue(title);
		dest.writeValue(verificationtype);
		dest.writeValue(hash);
	}

	/**
	 * 0 means the Parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
}
