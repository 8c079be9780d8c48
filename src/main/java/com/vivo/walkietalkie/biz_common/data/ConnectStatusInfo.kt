/*
 * Room entity for the connect_status table, one row per device_id; the default of 0 is set on the
 * SQL column, while the Kotlin constructor still requires connectStatus.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "connect_status")
data class ConnectStatusInfo(
    @PrimaryKey @ColumnInfo(name = "device_id") val deviceId: String,
    @ColumnInfo(name = "connect_status", defaultValue = "0") val connectStatus: Int
)
