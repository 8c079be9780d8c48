package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName

data class User(

    // id对应的字段为 user_device_id
    @SerializedName("user_device_id")
    val deviceId: String,

    @SerializedName("device_power")
    val devicePower: Int,

    @SerializedName("device_state")
    val deviceState: Int,

    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,

    @SerializedName("location_time")
    val locationTime: Long,

    @SerializedName("timestamp")
    val timeStamp: Long,

    @SerializedName("has_saved")
    val hasSaved: Int,

    @SerializedName("signal_strength")
    val signalStrength: Int,

    @SerializedName("body_condition")
    val bodyCondition: String,

    @SerializedName("is_read")
    var mIsRead: Int,

    @SerializedName("is_online")
    val onlineState: Int,

    @SerializedName("relay")
    val relay: Boolean,

    @SerializedName("screen_status")
    val screenStatus: Int,

    @SerializedName("intercom_status")
    val intercomStatus: Int,

    @SerializedName("no_reminder_time")
    val noReminderTime: Long,

    @SerializedName("mark_deleted")
    val markDeleted: Int,

    @SerializedName("connect_status")
    val connectStatus: Int,

    @SerializedName("is_seen")
    val isSeen: Int,

    @SerializedName("hide_sound")
    val hideSound: Int,

    @SerializedName("source")
    val source: Int,

    @SerializedName("intercom_timestamp")
    val intercomTimestamp: Long,

    @SerializedName("receiver_time")
    val sosTimeStamp: Long
)
