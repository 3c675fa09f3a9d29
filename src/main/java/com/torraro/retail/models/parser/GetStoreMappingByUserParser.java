/*
 * Gson target for a user's store-mapping reply. It holds result, a start and end date, the last
 * mapping id and pastdate_limit as strings, and the StoreModel list under "data". Each field stays
 * null when its key is absent.
 */
package com.torraro.retail.models.parser;

import com.torraro.retail.models.StoreModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetStoreMappingByUserParser implements Serializable
{

	@SerializedName("result")
	public String result;
	@SerializedName("start_date")
	public String start_date;
	@SerializedName("end_date")
	public String end_date;
	@SerializedName("last_mapping_id")
	public String last_mapping_id;
	@SerializedName("data")
	public ArrayList<StoreModel> data;
	@SerializedName("pastdate_limit")
	public String pastdate_limit;
}
