/*
 * Gson-mapped text settings for a yes/no question plus a nested condition set. Each text field
 * starts as an empty string, so it stays empty when its key is absent.
 */
package com.torraro.retail.models.YesNo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YesNoQuestionSetting implements Serializable {
    @SerializedName("text_yes")
    public String text_yes = "";

    @SerializedName("text_no")
    public String text_no = "";

    @SerializedName("text_price")
    public String text_price = "";

    @SerializedName("text_sku")
    public String text_sku = "";

    @SerializedName("text_free")
    public String text_free = "";

    @SerializedName("condition_message")
    public String condition_message = "";

    public YesNoOrderConfirmConditions yesNoOrderConfirmConditions;
}
