package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName

/**
 * Holds only the device id and intercomTimestamp, using the same JSON keys as User.
 */
data class UserConfiguration(

    @SerializedName("user_device_id")
    val deviceId: String,

    @SerializedName("intercom_timestamp")
    val intercomTimestamp: Long
)
