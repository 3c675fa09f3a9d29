/*
 * Groups a timeline reply: DataModel rows in data and store_not_check, two lists of POStatusModel,
 * and the result, total, is_end and update-time strings. It also holds a delivery_type int and a
 * StoreDataModel in storedata.
 */
package com.torraro.retail.models.Timeline;

import com.torraro.retail.masan.questions.timelines.models.POStatusModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TimelineParser implements Serializable {

    public ArrayList<DataModel> data;
    public ArrayList<POStatusModel> button_status_list;
    public ArrayList<POStatusModel> order_status_list;
    public String result;
    public String total;
    public String companyid;
    public String updatedatetime;

    public int delivery_type;

    public ArrayList<DataModel> store_not_check;

    public String is_end;
    /**
     * The field is public, but its type is package-private, so code outside this package cannot
     * declare a variable of type StoreDataModel.
     */
    public StoreDataModel storedata;
}
