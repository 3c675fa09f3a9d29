/*
 * Carries a target-setting reply decoded by Gson: a numeric result, GraphDataModel entries,
 * achievement item names and six nullable Integer switches. The same object can also pass between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Getters and
 * setters only read and assign the public fields.
 */
package com.torraro.retail.models.getTargetSettingModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.torraro.retail.models.Timeline.GraphDataModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetTargetSettingResponse implements Parcelable {

    @Expose
    @SerializedName("result")
    public Integer result;


    @Expose
    @SerializedName("data")
    public List<GraphDataModel> data = null;

    @Expose
    @SerializedName("achievement_items")
    public List<String> achievementItems = null;

    /**
     * Boxed Integer rather than int, so a missing key stays null instead of becoming 0; the Parcel
     * code keeps that null through writeValue and readValue.
     */
    @Expose
    @SerializedName("show_category")
    public Integer showCategory;
    @Expose
    @SerializedName("show_brand")
    public Integer showBrand;
    @Expose
    @SerializedName("show_product")
    public Integer showProduct;
    @Expose
    @SerializedName("show_area")
    public Integer showArea;
    @Expose
    @SerializedName("show_store")
    public Integer showStore;
    @Expose
    @SerializedName("use_k_for_1000")
    public Integer useKFor1000;

    public GetTargetSettingResponse() {
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }


    public List<GraphDataModel> getData() {
        return data;
    }

    public void setData(List<GraphDataModel> data) {
        this.data = data;
    }

    public List<String> getAchievementItems() {
        return achievementItems;
    }

    public void setAchievementItems(List<String> achievementItems) {
        this.achievementItems = achievementItems;
    }

    public Integer getShowCategory() {
        return showCategory;
    }

    public void setShowCategory(Integer showCategory) {
        this.showCategory = showCategory;
    }

    public Integer getShowBrand() {
        return showBrand;
    }

    public void setShowBrand(Integer showBrand) {
        this.showBrand = showBrand;
    }

    public Integer getShowProduct() {
        return showProduct;
    }

    public void setShowProduct(Integer showProduct) {
        this.showProduct = showProduct;
    }

    public Integer getShowArea() {
        return showArea;
    }

    public void setShowArea(Integer showArea) {
        this.showArea = showArea;
    }

    public Integer getShowStore() {
        return showStore;
    }

    public void setShowStore(Integer showStore) {
        this.showStore = showStore;
    }

    public Integer getUseKFor1000() {
        return useKFor1000;
    }

    public void setUseKFor1000(Integer useKFor1000) {
        this.useKFor1000 = useKFor1000;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * one side only shifts every later read onto the wrong value.
     */
    protected GetTargetSettingResponse(Parcel in) {
        result = (Integer) in.readValue(Integer.class.getClassLoader());

        // readList fills an existing list, so the lists must exist first
        data = new ArrayList<>();
        // A list written as null comes back here as an empty list, not null, because readList adds
        // nothing for the negative count writeList stores for null.
        in.readList(data, Object.class.getClassLoader());
        achievementItems = new ArrayList<>();
        in.readList(achievementItems, String.class.getClassLoader());
        showCategory = (Integer) in.readValue(Integer.class.getClassLoader());
        showBrand = (Integer) in.readValue(Integer.class.getClassLoader());
        showProduct = (Integer) in.readValue(Integer.class.getClassLoader());
        showArea = (Integer) in.readValue(Integer.class.getClassLoader());
        showStore = (Integer) in.readValue(Integer.class.getClassLoader());
        useKFor1000 = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Each Integer goes through writeValue, which tags the type and allows null; writeList writes
     * every element through writeValue, so list items must be types Parcel can write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(result);

        dest.writeList(data);
        dest.writeList(achievementItems);
        dest.writeValue(showCategory);
        dest.writeValue(showBrand);
        dest.writeValue(showProduct);
        dest.writeValue(showArea);
        dest.writeValue(showStore);
        dest.writeValue(useKFor1000);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<GetTargetSettingResponse> CREATOR = new Creator<GetTargetSettingResponse>() {
        @Override
        public GetTargetSettingResponse createFromParcel(Parcel in) {
            return new GetTargetSettingResponse(in);
        }

        @Override
        public GetTargetSettingResponse[] newArray(int size) {
            return new GetTargetSettingResponse[size];
        }
    };

}
