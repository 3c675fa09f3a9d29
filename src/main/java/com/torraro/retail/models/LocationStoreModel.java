/*
 * Gson-mapped store choice of a location id and a display name.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationStoreModel implements Serializable {
	@SerializedName("storelocationid")
	public String	storelocationid;

	@SerializedName("store_name")
	public String	store_name;

	/**
	 * Returns only store_name, so a view that renders the object through toString shows the name;
	 * it is null when "store_name" was absent.
	 */
	@Override
	public String toString() {
		return store_name;
	}
}
