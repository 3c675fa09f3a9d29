/*
 * Holds a survey id, parent list id and error map, and reports itself empty whenever the survey id
 * is empty.
 */
package com.torraro.retail.models

import java.util.HashMap

data class AudioOfflineSyncToServer @JvmOverloads constructor(
    val surveryId:String = "",
    val parentListId:String = "",
    val errorList:HashMap<String,String> =  HashMap<String,String>(),
){
    fun isEmpty() : Boolean{
        return surveryId.isEmpty()
    }
}
