/*
 * Gson-mapped error response with a numeric result, a message, an error code and an error message.
 */
package com.torraro.retail.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorModel implements Serializable {

    @SerializedName("result")
    private int result = 0;

    @SerializedName("msg")
    private String msg = "";

    @SerializedName("error_code")
    private String error_code = "";

    @SerializedName("error_message")
    private String error_message = "";

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Prefers error_message when it is neither null nor empty, otherwise returns msg. For example,
     * {"msg":"a","error_message":"b"} gives "b", while an empty error_message gives "a".
     * error_code has no accessor here.
     */
    public String getMsg() {
        if (!TextUtils.isEmpty(error_message)) {
            return error_message;
        }
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
