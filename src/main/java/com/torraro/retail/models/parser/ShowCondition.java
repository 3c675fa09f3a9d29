/*
 * Describes a display condition as a tree. A node combines its child rules under condition, while
 * a leaf names a field, type, input and operator to test. Gson fills the annotated fields, and the
 * class also acts as a JsonDeserializer that turns either a single JSON number or an array into an
 * Integer array. Parcel-style writing and reading walk the same field order, with rules written as
 * a list.
 */
package com.torraro.retail.models.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShowCondition implements Serializable, JsonDeserializer {

    /**
     * Child nodes use this same class, which gives the structure its recursive shape.
     */
    @SerializedName("rules")
    @Expose
    public List<ShowCondition> rules = null;
    @SerializedName("condition")
    @Expose
    public String condition;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("field")
    @Expose
    public String field;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("input")
    @Expose
    public String input;
    @SerializedName("operator")
    @Expose
    public String operator;
    public List<Integer> valueArr;

    /**
     * A JSON array is parsed by a fresh Gson instance, so adapters registered on the calling
     * context do not apply to it. Any other element is read as one Integer through the context and
     * wrapped, so 5 becomes [5] while [1,2] stays [1,2].
     */
    @Override
    public Integer[] deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json instanceof JsonArray) {
            return new Gson().fromJson(json, Integer[].class);
        } else {
            return new Integer[]{context.deserialize(json, Integer.class)};
        }
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public List<ShowCondition> getRules() {
        return rules;
    }

    public void setRules(List<ShowCondition> rules) {
        this.rules = rules;
    }

    public ShowCondition() {
    }

    /**
     * The read order matches writeToParcel. That method writes rules second and adds valueArr
     * at the end. Keep both sides in one order before relying on a parcel round trip.
     */
    @SuppressWarnings("unchecked")
    protected ShowCondition(Parcel in) {
        this.condition = ((String) in.readValue((String.class.getClassLoader())));
        // readList fills the list it is given, so rules needs a fresh list before the call.
        this.rules = new ArrayList<ShowCondition>();
        in.readList(this.rules, (ShowCondition.class.getClassLoader()));
        this.id = ((String) in.readValue((String.class.getClassLoader())));
        this.field = ((String) in.readValue((String.class.getClassLoader())));
        this.type = ((String) in.readValue((String.class.getClassLoader())));
        this.input = ((String) in.readValue((String.class.getClassLoader())));
        this.operator = ((String) in.readValue((String.class.getClassLoader())));
        this.valueArr = ((List<Integer>) in.readValue((Integer.class.getClassLoader())));
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(condition);
        // writeList writes each rule with writeValue. ShowCondition is Serializable rather than
        // Parcelable, so each nested rule is stored in Java-serialized form.
        dest.writeList(rules);
        dest.writeValue(id);
        dest.writeValue(field);
        dest.writeValue(type);
        dest.writeValue(input);
        dest.writeValue(operator);
        dest.writeValue(valueArr);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor and allocates typed arrays.
     */
    public static final Parcelable.Creator<ShowCondition> CREATOR = new Parcelable.Creator<ShowCondition>() {
        @Override
        public ShowCondition createFromParcel(Parcel source) {
            return new ShowCondition(source);
        }

        @Override
        public ShowCondition[] newArray(int size) {
            return new ShowCondition[size];
        }
    };
}
