/*
 * Stores one nick_name per device id in the Room table user_edit_info, separate from user_info,
 * with JSON keys matching column names.
 */
package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_edit_info")
data class UserEditInfo(

    // id对应的字段为 user_device_id
    @SerializedName("user_device_id") @PrimaryKey @ColumnInfo(name = "user_device_id")
    val deviceId: String,

    @SerializedName("nick_name") @ColumnInfo(name = "nick_name")
    val nickName: String
)
