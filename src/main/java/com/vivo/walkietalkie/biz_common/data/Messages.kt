package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName

/**
 * Gson names differ from some property names, e.g. p_count maps to personCount and message_key to
 * message_id; renaming a property keeps the JSON key.
 */
data class Messages(
    @SerializedName("id") var id: Int,
    @SerializedName("message") val message: String,
    @SerializedName("title") val title: String,
    @SerializedName("devices") val devices:List<String>,
    @SerializedName("p_count") val personCount: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("is_read") val  isRead:Int,
    @SerializedName("type") val type: Int,
    //对应设备的id
    @SerializedName("device_id") val deviceId:String,
    @SerializedName("message_key") val message_id:MessageKey,
    @SerializedName("duration") val duration:Long,
    @SerializedName("send_success") val sendSuccess:Int,
)
