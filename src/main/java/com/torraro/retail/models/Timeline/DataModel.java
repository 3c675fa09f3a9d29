/*
 * Holds one timeline row with store, survey, user, check-in, delivery, profile-status and
 * permission fields, and serves as a list item through ItemChangeAble. getListStatusView turns
 * profile_status_list into the labels to show. As a side effect it stores in currentStep the
 * position of profile_status among them, so callers should read currentStep only after calling it.
 * areItemsTheSame tells the list whether two rows are one record, and getType picks the row
 * layout.
 */
package com.torraro.retail.models.Timeline;

import com.torraro.retail.base.recycle.ItemChangeAble;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.models.storePerformance.ShareModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataModel implements Serializable, ItemChangeAble {

    public String pack_id;
    public String area_id;
    public String do_task;
    public String storeid;
    public String storelocationid;
    public String storename;
    public String task;
    public String monthly_target;
    public String sales;
    public String sale;
    public String icon;
    public String total_time;
    public String surveyid;
    public String surveyname;
    public String address;
    public String latitude;
    public String longitude;
    public String checkin_time;
    public String checkout_time;
    public String checkin;
    public String last_checkin_time;
    public String user_id;
    public String user_name;
    public String user_avatar;
    public String created_by;
    public String created_date;
    public String user_device_id;
    public String user_device_type;
    public String order_id;
    public String qty;
    public String profile_status;
    public String profile_status_name;
    public String can_register_address;
    public String can_register_contact;
    public String can_register_email;
    public String can_register_phone;
    public String can_register_store_name;
    public String can_update_address;
    public String can_update_contact;
    public String can_update_email;
    public String can_update_phone;
    public String can_update_store_name;
    public String pending_data;
    public String approved_data;
    public String rejected_data;
    public String incentive;
    public String incentive_data;
    public String redo_id;
    public String redo_url;
    public String companyid;
    public String bzpanelistid;
    /**
     * Keys are compared with profile_status, and values become the labels in getListStatusView. A
     * HashMap has no set iteration order, so the label order and the step index follow its
     * internal order, not insertion order.
     */
    public Map<String, String> profile_status_list = new HashMap<>();
    /**
     * Set by getListStatusView; stays 0 until that method finds a key equal to profile_status.
     */
    public int currentStep = 0;
    public String use_after_checkin;
    public int delivery_type;
    public String delivery_status_name;
    public String delivery_user_id;
    public String delivery_formated_address;
    public String telephone;
    public String delivery_phone;

    public String request_type;

    public String customer_info_businessid;
    public String location_latitude;
    public String location_longitude;
    public String record_latitude;
    public String record_longitude;
    public String record_detail_id;

    public QuestionSOAModel question_soa;


    public String contact_person;
    public String district_id;
    public String comment;
    public ArrayList<TimelineResponseModel> responses;

    public String name;
    public String email;
    public String dateremoved;
    public String removedby;
    public String panelistid;
    public String type;
    public String verificationtype;
    public ArrayList<String> images;
    public ArrayList<String> avatar_images;

    public ArrayList<GraphDataModel> graphDataModel;

    public String enable_album;

    public boolean isViewedMore;

    public String show_capture_avatar;
    public String show_capture_store;
    public String show_email;

    public boolean isSelected = false;

    public int view_type;

    public ShareModel share;

    public String mandatory_upload_selfie;
    public String mandatory_upload;

    /**
     * The only field in this class with Expose, which matters if Gson is set to skip fields
     * without it; its JSON key is "buttons_status".
     */
    @Expose
    @SerializedName("buttons_status")
    public ButtonStatus buttonStatus;

    /**
     * Walks the map once, adding each value and counting positions from 0; when a key equals
     * profile_status, that position goes into currentStep. For example, with entries iterated as
     * "1"->"New" then "2"->"Approved" and profile_status "2", it returns [New, Approved] and sets
     * currentStep to 1. If no key matches, or profile_status is null, currentStep keeps its
     * previous value. An empty map gives an empty list.
     */
    public List<String> getListStatusView() {
        int i = 0;
        List<String> array = new ArrayList<>();
        for (Map.Entry<String, String> next : profile_status_list.entrySet()) {
            if (next.getKey().equals(profile_status)) {
                currentStep = i;
            }
            array.add(next.getValue());
            i++;
        }
        return array;
    }

    /**
     * False when customer_info_businessid is null, empty or "0"; any other value, such as "15",
     * counts as a customer. The null check comes first, so equals is never called on null.
     */
    public boolean isCustomerAvailable() {
        return !(customer_info_businessid == null || customer_info_businessid.equals("") || customer_info_businessid.equals("0"));
    }

    /**
     * Rows match only when user_id, surveyid and created_date are all equal. If any of the three
     * is null on this item, the answer is false, even when the other item holds the same nulls.
     * Such rows are therefore never treated as the same record.
     */
    @Override
    public boolean areItemsTheSame(Object newItem) {
        if (newItem instanceof DataModel) {
            if (user_id == null || surveyid == null || created_date == null) return false;
            return user_id.equals(((DataModel) newItem).user_id) &&
                    surveyid.equals(((DataModel) newItem).surveyid) &&
                    created_date.equals(((DataModel) newItem).created_date);
        }
        return false;
    }


    @Override
    public int getType() {
        // view types used by the list adapter: route setting, delivery, default item
        if (isRouteSetting) {
            return AppConstant.VIEW_TYPE_ROUTE_SETTING;
        }

        // Checked after isRouteSetting, so a route-setting row with delivery_type 1 still gets the
        // route layout. Any delivery_type other than 1, including the default 0, falls to the
        // check-in layout.
        if (delivery_type == 1) {
            return AppConstant.VIEW_TYPE_DELIVERY;
        }

        return AppConstant.VIEW_TYPE_CHECK_IN_ITEM_ITEM;
    }

    /**
     * Defaults to false, so rows not marked as route settings go on to the delivery check in
     * getType.
     */
    public boolean isRouteSetting;
    public String location_notfound;
    public String location_notfound_type;
    public String location_closed;
    public String store_closed_id;
    public String store_not_check;
    public String store_status;
    public String store_type;

    public String isnew;
    public String approval_item;
    public String approve_editable;

}
