/*
 * Defines the Room table messages, one row per message, with each column also named for Gson so a
 * row maps to the same JSON keys.
 */
package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "messages")
data class Messages(
    @SerializedName("id") @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Int,
    @SerializedName("message") @ColumnInfo(name = "message") val message: String,
    @SerializedName("title") @ColumnInfo(name = "title") val title: String,
    @SerializedName("devices") @ColumnInfo(name = "devices") val devices:List<String>,
    @SerializedName("p_count") @ColumnInfo(name = "p_count") val personCount: Int,
    @SerializedName("timestamp") @ColumnInfo(name = "timestamp") val timestamp: Long,
    @SerializedName("is_read") @ColumnInfo(name = "is_read") val  isRead:Int,
    @SerializedName("type") @ColumnInfo(name = "type") val type: Int,
    //对应设备的id
    @SerializedName("device_id") @ColumnInfo(name = "device_id") val deviceId:String,
    @SerializedName("message_key") @ColumnInfo(name = "message_key") val message_id:MessageKey,
    @SerializedName("duration") @ColumnInfo(name = "duration") val duration:Long,
    @SerializedName("send_success") @ColumnInfo(name = "send_success") val sendSuccess:Int,
)
