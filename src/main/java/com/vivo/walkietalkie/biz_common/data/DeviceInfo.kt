package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName

/**
 * Gson maps each property to the snake_case key given in SerializedName.
 */
data class DeviceInfo(
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("device_type")
    val deviceType: Int,
    @SerializedName("product_name")
    val productName: String,
    @SerializedName("device_oem")
    val deviceOem: String
)
