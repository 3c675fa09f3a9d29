/*
 * Mutable record of one survey submission: its ids, coordinates and client time kept as strings,
 * task names, and an optional audio file with its duration and the server's record id.
 */
package com.torraro.retail.database.bean;

public class SurveyIdRecordModel {
	public String record_id = "0";
    public String surveyid;
    public String latitude;
    public String longitude;
    public String uuid;
    public String id;
    public String client_time;
    public String request_id;
    public String rd_id;
	public String tracking_no;
	public String real_task_id;
	/**
	 * Private and reached only through the accessors below; starts at "0" like record_id.
	 */
	private String checkout_type = "0";
	public String saved_task_name = "";
	public String finished_task = "";

	public String audioFilePath;
	public long duration;
	public String created_date;
	public String server_record_id;

	public String getCheckout_type(){
		return checkout_type;
	}

	public void setCheckout_type(String value){
		checkout_type = value;
	}

}
