/*
 * Holds the login response that Gson parses, and lets that parsed object be passed between Android
 * components as a Parcelable. The @SerializedName keys map JSON names onto the fields, and Gson
 * fills an instance through the public no-argument constructor. writeToParcel flattens the fields
 * into a Parcel one value at a time. CREATOR rebuilds a copy through the Parcel constructor, which
 * must read the same fields in the same order. The nested MobileOtherSetting value travels inside
 * the same Parcel through its own Parcelable methods, and the getters and setters read and assign
 * the same public fields.
 */
package com.torraro.retail.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Flag and limit fields are boxed Integer rather than int, so a key absent from the JSON leaves
 * null instead of 0. Code that unboxes one, as in if (model.enableGps == 1), throws
 * NullPointerException when the response omitted that key.
 */
public class LoginModel implements Parcelable {

    @SerializedName("accessKey")
    @Expose
    public String accessKey;
    @SerializedName("result")
    @Expose
    public Integer result;
    @SerializedName("android")
    @Expose
    public Integer android;
    @SerializedName("ios")
    @Expose
    public Integer ios;
    @SerializedName("rsp")
    @Expose
    public String rsp;
    @SerializedName("fullname")
    @Expose
    public String fullname;
    @SerializedName("hours")
    @Expose
    public Integer hours;
    @SerializedName("logo")
    @Expose
    public String logo;
    /**
     * Unlike the other fields this one is private, so outside code reaches it only through
     * getMinistryInfo and setMinistryInfo.
     */
    @SerializedName("ministry_info")
    @Expose
    private MinistryInfo ministryInfo;

    public MinistryInfo getMinistryInfo() {
        return ministryInfo;
    }

    public void setMinistryInfo(MinistryInfo ministryInfo) {
        this.ministryInfo = ministryInfo;
    }

    public class MinistryInfo implements Serializable{
        @SerializedName("link")
        public String link;
        @SerializedName("image")
        public String image;

    }

