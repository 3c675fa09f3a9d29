/*
 * Gson-mapped audio settings, with accessors that normalise the nullable question list and the
 * background flag.
 */
package com.torraro.retail.models

import com.google.gson.annotations.SerializedName

class AudioSettingModel(

        @SerializedName("questionid")
        val questionId:String = "-2",

        @SerializedName("audiotype")
        val audioType:String = "-2",

        @SerializedName("audioquestion")
        val questionUpto:String = "-2",

        @SerializedName("is_record_background")
        val recordBackground: String = "0",

        @SerializedName("audio_specific_questions")
        private val specifiedListValue: String?,
){
    /**
     * A null list from JSON reads as an empty string here.
     */
    val specifiedList: String
        get() = specifiedListValue ?: ""

    fun isBackground(): Boolean{
        // True only for the exact string "1"; any other value gives false.
        return  "1" == recordBackground
    }
}
