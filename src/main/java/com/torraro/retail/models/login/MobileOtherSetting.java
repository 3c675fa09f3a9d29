/*
 * Holds the mobile_other_setting object from the login response and lets LoginModel carry it
 * inside its own Parcel. Gson maps the JSON keys onto mostly String fields. The Parcel constructor
 * and writeToParcel move five fields in one fixed order: clearOfflineDataInterval, categoryToShow,
 * addProductCode, addStoreCode and useKFor1000.
 */
package com.torraro.retail.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileOtherSetting implements Parcelable {

    /**
     * These flags are Strings, unlike the Integer flags in LoginModel, so they compare by text, as
     * in "1".equals(show_tab_store), and a missing key leaves null.
     */
    @SerializedName("show_tab_store")
    @Expose
    public String show_tab_store;
    @SerializedName("show_tab_team")
    @Expose
    public String show_tab_team;
    @SerializedName("show_tab_me")
    @Expose
    public String show_tab_me;
    @SerializedName("clear_offline_data_interval")
    @Expose
    public String clearOfflineDataInterval;
    @SerializedName("add_store_code")
    @Expose
    public String addStoreCode;
    @SerializedName("add_product_code")
    @Expose
    public String addProductCode;
    @SerializedName("category_to_show")
    @Expose
    public String categoryToShow;
    /**
     * Gson builds this class through the public no-argument constructor, so these initializers run
     * first. A response that omits show_timeline_total keeps "1", one that omits use_blue keeps
     * "1", and one that omits show_order_delivery_date keeps "0".
     */
    @SerializedName("show_timeline_total")
    @Expose
    public String show_timeline_total = "1";
    @SerializedName("show_order_delivery_date")
    @Expose
    public String show_order_delivery_date = "0";
    @SerializedName("use_blue")
    @Expose
    public String use_blue = "1";
    /**
     * The only Integer among these settings, so a missing key leaves null and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("use_k_for_1000")
    @Expose
    public Integer useKFor1000;
    @SerializedName("can_edit_location")
    @Expose
    public String can_edit_location;
    @SerializedName("show_search_box")
    @Expose
    public String show_search_box;
    @SerializedName("checkin_group_require")
    @Expose
    public String checkin_group_require;
    @SerializedName("img_scale_percent")
    @Expose
    public String img_scale_percent;
    @SerializedName("show_order_id")
    @Expose
    public String show_order_id;
    @SerializedName("show_order_pup_id")
    @Expose
    public String show_order_pup_id;
    @SerializedName("show_order_pack_id")
    @Expose
    public String show_order_pack_id;
    @SerializedName("show_member_loginid")
    @Expose
    public String show_member_loginid;
    @SerializedName("show_member_address")
    @Expose
    public String show_member_address;
    @SerializedName("show_member_phone")
    @Expose
    public String show_member_phone;
    @SerializedName("can_show_button_customer_info")
    @Expose
    public String can_show_button_customer_info;
    @SerializedName("can_show_button_delete")
    @Expose
    public String can_show_button_delete;
    @SerializedName("can_edit_task")
    @Expose
    public String can_edit_task;
    @SerializedName("use_app_for_panel_manangement")
    @Expose
    public String use_app_for_panel_manangement;

    /**
     * Because Gson uses this constructor, the field initializers above also apply to parsed
     * instances.
     */
    public MobileOtherSetting() {
    }

    /**
     * Reads values in the order writeToParcel writes them. A field that is not read here keeps its
     * initializer in the rebuilt object, such as "1" for use_blue, or null when it has none.
     */
    protected MobileOtherSetting(Parcel in) {
        clearOfflineDataInterval = (String) in.readValue(String.class.getClassLoader());
        categoryToShow = (String) in.readValue(String.class.getClassLoader());
        addProductCode = (String) in.readValue(String.class.getClassLoader());
        addStoreCode = (String) in.readValue(String.class.getClassLoader());
        useKFor1000 = (Integer) in.readValue(Integer.class.getClassLoader());

    }

    public String getClearOfflineDataInterval() {
        return clearOfflineDataInterval;
    }

    public void setClearOfflineDataInterval(String clearOfflineDataInterval) {
        this.clearOfflineDataInterval = clearOfflineDataInterval;
    }

    public Integer getUseKFor1000() {
        return useKFor1000;
    }

    public void setUseKFor1000(Integer useKFor1000) {
        this.useKFor1000 = useKFor1000;
    }

    public String getCategoryToShow() {
        return categoryToShow;
    }

    public void setCategoryToShow(String categoryToShow) {
        this.categoryToShow = categoryToShow;
    }

    public String getAddProductCode() {
        return addProductCode;
    }

    public void setAddProductCode(String addProductCode) {
        this.addProductCode = addProductCode;
    }

    public String getAddStoreCode() {
        return addStoreCode;
    }

    public void setAddStoreCode(String addStoreCode) {
        this.addStoreCode = addStoreCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in MobileOtherSetting(Parcel)
        dest.writeValue(clearOfflineDataInterval);
        dest.writeValue(categoryToShow);
        dest.writeValue(addProductCode);
        dest.writeValue(addStoreCode);
        dest.writeValue(useKFor1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when LoginModel's Parcel constructor reads the nested value
     * with this class's loader.
     */
    public static final Creator<MobileOtherSetting> CREATOR = new Creator<MobileOtherSetting>() {
        @Override
        public MobileOtherSetting createFromParcel(Parcel in) {
            return new MobileOtherSetting(in);
        }

        @Override
        public MobileOtherSetting[] newArray(int size) {
            return new MobileOtherSetting[size];
        }
    };

}
