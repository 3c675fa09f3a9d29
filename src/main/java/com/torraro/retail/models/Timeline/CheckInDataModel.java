/*
 * Holds the identifiers, store location and coordinates of one check-in, and turns them into a
 * JSON string through toJSON using org.json.
 */
package com.torraro.retail.models.Timeline;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInDataModel implements Serializable {

    public String rd_id;
    public String request_id;
    public String record_Id;
    public String storelocationid;
    public String real_task_id;
    public String surveyID;
    public double tracking_no;
    public String location_name;
    public String address;
    public String curStorelatitude;
    public String curStorelongitude;

    /**
     * Builds a fresh JSONObject on each call. record_Id goes under the key "record_id", while the
     * other keys match their field names. org.json drops a key whose value is null, so null fields
     * are left out rather than written as null. tracking_no is put as a number; if it is NaN or
     * infinite, put throws JSONException, and the method prints the trace and returns "".
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("record_id", record_Id);
            json.put("storelocationid", storelocationid);
            json.put("real_task_id", real_task_id);
            json.put("surveyID", surveyID);
            json.put("rd_id", rd_id);
            json.put("request_id", request_id);
            json.put("tracking_no", tracking_no);
            json.put("location_name", location_name);
            json.put("address", address);
            json.put("curStorelatitude", curStorelatitude);
            json.put("curStorelongitude", curStorelongitude);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
