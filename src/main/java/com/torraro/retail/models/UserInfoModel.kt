/*
 * Packs login and device fields for JSON under their SerializedName keys, so deviceId becomes
 * key_device_id; accessKey has no default and must be passed.
 */
package com.torraro.retail.models

import com.google.gson.annotations.SerializedName

class UserInfoModel(
        @SerializedName("email") val email: String = "",
        @SerializedName("password") val password: String = "",
        @SerializedName("key_device_id") val deviceId: String = "",
        @SerializedName("panelistid") val panelistId: String = "",
        @SerializedName("data") val data: String = "",
        @SerializedName("accessKey") val accessKey: String?)
