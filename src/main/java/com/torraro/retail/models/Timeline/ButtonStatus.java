/*
 * Holds per-item permission and display flags, all kept as strings and mapped to JSON keys through
 * Gson's Expose and SerializedName. The class can travel between Android components as a
 * Parcelable, or through Java serialization. The Parcel constructor and writeToParcel move the ten
 * fields in one fixed order, so the two must change together.
 */
package com.torraro.retail.models.Timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ButtonStatus implements Serializable, Parcelable {//buttons_status

    /**
     * Fixes the Java serialization version, so serialized copies still load after edits that would
     * change the computed one, as long as the fields stay compatible.
     */
    private final static long serialVersionUID = 795227443088562177L;

    /**
     * With Expose present, these fields are still read and written when Gson is built to exclude
     * fields that lack the annotation.
     */
    @Expose
    @SerializedName("clear_offline_data_interval")
    private String clearOfflineDataInterval;

    @Expose
    @SerializedName("category_to_show")
    private String categoryToShow;

    @Expose
    @SerializedName("add_product_code")
    private String addProductCode;

    @Expose
    @SerializedName("add_store_code")
    private String addStoreCode;

    @Expose
    @SerializedName("use_k_for_1000")
    private String useKFor1000;

    @Expose
    @SerializedName("can_edit_location")
    private String canEditLocation;

    /**
     * canEditTask and canDeleteTask default to "0" when their keys are missing from the JSON; the
     * other flags stay null.
     */
    @Expose
    @SerializedName("can_edit_task")
    private String canEditTask = "0";

    @Expose
    @SerializedName("can_show_button_customer_info")
    private String canShowButtonCustomerInfo;

    /**
     * The Java name differs from its JSON key: this field is read from and written to
     * "can_show_button_delete".
     */
    @Expose
    @SerializedName("can_show_button_delete")
    private String canDeleteTask = "0";

    @Expose
    @SerializedName("approve_editable")
    private String approveEditable;

    public ButtonStatus() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; reordering either side
     * would put each string into the wrong field. readValue returns null for a value written as
     * null, so null flags survive the round trip. This includes a null canEditTask, which
     * overrides its "0" default because field initializers run before this body.
     */
    protected ButtonStatus(Parcel in) {
        clearOfflineDataInterval = (String) in.readValue(String.class.getClassLoader());
        categoryToShow = (String) in.readValue(String.class.getClassLoader());
        addProductCode = (String) in.readValue(String.class.getClassLoader());
        addStoreCode = (String) in.readValue(String.class.getClassLoader());
        useKFor1000 = (String) in.readValue(String.class.getClassLoader());
        canEditLocation = (String) in.readValue(String.class.getClassLoader());
        canEditTask = (String) in.readValue(String.class.getClassLoader());
        canShowButtonCustomerInfo = (String) in.readValue(String.class.getClassLoader());
        canDeleteTask = (String) in.readValue(String.class.getClassLoader());
        approveEditable = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android rebuilds ButtonStatus objects from a Parcel through this static CREATOR; newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Creator<ButtonStatus> CREATOR = new Creator<ButtonStatus>() {
        @Override
        public ButtonStatus createFromParcel(Parcel in) {
            return new ButtonStatus(in);
        }

        @Override
        public ButtonStatus[] newArray(int size) {
            return new ButtonStatus[size];
        }
    };

    public String getClearOfflineDataInterval() {
        return clearOfflineDataInterval;
    }

    public void setClearOfflineDataInterval(String clearOfflineDataInterval) {
        this.clearOfflineDataInterval = clearOfflineDataInterval;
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

    public String getUseKFor1000() {
        return useKFor1000;
    }

    public void setUseKFor1000(String useKFor1000) {
        this.useKFor1000 = useKFor1000;
    }

    public String getCanEditLocation() {
        return canEditLocation;
    }

    public void setCanEditLocation(String canEditLocation) {
        this.canEditLocation = canEditLocation;
    }

    public String getCanEditTask() {
        return canEditTask;
    }

    public void setCanEditTask(String canEditTask) {
        this.canEditTask = canEditTask;
    }

    public String getCanShowButtonCustomerInfo() {
        return canShowButtonCustomerInfo;
    }

    public void setCanShowButtonCustomerInfo(String canShowButtonCustomerInfo) {
        this.canShowButtonCustomerInfo = canShowButtonCustomerInfo;
    }

    public String getCanDeleteTask() {
        return canDeleteTask;
    }

    public void setCanDeleteTask(String canDeleteTask) {
        this.canDeleteTask = canDeleteTask;
    }

    public String getApproveEditable() {
        return approveEditable;
    }

    public void setApproveEditable(String approveEditable) {
        this.approveEditable = approveEditable;
    }

    /**
     * writeValue tags each value with its type, so a null field is stored as null. The order here
     * must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(clearOfflineDataInterval);
        dest.writeValue(categoryToShow);
        dest.writeValue(addProductCode);
        dest.writeValue(addStoreCode);
        dest.writeValue(useKFor1000);
        dest.writeValue(canEditLocation);
        dest.writeValue(canEditTask);
        dest.writeValue(canShowButtonCustomerInfo);
        dest.writeValue(canDeleteTask);
        dest.writeValue(approveEditable);
    }

    /**
     * Returns 0 because none of the fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
