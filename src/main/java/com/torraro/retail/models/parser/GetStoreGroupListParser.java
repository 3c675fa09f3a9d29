/*
 * Gson target for a store-group list reply: success, code and result strings, the
 * RetailChannelNoGPS groups, and a start and end date kept as text.
 */
package com.torraro.retail.models.parser;

import com.torraro.retail.models.RetailChannelNoGPS;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetStoreGroupListParser implements Serializable
{
	@SerializedName("success")
	public String success;
	@SerializedName("code")
	public String code;
	@SerializedName("result")
	public String result;
	@SerializedName("storeGroupList")
	public ArrayList<RetailChannelNoGPS> storeGroupList;
	@SerializedName("start_date")
	public String start_date ;
	@SerializedName("end_date")
	public String end_date;
	public String pastdate_limit;
}
