/*
 * Describes a list of names, one default name and an optional timezone.
 */
package com.fenvovel.managementassistant.user.stores.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and any absent JSON key keeps
 * its default.
 */
data class StoreDataSources(
    // names：接口返回字段为 "names"（List<String>）
    val names: List<String> = emptyList(),

    // defaultName：接口返回字段为 "default"（String）
    @SerializedName("default")
    val defaultName: String = "",

    // timezone：接口返回字段为 "timezone"（String，可为空）
    val timezone: String? = null
)
