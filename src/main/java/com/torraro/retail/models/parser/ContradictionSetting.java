/*
 * Describes a survey contradiction rule: a ShowCondition under "rules", an action, and the texts
 * shown for them. Gson reads it from JSON, and it passes between Android components as a
 * Parcelable. The parcel order is action, rules, then the three texts, which differs from the
 * declaration order, and the constructor and writeToParcel must keep that same order. The class
 * also implements Gson's raw JsonDeserializer, turning a JSON array or a single value into an
 * Integer array.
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

import java.lang.reflect.Type;

public class ContradictionSetting implements Parcelable, JsonDeserializer {

    @SerializedName("rules")
    @Expose
    private ShowCondition rules;
    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("action_text")
    @Expose
    private String actionText;
    @SerializedName("rules_text")
    @Expose
    private String rulesText;
    @SerializedName("rules_text_piping")
    @Expose
    private String rulesTextPiping;
    public final static Parcelable.Creator<ContradictionSetting> CREATOR = new Creator<ContradictionSetting>() {

        @SuppressWarnings({
                "unchecked"
        })
        public ContradictionSetting createFromParcel(Parcel in) {
            return new ContradictionSetting(in);
        }

        public ContradictionSetting[] newArray(int size) {
            return (new ContradictionSetting[size]);
        }

    };

    protected ContradictionSetting(Parcel in) {
        this.action = ((String) in.readValue((String.class.getClassLoader())));
        // writeValue accepts only types that Parcel knows, such as Parcelable or Serializable
        // objects, so ShowCondition must be one of them. Its class loader is passed so that
        // readValue can find and build it.
        this.rules = ((ShowCondition) in.readValue((ShowCondition.class.getClassLoader())));
        this.actionText = ((String) in.readValue((String.class.getClassLoader())));
        this.rulesText = ((String) in.readValue((String.class.getClassLoader())));
        this.rulesTextPiping = ((String) in.readValue((String.class.getClassLoader())));
    }

    public ContradictionSetting() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ShowCondition getRules() {
        return rules;
    }

    public void setRules(ShowCondition rules) {
        this.rules = rules;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getRulesText() {
        return rulesText;
    }

    public void setRulesText(String rulesText) {
        this.rulesText = rulesText;
    }

    public String getRulesTextPiping() {
        return rulesTextPiping;
    }

    public void setRulesTextPiping(String rulesTextPiping) {
        this.rulesTextPiping = rulesTextPiping;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the parcel constructor above; a mismatch shifts every later
     * value into the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeValue(action);
        dest.writeValue(rules);
        dest.writeValue(actionText);
        dest.writeValue(rulesText);
        dest.writeValue(rulesTextPiping);
    }

    /**
     * An array goes through a new default Gson, so the caller's context settings do not apply to
     * it. Any other value goes through the context and is wrapped in a one-element array. For
     * example, [3,5] gives {3,5}, and a bare 7 gives {7}.
     */
    @Override
    public Integer[] deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
        if (json instanceof JsonArray) {
            return new Gson().fromJson(json, Integer[].class);
        } else {
            Integer value=context.deserialize(json, Integer.class);
            return new Integer[]{value};
        }
    }

}
