package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName

/**
 * Pairs a device id with a nickname. Keys nick_name and user_device_id must match the payload.
 */
data class UserEditInfo(

    // id对应的字段为 user_device_id
    @SerializedName("user_device_id")
    val deviceId: String,

    @SerializedName("nick_name")
    val nickName: String
)
