/*
 * Gson-mapped payload holding one list of shortage items and an integer total.
 */
package com.fenvovel.managementassistant.user.outofstock.model

import com.google.gson.annotations.SerializedName

data class ShortageData(
    @SerializedName("list") val list: List<ShortageItem>,
    @SerializedName("total") val total: Int
)