    /**
     * Nested JSON object parsed into MobileOtherSetting. Because that type is Parcelable,
     * writeToParcel stores it inside this object's Parcel rather than as a separate one.
     */
    @SerializedName("mobile_other_setting")
    @Expose
    public MobileOtherSetting mobileOtherSetting;
    @SerializedName("restrict_range_others")
    @Expose
    public Integer restrictRangeOthers;
    @SerializedName("enable_checkin_others")
    @Expose
    public Integer enableCheckinOthers;
    @SerializedName("disable_chat")
    @Expose
    public Integer disableChat;
    @SerializedName("attendance_enable")
    @Expose
    public Integer attendanceEnable;
    @SerializedName("can_add_storenotfound")
    @Expose
    public Integer canAddStorenotfound;
    @SerializedName("enable_checkout")
    @Expose
    public Integer enableCheckout;
    @SerializedName("push_auto_checkout")
    @Expose
    public Integer pushAutoCheckout;
    @SerializedName("show_incentive")
    @Expose
    public Integer showIncentive;
    @SerializedName("restrict_range_mt")
    @Expose
    public Integer restrictRangeMt;
    @SerializedName("restrict_range_gt")
    @Expose
    public Integer restrictRangeGt;
    @SerializedName("show_task_list")
    @Expose
    public Integer showTaskList;
    @SerializedName("unread_notification")
    @Expose
    public String unread_notification;
    @SerializedName("member_version")
    @Expose
    public String memberVersion;
    @SerializedName("user_type")
    @Expose
    public Integer userType;
    /**
     * Stored exactly as received: nothing in this class checks units or ranges, so a missing key
     * gives null and a negative value passes through unchanged.
     */
    @SerializedName("maxHeight")
    @Expose
    public Integer maxHeight;
    @SerializedName("maxWidth")
    @Expose
    public Integer maxWidth;
    @SerializedName("maxSize")
    @Expose
    public Integer maxSize;
    @SerializedName("keep_timer")
    @Expose
    public Integer keepTimer;
    @SerializedName("on_socket")
    @Expose
    public Integer onSocket;
    @SerializedName("time_show_popup")
    @Expose
    public Integer timeShowPopup;
    @SerializedName("isAutoChekout")
    @Expose
    public Integer isAutoChekout;
    @SerializedName("timeFrequency")
    @Expose
    public Integer timeFrequency;
    @SerializedName("timeBackground")
    @Expose
    public Integer timeBackground;
    @SerializedName("enableCheckIn")
    @Expose
    public Integer enableCheckIn;
    @SerializedName("mandatory_capture")
    @Expose
    public Integer mandatoryCapture;
    @SerializedName("show_capture_store")
    @Expose
    public Integer showCaptureStore;
    @SerializedName("show_capture_avatar")
    @Expose
    public Integer showCaptureAvatar;
    @SerializedName("mandatory_upload_selfie")
    @Expose
    public Integer mandatoryUploadSelfie;
    @SerializedName("show_album")
    @Expose
    public Integer showAlbum;
    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("panelistid")
    @Expose
    public String panelistid;
    @SerializedName("distance")
    @Expose
    public Integer distance;
    @SerializedName("avatar")
    @Expose
    public String avatar;
    @SerializedName("user_manager_type")
    @Expose
    public String userManagerType;
    @SerializedName("user_level")
    @Expose
    public String userLevel;
    @SerializedName("member_type")
    @Expose
    public Integer memberType;
    @SerializedName("can_edit_task")
    @Expose
    public Integer canEditTask;
    @SerializedName("can_edit_location")
    @Expose
    public Integer canEditLocation;
    @SerializedName("enable_gps")
    @Expose
    public Integer enableGps;
    @SerializedName("attendance_passday")
    @Expose
    public Integer attendancePassday;
    @SerializedName("status_in_out")
    @Expose
    public Integer statusInOut;
    @SerializedName("permission")
    @Expose
    public Permission permission;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Parcel slots carry a type tag
     * and data but no field names, so each readValue here must match the writeValue at the same
     * position. Reading userType where showTaskList was written would silently swap them, and a
     * String slot cast to Integer throws ClassCastException. A field added to both methods must go
     * at the matching spot in each.
     */
    protected LoginModel(Parcel in) {
        // readValue returns null for a slot written from a null field, so login values that were
        // unset before parceling come back as null, not as 0 or an empty string.
        accessKey = (String) in.readValue(String.class.getClassLoader());
        result = (Integer) in.readValue(Integer.class.getClassLoader());
        android = (Integer) in.readValue(Integer.class.getClassLoader());
        ios = (Integer) in.readValue(Integer.class.getClassLoader());
        rsp = (String) in.readValue(String.class.getClassLoader());
        fullname = (String) in.readValue(String.class.getClassLoader());
        hours = (Integer) in.readValue(Integer.class.getClassLoader());
        logo = (String) in.readValue(String.class.getClassLoader());
        // A Parcelable is stored as its class name followed by its contents. Passing
        // MobileOtherSetting's class loader lets readValue resolve that name and call
        // MobileOtherSetting.CREATOR, which consumes that class's five values before control
        // returns here to read restrictRangeOthers.
        mobileOtherSetting = (MobileOtherSetting) in.readValue(MobileOtherSetting.class.getClassLoader());
        restrictRangeOthers = (Integer) in.readValue(Integer.class.getClassLoader());
        enableCheckinOthers = (Integer) in.readValue(Integer.class.getClassLoader());
        disableChat = (Integer) in.readValue(Integer.class.getClassLoader());
        attendanceEnable = (Integer) in.readValue(Integer.class.getClassLoader());
        canAddStorenotfound = (Integer) in.readValue(Integer.class.getClassLoader());
        enableCheckout = (Integer) in.readValue(Integer.class.getClassLoader());
        pushAutoCheckout = (Integer) in.readValue(Integer.class.getClassLoader());
        showIncentive = (Integer) in.readValue(Integer.class.getClassLoader());
        restrictRangeMt = (Integer) in.readValue(Integer.class.getClassLoader());
        restrictRangeGt = (Integer) in.readValue(Integer.class.getClassLoader());
        showTaskList = (Integer) in.readValue(Integer.class.getClassLoader());
        userType = (Integer) in.readValue(Integer.class.getClassLoader());
        maxHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        maxWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        maxSize = (Integer) in.readValue(Integer.class.getClassLoader());
        keepTimer = (Integer) in.readValue(Integer.class.getClassLoader());
        onSocket = (Integer) in.readValue(Integer.class.getClassLoader());
        timeShowPopup = (Integer) in.readValue(Integer.class.getClassLoader());
        isAutoChekout = (Integer) in.readValue(Integer.class.getClassLoader());
        timeFrequency = (Integer) in.readValue(Integer.class.getClassLoader());
        timeBackground = (Integer) in.readValue(Integer.class.getClassLoader());
        enableCheckIn = (Integer) in.readValue(Integer.class.getClassLoader());
        mandatoryCapture = (Integer) in.readValue(Integer.class.getClassLoader());
        showCaptureStore = (Integer) in.readValue(Integer.class.getClassLoader());
        showCaptureAvatar = (Integer) in.readValue(Integer.class.getClassLoader());
        mandatoryUploadSelfie = (Integer) in.readValue(Integer.class.getClassLoader());
        showAlbum = (Integer) in.readValue(Integer.class.getClassLoader());
        token = (String) in.readValue(String.class.getClassLoader());
        panelistid = (String) in.readValue(String.class.getClassLoader());
        distance = (Integer) in.readValue(Integer.class.getClassLoader());
        avatar = (String) in.readValue(String.class.getClassLoader());
        userManagerType = (String) in.readValue(String.class.getClassLoader());
        userLevel = (String) in.readValue(String.class.getClassLoader());
        memberType = (Integer) in.readValue(Integer.class.getClassLoader());
        canEditTask = (Integer) in.readValue(Integer.class.getClassLoader());
        canEditLocation = (Integer) in.readValue(Integer.class.getClassLoader());
        enableGps = (Integer) in.readValue(Integer.class.getClassLoader());
        attendancePassday = (Integer) in.readValue(Integer.class.getClassLoader());
        statusInOut = (Integer) in.readValue(Integer.class.getClassLoader());
        // Read last, matching the final writeValue in writeToParcel; an extra read or a missing
        // one here would shift every later value in a Parcel that holds more data after this
        // object.
        permission = (Permission) in.readValue(Permission.class.getClassLoader());
    }

