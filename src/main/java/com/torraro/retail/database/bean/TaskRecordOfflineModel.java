/*
 * Keeps one task record's answers and image list for offline use, and can move through Java
 * serialization, Gson and an Android Parcel. The Parcel path writes and reads the same four fields
 * in one fixed order.
 */
package com.torraro.retail.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskRecordOfflineModel implements Serializable, Parcelable {
	@SerializedName("id")
	public int id = 0;
	@SerializedName("record_id")
	public String record_id = "";
	@SerializedName("answer_data")
	public String answer_data = "";
	@SerializedName("list_image")
	public String list_image;


	/**
	 * Must read in the order writeToParcel writes: id, record_id, list_image, answer_data;
	 * swapping the two string reads would silently exchange their values.
	 */
	protected TaskRecordOfflineModel(Parcel in) {
		id = in.readInt();
		record_id = in.readString();
		list_image = in.readString();
		answer_data = in.readString();
	}

	public static final Creator<TaskRecordOfflineModel> CREATOR = new Creator<TaskRecordOfflineModel>() {
		@Override
		public TaskRecordOfflineModel createFromParcel(Parcel in) {
			return new TaskRecordOfflineModel(in);
		}

		@Override
		public TaskRecordOfflineModel[] newArray(int size) {
			return new TaskRecordOfflineModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(record_id);
		dest.writeString(list_image);
		dest.writeString(answer_data);
	}

	/**
	 * id stays 0 with this constructor; nRecountNew is stored as answer_data.
	 */
	public TaskRecordOfflineModel(String recordId, String listImage, String nRecountNew) {
		this.record_id = recordId;
		this.list_image = listImage;
		this.answer_data = nRecountNew;
	}
}
