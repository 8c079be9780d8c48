/*
 * Describes one device's status record, covering battery, state, location, signal, flags and
 * several timestamps. The same object can be parsed from JSON by Gson and stored as a row of the
 * Room table user_info. Each property carries matching @SerializedName and @ColumnInfo strings, so
 * the JSON keys and the column names are identical.
 */
package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * deviceId is the primary key, so the table holds at most one row per device id. Only mIsRead is a
 * var; every other property is fixed once the object is built. Several property names differ from
 * their keys, for example sosTimeStamp is stored as receiver_time and onlineState as is_online.
 * Renaming a property therefore changes neither the JSON nor the schema, while editing an
 * annotation string changes both the expected JSON key and the column.
 */
@Entity(tableName = "user_info")
data class User(

    // id对应的字段为 user_device_id
    @SerializedName("user_device_id") @PrimaryKey @ColumnInfo(name = "user_device_id")
    val deviceId: String,

    @SerializedName("device_power") @ColumnInfo(name = "device_power")
    val devicePower: Int,

    @SerializedName("device_state") @ColumnInfo(name = "device_state")
    val deviceState: Int,

    @SerializedName("latitude") @ColumnInfo(name = "latitude")
    val latitude: Double,

    @SerializedName("longitude") @ColumnInfo(name = "longitude")
    val longitude: Double,

    @SerializedName("location_time") @ColumnInfo(name = "location_time")
    val locationTime: Long,

    @SerializedName("timestamp") @ColumnInfo(name = "timestamp")
    val timeStamp: Long,

    @SerializedName("has_saved") @ColumnInfo(name = "has_saved")
    val hasSaved: Int,

    @SerializedName("signal_strength") @ColumnInfo(name = "signal_strength")
    val signalStrength: Int,

    @SerializedName("body_condition") @ColumnInfo(name = "body_condition")
    val bodyCondition: String,

    @SerializedName("is_read") @ColumnInfo(name = "is_read")
    var mIsRead: Int,

    @SerializedName("is_online") @ColumnInfo(name = "is_online")
    val onlineState: Int,

    @SerializedName("relay") @ColumnInfo(name = "relay")
    val relay: Boolean,

    @SerializedName("screen_status") @ColumnInfo(name = "screen_status")
    val screenStatus: Int,

    @SerializedName("intercom_status") @ColumnInfo(name = "intercom_status")
    val intercomStatus: Int,

    @SerializedName("no_reminder_time") @ColumnInfo(name = "no_reminder_time")
    val noReminderTime: Long,

    @SerializedName("mark_deleted") @ColumnInfo(name = "mark_deleted")
    val markDeleted: Int,

    @SerializedName("connect_status") @ColumnInfo(name = "connect_status")
    val connectStatus: Int,

    @SerializedName("is_seen") @ColumnInfo(name = "is_seen")
    val isSeen: Int,

    @SerializedName("hide_sound") @ColumnInfo(name = "hide_sound")
    val hideSound: Int,

    @SerializedName("source") @ColumnInfo(name = "source")
    val source: Int,

    @SerializedName("intercom_timestamp") @ColumnInfo(name = "intercom_timestamp")
    val intercomTimestamp: Long,

    @SerializedName("receiver_time") @ColumnInfo(name = "receiver_time")
    val sosTimeStamp: Long
)
