/*
 * Holds one answer to a store activation question as an answer id and an hanswerid, both read by
 * Gson from keys of the same names.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreActivationAnswerModel implements Serializable {
    public StoreActivationAnswerModel(String answerid, String hanswerid, String answercontent) {
        this.answerid = answerid;
        this.hanswerid = hanswerid;
    }

    /**
     * Sets only answerid, so hanswerid stays null.
     */
    public StoreActivationAnswerModel(String answerid) {
        this.answerid = answerid;
    }


    @SerializedName("answerid")
    public String answerid;


    @SerializedName("hanswerid")
    public String hanswerid;


}
