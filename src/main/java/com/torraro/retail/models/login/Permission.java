/*
 * Holds a set of string flags and labels that Gson reads from JSON through the @SerializedName
 * keys, and lets Android pass the object between components as a Parcelable. The parcel
 * constructor and writeToParcel walk the same ten fields in the same order, so a parcel written by
 * one is read back field for field by the other. Any new field must go at the same position in
 * both. Values stay strings exactly as the JSON delivered them and are never turned into booleans
 * or numbers.
 */
package com.torraro.retail.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Permission implements Parcelable
{

    @SerializedName("load_federated_store")
    @Expose
    public String loadFederatedStore;
    @SerializedName("checkin_feature")
    @Expose
    public String checkinFeature;
    @SerializedName("create_new_store")
    @Expose
    public String createNewStore;
    @SerializedName("allow_checkin_out_of_scope")
    @Expose
    public String allowCheckinOutOfScope;
    @SerializedName("incentive_access")
    @Expose
    public String incentiveAccess;
    @SerializedName("can_add_notfound_store")
    @Expose
    public String canAddNotfoundStore;
    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("inUse")
    @Expose
    public String inUse;
    @SerializedName("load_store_near_by")
    @Expose
    public String loadStoreNearBy;
    @SerializedName("id")
    @Expose
    public String id;
    /**
     * Android finds this public static CREATOR by reflection to rebuild instances from a parcel,
     * so renaming or removing it breaks unparceling.
     */
    public final static Creator<Permission> CREATOR = new Creator<Permission>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Permission createFromParcel(Parcel in) {
            return new Permission(in);
        }

        // The framework calls this when it reads typed arrays. It returns an array of nulls of the
        // requested size.
        public Permission[] newArray(int size) {
            return (new Permission[size]);
        }

    }
            ;

    /**
     * readValue restores a null that was written as null, so absent flags survive a round trip.
     * The order must match writeToParcel exactly: swapping two lines would silently move one
     * flag's value into another.
     */
    protected Permission(Parcel in) {
        this.loadFederatedStore = ((String) in.readValue((String.class.getClassLoader())));
        this.checkinFeature = ((String) in.readValue((String.class.getClassLoader())));
        this.createNewStore = ((String) in.readValue((String.class.getClassLoader())));
        this.allowCheckinOutOfScope = ((String) in.readValue((String.class.getClassLoader())));
        this.incentiveAccess = ((String) in.readValue((String.class.getClassLoader())));
        this.canAddNotfoundStore = ((String) in.readValue((String.class.getClassLoader())));
        this.text = ((String) in.readValue((String.class.getClassLoader())));
        this.inUse = ((String) in.readValue((String.class.getClassLoader())));
        this.loadStoreNearBy = ((String) in.readValue((String.class.getClassLoader())));
        this.id = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Gson and callers use this empty constructor, and every field starts null until it is filled.
     */
    public Permission() {
    }

    public String getLoadFederatedStore() {
        return loadFederatedStore;
    }

    public void setLoadFederatedStore(String loadFederatedStore) {
        this.loadFederatedStore = loadFederatedStore;
    }

    public String getCheckinFeature() {
        return checkinFeature;
    }

    public void setCheckinFeature(String checkinFeature) {
        this.checkinFeature = checkinFeature;
    }

    public String getCreateNewStore() {
        return createNewStore;
    }

    public void setCreateNewStore(String createNewStore) {
        this.createNewStore = createNewStore;
    }

    public String getAllowCheckinOutOfScope() {
        return allowCheckinOutOfScope;
    }

    public void setAllowCheckinOutOfScope(String allowCheckinOutOfScope) {
        this.allowCheckinOutOfScope = allowCheckinOutOfScope;
    }

    public String getIncentiveAccess() {
        return incentiveAccess;
    }

    public void setIncentiveAccess(String incentiveAccess) {
        this.incentiveAccess = incentiveAccess;
    }

    public String getCanAddNotfoundStore() {
        return canAddNotfoundStore;
    }

    public void setCanAddNotfoundStore(String canAddNotfoundStore) {
        this.canAddNotfoundStore = canAddNotfoundStore;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getInUse() {
        return inUse;
    }

    public void setInUse(String inUse) {
        this.inUse = inUse;
    }

    public String getLoadStoreNearBy() {
        return loadStoreNearBy;
    }

    public void setLoadStoreNearBy(String loadStoreNearBy) {
        this.loadStoreNearBy = loadStoreNearBy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each entry with its type, which is what lets readValue on the other side
     * restore both strings and nulls. The flags argument is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeValue(loadFederatedStore);
        dest.writeValue(checkinFeature);
        dest.writeValue(createNewStore);
        dest.writeValue(allowCheckinOutOfScope);
        dest.writeValue(incentiveAccess);
        dest.writeValue(canAddNotfoundStore);
        dest.writeValue(text);
        dest.writeValue(inUse);
        dest.writeValue(loadStoreNearBy);
        dest.writeValue(id);
    }
}
