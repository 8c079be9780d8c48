/*
 * Maps one device to a row of the Room table device_info and to Gson JSON, using one snake_case
 * name for each column and key.
 */
package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * device_id is the primary key, so the table holds at most one row per device.
 */
@Entity(tableName = "device_info")
data class DeviceInfo(
    @SerializedName("device_id") @PrimaryKey @ColumnInfo(name = "device_id")
    val deviceId: String,
    @SerializedName("device_type") @ColumnInfo(name = "device_type")
    val deviceType: Int,
    @SerializedName("product_name") @ColumnInfo(name = "product_name")
    val productName: String,
    @SerializedName("device_oem") @ColumnInfo(name = "device_oem")
    val deviceOem: String
)
