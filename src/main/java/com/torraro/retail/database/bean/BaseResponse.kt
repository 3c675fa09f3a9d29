/*
 * Base for API responses, holding the shared result flag, error message and error code under the
 * JSON keys in its companion.
 */
package com.torraro.retail.database.bean

import com.google.gson.annotations.SerializedName

open class BaseResponse(@SerializedName(BASE_RESULT)
                        val isSuccess: Int? = 1,
                        @SerializedName(BASE_ERR)
                        val errMsg: String? = null,
                        @SerializedName(ERR_CODE)
                        val errorCode: Int? = null) {

    /**
     * True only when result is exactly 1; null or any other value counts as a failed response.
     */
    open val dataValid: Boolean
        get() = isSuccess != null && isSuccess == 1

    companion object {

        const val BASE_RESULT = "result"
        const val BASE_ERR = "msg"
        const val ERR_CODE = "error_code"
    }
}
