/*
 * Carries the many optional fields of one notification or timeline entry as public mutable
 * members. Most are raw strings as the server sends them, and nested lists and models hold images,
 * responses, graph data and a share block. There is no @SerializedName, so Gson matches JSON keys
 * to these exact Java names. convertToComment copies the few fields a comment needs into a new
 * CommentModel.
 */
package com.torraro.retail.models.noti;

import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.Timeline.GraphDataModel;
import com.torraro.retail.models.Timeline.QuestionSOAModel;
import com.torraro.retail.models.Timeline.TimelineResponseModel;
import com.torraro.retail.models.storePerformance.ShareModel;

import java.io.Serializable;
import java.util.ArrayList;

public class NotiDetailDataModel implements Serializable{

    public String content;
    /**
     * Builds a fresh CommentModel on each call from only isImage, img_url, content and
     * business_panellist_id. Other fields, such as comment or avatar, are not carried over.
     */
    public CommentModel convertToComment() {
        CommentModel commentModel = new CommentModel();
        commentModel.isImage = isImage;
        commentModel.img_url = img_url;
        commentModel.content = content;
        commentModel.business_panellist_id = business_panellist_id;
        return commentModel;
    }
    public boolean isImage;
    public boolean isContent;
    public boolean isRouteSetting;

    public boolean isViewedMore;
    /**
     * Gson matches by exact name, so "view_type" fills view_type and "viewType" fills viewType.
     * The two are not linked, and each stays 0 when its key is missing.
     */
    public int view_type;
    public int viewType;

    public String id;
    public String comment;
    public String img_url;
    public String business_panellist_id;
    public String name;
    public String latitude;
    public String longitude;

    public String record_detail_id;

    public String surveyname;
    public String username;
    public String created_date;
    public String date;
    public String incentive;
    public String incentive_data;
    public String date_formated;
    public String surveyid;
    public String do_task;
    public ShareModel share;
    public String storename;
    public String verificationtype;

    public String avatar;

    public String storelocationid;
    public String enable_album;
    public String show_capture_store;
    public String checkin_time;
    public String checkin;
    public String checkout_time;
    public String mandatory_upload_selfie;
    public String store_not_check;
    public String pending_data;
    public String panellist_id;
    /**
     * Like every list field here, this stays null unless the JSON has the key, so check for null
     * before iterating.
     */
    public ArrayList<String> avatar_images;

    public String approved_data;
    public String rejected_data ;
    public String removedby ;
    public String telephone;
    public String address;
    public String district_id;
    public String use_after_checkin;
    public String last_checkin_time;

    public String email;
    public String area_id;
    public String companyid;
    public String contact_person;

    public String created_by;
    public String user_name;
    public String location_notfound;
    public String request_type;
    public ArrayList<String> images;

    public String record_latitude;
    public String record_longitude;
    public String redo_id;

    public String redo_url;
    public String store_status;
    public String dateremoved;
    public String task;
    public String type;
    public String store_closed_id;
    public String sales;
    public String monthly_target;
    public String qty;
    public String sale;
    public String location_latitude;
    public String location_longitude;
    public String location_notfound_type;
    public String profile_status;
    public String profile_status_name;
    public String location_closed;
    public QuestionSOAModel question_soa;
    public String question_id;
    public String icon;
    public ArrayList<TimelineResponseModel> responses;
    public ArrayList<GraphDataModel> graphDataModel;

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
    public String storeid;
    public String panelistid;
    public String bzpanelistid;
    public String customer_info_businessid;
    public String user_id;
    public String store_type;
    public String user_avatar;

    public String isnew;
    public String show_capture_avatar;
    public String show_email;

    public String total_time;

}
