/*
 * Maps one JSON reply about a notification comment into a Java object through Gson. It holds a
 * numeric result code and a message, the user's identity and scope fields, and a nested
 * NotiDetailDataModel under "data". It implements Serializable so it can travel in an Intent or
 * Bundle, and that requires the nested list contents and NotiDetailDataModel to be serializable
 * too. toString dumps every field for logging.
 */
package com.torraro.retail.models.noti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class GetNotificationCommentDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * edits. Changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -579211857975278895L;
    /**
     * result and userId are Integer rather than int, so a key missing from the JSON leaves them
     * null instead of 0. Callers that unbox them must check for null first.
     */
    @SerializedName("result")
    @Expose
    private Integer result;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("companyid")
    @Expose
    private String companyid;
    @SerializedName("manager_id")
    @Expose
    private String managerId;
    @SerializedName("areaid")
    @Expose
    private String areaid;
    @SerializedName("groupid")
    @Expose
    private String groupid;
    @SerializedName("user_type")
    @Expose
    private String userType;
    /**
     * This stays null when the key is absent. When the key is present, Gson replaces it with a new
     * list, and an empty JSON array gives an empty list.
     */
    @SerializedName("categoryid")
    @Expose
    private List<String> categoryid = null;
    @SerializedName("user_level")
    @Expose
    private String userLevel;
    @SerializedName("user_manager_type")
    @Expose
    private String userManagerType;
    @SerializedName("type_text")
    @Expose
    private String typeText;
    @SerializedName("level_text")
    @Expose
    private String levelText;
    /**
     * The element type is Object, so Gson picks generic types for each entry: a LinkedTreeMap for
     * a JSON object, a Double for a number and a String for text.
     */
    @SerializedName("store_already_checked")
    @Expose
    private List<Object> storeAlreadyChecked = null;
    @SerializedName("data")
    @Expose
    private NotiDetailDataModel data;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<String> getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(List<String> categoryid) {
        this.categoryid = categoryid;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserManagerType() {
        return userManagerType;
    }

    public void setUserManagerType(String userManagerType) {
        this.userManagerType = userManagerType;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getLevelText() {
        return levelText;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public List<Object> getStoreAlreadyChecked() {
        return storeAlreadyChecked;
    }

    public void setStoreAlreadyChecked(List<Object> storeAlreadyChecked) {
        this.storeAlreadyChecked = storeAlreadyChecked;
    }

    public NotiDetailDataModel getData() {
        return data;
    }

    public void setData(NotiDetailDataModel data) {
        this.data = data;
    }

    /**
     * Appending data calls NotiDetailDataModel's toString. That class does not override it, so the
     * nested part prints only as a class name and hash.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).append("result", result).append("msg", msg).append("userId", userId).append("companyid", companyid).append("managerId", managerId).append("areaid", areaid).append("groupid", groupid).append("userType", userType).append("categoryid", categoryid).append("userLevel", userLevel).append("userManagerType", userManagerType).append("typeText", typeText).append("levelText", levelText).append("storeAlreadyChecked", storeAlreadyChecked).append("data", data).toString();
    }

}
