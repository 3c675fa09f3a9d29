/*
 * Gson-mapped holder pairing the "condition" string with the list of YesNoCondition entries found
 * under "data".
 */
package com.torraro.retail.models.YesNo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YesNoOrderConfirmConditions implements Serializable {
    @SerializedName("condition")
    public String condition;
    @SerializedName("data")
    public List<YesNoCondition> data = new ArrayList<>();
}