    /**
     * Public no-argument constructor, which Gson uses when it parses the response and which code
     * uses when it fills the object through setters; every field starts null.
     */
    public LoginModel() {
    }

    /**
     * The accessor pairs below read and assign the public fields directly, with no checks or
     * conversion. A null passed to a setter is exactly what writeToParcel later writes and what
     * the Parcel constructor restores.
     */
    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Integer getAndroid() {
        return android;
    }

    public void setAndroid(Integer android) {
        this.android = android;
    }

    public Integer getIos() {
        return ios;
    }

    public void setIos(Integer ios) {
        this.ios = ios;
    }

    public String getRsp() {
        return rsp;
    }

    public void setRsp(String rsp) {
        this.rsp = rsp;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns the same MobileOtherSetting instance this model holds, so changes made through the
     * returned object show up here and in what writeToParcel writes.
     */
    public MobileOtherSetting getMobileOtherSetting() {
        return mobileOtherSetting;
    }

    public void setMobileOtherSetting(MobileOtherSetting mobileOtherSetting) {
        this.mobileOtherSetting = mobileOtherSetting;
    }

    public Integer getRestrictRangeOthers() {
        return restrictRangeOthers;
    }

    public void setRestrictRangeOthers(Integer restrictRangeOthers) {
        this.restrictRangeOthers = restrictRangeOthers;
    }

    public Integer getEnableCheckinOthers() {
        return enableCheckinOthers;
    }

    public void setEnableCheckinOthers(Integer enableCheckinOthers) {
        this.enableCheckinOthers = enableCheckinOthers;
    }

    public Integer getDisableChat() {
        return disableChat;
    }

    public void setDisableChat(Integer disableChat) {
        this.disableChat = disableChat;
    }

    public Integer getAttendanceEnable() {
        return attendanceEnable;
    }

    public void setAttendanceEnable(Integer attendanceEnable) {
        this.attendanceEnable = attendanceEnable;
    }

    public Integer getCanAddStorenotfound() {
        return canAddStorenotfound;
    }

    public void setCanAddStorenotfound(Integer canAddStorenotfound) {
        this.canAddStorenotfound = canAddStorenotfound;
    }

    public Integer getEnableCheckout() {
        return enableCheckout;
    }

    public void setEnableCheckout(Integer enableCheckout) {
        this.enableCheckout = enableCheckout;
    }

    public Integer getPushAutoCheckout() {
        return pushAutoCheckout;
    }

    public void setPushAutoCheckout(Integer pushAutoCheckout) {
        this.pushAutoCheckout = pushAutoCheckout;
    }

    public Integer getShowIncentive() {
        return showIncentive;
    }

    public void setShowIncentive(Integer showIncentive) {
        this.showIncentive = showIncentive;
    }

    public Integer getRestrictRangeMt() {
        return restrictRangeMt;
    }

    public void setRestrictRangeMt(Integer restrictRangeMt) {
        this.restrictRangeMt = restrictRangeMt;
    }

    public Integer getRestrictRangeGt() {
        return restrictRangeGt;
    }

    public void setRestrictRangeGt(Integer restrictRangeGt) {
        this.restrictRangeGt = restrictRangeGt;
    }

    public Integer getShowTaskList() {
        return showTaskList;
    }

    public void setShowTaskList(Integer showTaskList) {
        this.showTaskList = showTaskList;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(Integer maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Integer getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(Integer maxWidth) {
        this.maxWidth = maxWidth;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public Integer getKeepTimer() {
        return keepTimer;
    }

    public void setKeepTimer(Integer keepTimer) {
        this.keepTimer = keepTimer;
    }

    public Integer getOnSocket() {
        return onSocket;
    }

    public void setOnSocket(Integer onSocket) {
        this.onSocket = onSocket;
    }

    public Integer getTimeShowPopup() {
        return timeShowPopup;
    }

    public void setTimeShowPopup(Integer timeShowPopup) {
        this.timeShowPopup = timeShowPopup;
    }

    public Integer getIsAutoChekout() {
        return isAutoChekout;
    }

    public void setIsAutoChekout(Integer isAutoChekout) {
        this.isAutoChekout = isAutoChekout;
    }

    public Integer getTimeFrequency() {
        return timeFrequency;
    }

    public void setTimeFrequency(Integer timeFrequency) {
        this.timeFrequency = timeFrequency;
    }

    public Integer getTimeBackground() {
        return timeBackground;
    }

    public void setTimeBackground(Integer timeBackground) {
        this.timeBackground = timeBackground;
    }

    public Integer getEnableCheckIn() {
        return enableCheckIn;
    }

    public void setEnableCheckIn(Integer enableCheckIn) {
        this.enableCheckIn = enableCheckIn;
    }

    public Integer getMandatoryCapture() {
        return mandatoryCapture;
    }

    public void setMandatoryCapture(Integer mandatoryCapture) {
        this.mandatoryCapture = mandatoryCapture;
    }

    public Integer getShowCaptureStore() {
        return showCaptureStore;
    }

    public void setShowCaptureStore(Integer showCaptureStore) {
        this.showCaptureStore = showCaptureStore;
    }

    public Integer getShowCaptureAvatar() {
        return showCaptureAvatar;
    }

    public void setShowCaptureAvatar(Integer showCaptureAvatar) {
        this.showCaptureAvatar = showCaptureAvatar;
    }

    public Integer getMandatoryUploadSelfie() {
        return mandatoryUploadSelfie;
    }

    public void setMandatoryUploadSelfie(Integer mandatoryUploadSelfie) {
        this.mandatoryUploadSelfie = mandatoryUploadSelfie;
    }

    public Integer getShowAlbum() {
        return showAlbum;
    }

    public void setShowAlbum(Integer showAlbum) {
        this.showAlbum = showAlbum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPanelistid() {
        return panelistid;
    }

    public void setPanelistid(String panelistid) {
        this.panelistid = panelistid;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserManagerType() {
        return userManagerType;
    }

    public void setUserManagerType(String userManagerType) {
        this.userManagerType = userManagerType;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public Integer getMemberType() {
        return memberType;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public Integer getCanEditTask() {
        return canEditTask;
    }

    public void setCanEditTask(Integer canEditTask) {
        this.canEditTask = canEditTask;
    }

    public Integer getCanEditLocation() {
        return canEditLocation;
    }

    public void setCanEditLocation(Integer canEditLocation) {
        this.canEditLocation = canEditLocation;
    }

    public Integer getEnableGps() {
        return enableGps;
    }

    public void setEnableGps(Integer enableGps) {
        this.enableGps = enableGps;
    }

    public Integer getAttendancePassday() {
        return attendancePassday;
    }

    public void setAttendancePassday(Integer attendancePassday) {
        this.attendancePassday = attendancePassday;
    }

    public Integer getStatusInOut() {
        return statusInOut;
    }

    public void setStatusInOut(Integer statusInOut) {
        this.statusInOut = statusInOut;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    /**
     * Writes each parceled field with writeValue, which prefixes every value with a type tag and
     * accepts null. The sequence is the contract with the Parcel constructor and must not be
     * reordered on one side only. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accessKey);
        dest.writeValue(result);
        dest.writeValue(android);
        dest.writeValue(ios);
        dest.writeValue(rsp);
        dest.writeValue(fullname);
        dest.writeValue(hours);
        dest.writeValue(logo);
        // Written as a Parcelable: its class name goes first, then the output of
        // MobileOtherSetting.writeToParcel, nested inside this Parcel at this position.
        dest.writeValue(mobileOtherSetting);
        dest.writeValue(restrictRangeOthers);
        dest.writeValue(enableCheckinOthers);
        dest.writeValue(disableChat);
        dest.writeValue(attendanceEnable);
        dest.writeValue(canAddStorenotfound);
        dest.writeValue(enableCheckout);
        dest.writeValue(pushAutoCheckout);
        dest.writeValue(showIncentive);
        dest.writeValue(restrictRangeMt);
        dest.writeValue(restrictRangeGt);
        dest.writeValue(showTaskList);
        dest.writeValue(userType);
        dest.writeValue(maxHeight);
        dest.writeValue(maxWidth);
        dest.writeValue(maxSize);
        dest.writeValue(keepTimer);
        dest.writeValue(onSocket);
        dest.writeValue(timeShowPopup);
        dest.writeValue(isAutoChekout);
        dest.writeValue(timeFrequency);
        dest.writeValue(timeBackground);
        dest.writeValue(enableCheckIn);
        dest.writeValue(mandatoryCapture);
        dest.writeValue(showCaptureStore);
        dest.writeValue(showCaptureAvatar);
        dest.writeValue(mandatoryUploadSelfie);
        dest.writeValue(showAlbum);
        dest.writeValue(token);
        dest.writeValue(panelistid);
        dest.writeValue(distance);
        dest.writeValue(avatar);
        dest.writeValue(userManagerType);
        dest.writeValue(userLevel);
        dest.writeValue(memberType);
        dest.writeValue(canEditTask);
        dest.writeValue(canEditLocation);
        dest.writeValue(enableGps);
        dest.writeValue(attendancePassday);
        dest.writeValue(statusInOut);
        dest.writeValue(permission);
    }

    /**
     * Returns 0, which tells Android this object declares no file descriptors in its flattened
     * form (the CONTENTS_FILE_DESCRIPTOR bit is clear).
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name when it unparcels a LoginModel, for
     * example from an Intent extra or a Bundle, so it must keep this exact name.
     */
    public static final Parcelable.Creator<LoginModel> CREATOR = new Parcelable.Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which consumes exactly the values
            // writeToParcel produced, in the same order.
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            // Allocates an array of nulls of the requested size for Parcel helpers that read typed
            // arrays; no LoginModel objects are created here.
            return new LoginModel[size];
        }
    };

}
