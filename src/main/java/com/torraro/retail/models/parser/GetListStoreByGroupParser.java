/*
 * Gson target for a store-by-group reply: success, code and result as raw strings, plus the
 * StoreModelNoGPS entries from storeList, which stays null when the key is absent.
 */
package com.torraro.retail.models.parser;

import com.torraro.retail.models.StoreModelNoGPS;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetListStoreByGroupParser implements Serializable
{

	@SerializedName("success")
	public String success;
	@SerializedName("code")
	public String code;
	@SerializedName("result")
	public String result;
	@SerializedName("storeList")
	public ArrayList<StoreModelNoGPS> storeList;

}
