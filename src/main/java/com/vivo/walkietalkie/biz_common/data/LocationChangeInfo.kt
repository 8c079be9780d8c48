/*
 * Room entity for the user_location_change table, with one row per device id holding coordinates,
 * an address text, a location timestamp, an update timestamp and a state code.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_location_change")
data class LocationChangeInfo(
    @PrimaryKey @ColumnInfo(name = "user_device_id") val deviceId: String,
    @ColumnInfo(name = "latitude") val latitude: Double,
    @ColumnInfo(name = "longitude") val longitude:Double,
    @ColumnInfo(name = "location_time") val locationTime:Long,
    @ColumnInfo(name = "update_time") val updateTime:Long,
    @ColumnInfo(name = "address") val address:String,
    @ColumnInfo(name = "state_code", defaultValue = "-1") val stateCode:Int
)
