/*
 * Describes one store, with each field bound by Gson to a fixed JSON key. A list adapter can match
 * two rows through areItemsTheSame, which compares only the tracking value. isCustomerAvailable
 * tells whether a customer business id is attached.
 */
package com.torraro.retail.database.bean;

import android.os.Parcel;
import android.text.TextUtils;

import com.torraro.retail.base.recycle.ItemChangeAble;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreInfo implements Serializable, ItemChangeAble{
	@SerializedName("id")
	public int id = 0;
	@SerializedName("storename")
	public String storeName = "";
	@SerializedName("address")
	public String address = "";
	@SerializedName("storetracking")
	public String storeId = "";
	@SerializedName("latitude")
	public Double latitude =0.0;
	@SerializedName("longitude")
	public Double longitude =0.0;

	public String customer_info_businessid;

	/**
	 * True only for a non-null value that is neither empty nor "0"; for example null, "" and "0"
	 * all give false, while "12" gives true.
	 */
	public boolean isCustomerAvailable(){
		if (this.customer_info_businessid != null
				&& !this.customer_info_businessid.equals("")
				&& !this.customer_info_businessid.equals("0"))
			return true;
		else
			return false;
	}

    /**
     * Reads id, storeName, address and storeId in that order; the coordinates keep their 0.0
     * initializers and the customer id stays null.
     */
    protected StoreInfo(Parcel in) {
		id = in.readInt();
		storeName = in.readString();
		address = in.readString();
		storeId = in.readString();
	}

    public StoreInfo(Double latitude, Double longitude,String storeName,String address,String storeId, int id) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.storeName = storeName;
		this.address = address;
		this.storeId = storeId;
		this.id = id;
	}

	/**
	 * Compares storeId by content and returns true when the two store ids are equal.
	 */
	@Override
	public boolean areItemsTheSame(Object obj){
		if (obj instanceof  StoreInfo){
			// TextUtils.equals treats two nulls as equal, so two stores that both lack a tracking
			// value count as the same item.
			if (TextUtils.equals(this.storeId, ((StoreInfo) obj).storeId))
				return true;
		}
		return false;
	}

}
