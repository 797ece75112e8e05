/*
 * Store entry; the JSON key software_type fills softwareType, and missing fields keep defaults.
 */
package com.fenvovel.managementassistant.auth.model

import com.google.gson.annotations.SerializedName

data class PublicStore(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("software_type")
    val softwareType: String = ""
)
