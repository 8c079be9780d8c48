/*
 * Room entity for owner_user_info, keyed by device id. It stores a connect status, an intercom
 * status, a peer device id and a disconnect reason, and its column defaults only apply to SQL
 * inserts that omit those columns.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Because of the unique index, a second plain insert with the same user_device_id fails.
 */
@Entity(tableName = "owner_user_info", indices = [Index(value = ["user_device_id"], unique = true)])
data class OwnerInfo(
    @PrimaryKey @ColumnInfo(name = "user_device_id") val deviceId: String,
    @ColumnInfo(name = "connect_status", defaultValue = "0") val connectStatus: Int,
    @ColumnInfo(name = "intercom_status", defaultValue = "105") val intercomStatus:Int,
    @ColumnInfo(name = "other_device_id", defaultValue = "") val otherDeviceId:String,
    @ColumnInfo(name = "disconnect_reason", defaultValue = "-1") val disconnectReason:Int
)
