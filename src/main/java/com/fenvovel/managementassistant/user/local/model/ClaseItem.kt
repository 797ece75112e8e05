/*
 * Class entry parsed by Gson, whose id is read from either the "classid" or the "claseid" JSON
 * key.
 */
package com.fenvovel.managementassistant.user.local.model

import com.google.gson.annotations.SerializedName

data class ClaseItem(
    @SerializedName(value = "classid", alternate = ["claseid"])
    val claseid: String?,
    val nombreES: String?
)
