/*
 * Stores one intercom_timestamp per device id in the Room table user_configuration, using the same
 * key and column strings as User.
 */
package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_configuration")
data class UserConfiguration(

    @SerializedName("user_device_id") @PrimaryKey @ColumnInfo(name = "user_device_id")
    val deviceId: String,

    @SerializedName("intercom_timestamp") @ColumnInfo(name = "intercom_timestamp")
    val intercomTimestamp: Long
)
