/*
 * Gson-mapped location with an address string and an integer storetracking value, which is 0 when
 * absent.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationModel implements Serializable {
	@SerializedName("address")
	public String	address;

	@SerializedName("storetracking")
	public int	storetracking;
}
