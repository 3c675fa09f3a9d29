/*
 * Exposes one confirm rule read by Gson. Its fields have getters only, so a rule does not change
 * after it is parsed, and isYes reads the yes/no value.
 */
package com.torraro.retail.models.YesNo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a yes/no question's order-confirm rule: its type ("confirm_yesno", "confirm_sku" or
 * "confirm_price"), the comparison it uses and the value compared against. For "confirm_yesno" the
 * value "1" asks for a yes.
 */
public class YesNoCondition implements Serializable {
    @SerializedName("type")
    private String type;
    @SerializedName("condition")
    private String condition;
    @SerializedName("value")
    private String value;

    public String getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }

    public String getValue() {
        return value;
    }

    /**
     * Calling equals on "1" makes a missing value give false instead of a NullPointerException;
     * "01" or " 1" also give false.
     */
    public boolean isYes() {
        return "1".equals(value);
    }
}
