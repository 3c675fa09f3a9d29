/*
 * A Gson-mapped point entry identified by its time, with derived point text and a colour chosen by
 * its red flag.
 */
package com.torraro.retail.models

import android.graphics.Color
import com.torraro.retail.base.recycle.ItemChangeAble
import com.google.gson.annotations.SerializedName

data class Blue(
    @SerializedName(value = "time")
    var time : String = "",

    @SerializedName(value = "name")
    var name : String? = "",

    @SerializedName(value = "point")
    var point : String = "",

    @SerializedName(value = "is_red")
    var isRed  : Int  =0
) : ItemChangeAble {
    /**
     * These constants equal the JSON keys used by the fields.
     */
    companion object {
        const val BLUE_TIME = "time"
        const val BLUE_NAME = "name"
        const val BLUE_POINT = "point"
        const val BLUE_IS_RED = "is_red"

        fun empty(): Blue {
            return Blue()
        }
    }

    override fun areItemsTheSame(newData: Any): Boolean {
        // Only time is compared, so a changed name or point still counts as the same item.
        return if (newData is Blue) time == newData.time else false
    }

    val pointExt: String
        get() = point+" |BLUE|"


    val blueItemColor: Int
        get() = if(isRed==1) Color.rgb(216, 0, 0) else Color.rgb(0, 0, 63)




}
