/*
 * Gson-mapped lookup reply for a single article, with helpers that judge success and pick an error
 * text.
 */
package com.fenvovel.managementassistant.user.local.model

import com.google.gson.annotations.SerializedName

data class ArticuloResponse(
    val success: Boolean? = null,
    @SerializedName("code") val code: Any? = null,
    @SerializedName("msg") val msg: String? = null,
    val data: ArticuloData?,
    val error: String? = null
) {
    /**
     * A non-null success flag decides alone. Otherwise code must equal 200, so 200, 200.0 and "
     * 200 " pass, while null or other types fail.
     */
    fun isOk(): Boolean {
        if (success != null) return success
        val codeAny = code ?: return false
        return when (codeAny) {
            is Number -> codeAny.toInt().toString() == "200"
            is String -> codeAny.trim() == "200"
            else -> false
        }
    }

    fun errorMessage(default: String = "未找到商品数据"): String {
        return error ?: msg ?: default
    }
}
