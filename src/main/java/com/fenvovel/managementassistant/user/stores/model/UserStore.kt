package com.fenvovel.managementassistant.user.stores.model

import com.google.gson.annotations.SerializedName

// 店铺数据模型
data class UserStore(
    // 映射后端JSON key "id" → 客户端属性 "storeId"
    @SerializedName("id")
    val storeId: Int,

    // 映射后端JSON key "owner_id" → 客户端属性 "masterId"
    @SerializedName("owner_id")
    val masterId: Int = 0,

    // 映射后端JSON key "name" → 客户端属性 "storeName"
    @SerializedName("name")
    val storeName: String,

    // 地址字段，无后端字段差异，直接使用
    val address: String,

    // 地理位置字段，无后端字段差异，直接使用
    val location: String = "",

    // 映射后端JSON key "phone" → 客户端属性 "contactNumber"
    @SerializedName("phone")
    val contactNumber: String = "",

    // 映射后端JSON key "created_at" → 客户端属性 "createdAt"（String 类型）
    @SerializedName("created_at")
    val createdAt: String = "",

    // 映射后端JSON key "updated_at" → 客户端属性 "updatedAt"（String 类型）
    @SerializedName("updated_at")
    val updatedAt: String = "",

    // 映射后端JSON key "is_online" → 客户端属性 "isOnline"
    @SerializedName("is_online")
    val isOnline: Boolean = false,

    // 映射后端JSON key "ticket_mode" → 客户端属性 "ticketMode"
    @SerializedName("ticket_mode")
    val ticketMode: Int = 0
) {
    // 是否启用电子票据（ticketMode 非 0 即启用）
    val electronicTicketEnabled: Boolean
        get() = ticketMode != 0
}
