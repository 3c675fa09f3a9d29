/*
 * Wraps one image URL string under the JSON key "urlimage", with a shallow clone that copies that
 * reference.
 */
package com.torraro.retail.models.TaskListOfflineModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlimageModel implements Serializable,Cloneable {

    @SerializedName("urlimage")
    public String urlimage;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
