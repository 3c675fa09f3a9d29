/*
 * Gson-mapped group holding an id and the list of stores under it.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfflineStoreModel implements Serializable {
	@SerializedName("id")
	public String	id;

	/**
	 * Filled from the JSON key "stores"; null when absent.
	 */
	@SerializedName("stores")
	public List<StoreModel>	lstStore;
}
