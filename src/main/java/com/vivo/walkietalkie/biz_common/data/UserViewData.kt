/*
 * Defines the row type of a Room view that joins device_info to user_info on the device id and
 * left-joins user_edit_info for the nickname. Each row can travel between components as a
 * Parcelable. A device without a user_info row yields no row, and one without an edit row gets a
 * null nickName. writeToParcel and createFromParcel form a pair: Parcel keeps values by position,
 * so one reordered or skipped field shifts every value after it. toString passes the coordinates
 * through LogUtils before they reach logs.
 */
package com.vivo.walkietalkie.biz_common.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.DatabaseView
import com.vivo.libbase.log.LogUtils

/**
 * Snapshot of one nearby device as shown in the UI, passed between components as a Parcelable.
 * Every field is written and read back in declaration order.
 */
// The view as the last migration creates it, with the SOS receive time of user_info.
@DatabaseView(
    viewName = "UserViewData",
    value = "SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp,  user_edit_info.nick_name as nickName, user_info.receiver_time as sosReceiverTime " +
        "FROM device_info JOIN user_info ON device_info.device_id = user_info.user_device_id LEFT JOIN user_edit_info ON device_info.device_id = user_edit_info.user_device_id"
)
/**
 * Room maps view columns to these properties by name, so each SQL alias must match one exactly,
 * including the spelling signalStrenth.
 */
data class UserViewData(
    val deviceId: String,
    val productName: String,
    val state: Int,
    val deviceType: Int,
    val lat: Double,
    val lng: Double,
    val locationTime: Long,
    val signalStrenth: Int,
    val hasSaved: Int,
    val bodyCondition: String,
    val devicePower: Int,
    val updateTimeStamp: Long,
    val isRead: Int,
    val intercomStatus: Int,
    val onlineState: Int,
    val isRelay: Boolean,
    val noReminderTime: Long,
    val isDeleted: Int,
    val deviceConnectState: Int,
    val isSeen: Int,
    val hideSound: Int,
    val source: Int,
    val intercomTimestamp: Long,
    val nickName: String?,
    val sosReceiverTime: Long
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserViewData> = object : Parcelable.Creator<UserViewData> {
            // Reads in writeToParcel's order; a null read for deviceId, productName or
            // bodyCondition becomes "" so the non-null properties hold, while nickName stays null.
            override fun createFromParcel(source: Parcel): UserViewData =
                UserViewData(
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readInt(),
                    source.readInt(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readString() ?: "",
                    source.readInt(),
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt() == 1,
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readLong(),
                    source.readString(),
                    source.readLong()
                )

            // Array factory required by Parcelable.Creator; every slot starts as null.
            override fun newArray(size: Int): Array<UserViewData?> = arrayOfNulls(size)
        }
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int = 0

    // Writes fields in constructor order, which createFromParcel reads back position by position;
    // a field added here must be added at the same spot there.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(deviceId)
        out.writeString(productName)
        out.writeInt(state)
        out.writeInt(deviceType)
        // Coordinates are written as full doubles; only toString changes how they appear.
        out.writeDouble(lat)
        out.writeDouble(lng)
        out.writeLong(locationTime)
        out.writeInt(signalStrenth)
        out.writeInt(hasSaved)
        out.writeString(bodyCondition)
        out.writeInt(devicePower)
        out.writeLong(updateTimeStamp)
        out.writeInt(isRead)
        out.writeInt(intercomStatus)
        out.writeInt(onlineState)
        // The Boolean goes as an Int, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        out.writeInt(if (isRelay) 1 else 0)
        out.writeLong(noReminderTime)
        out.writeInt(isDeleted)
        out.writeInt(deviceConnectState)
        out.writeInt(isSeen)
        out.writeInt(hideSound)
        out.writeInt(source)
        out.writeLong(intercomTimestamp)
        // nickName may be null; writeString accepts null and readString hands it back as null.
        out.writeString(nickName)
        out.writeLong(sosReceiverTime)
    }

    // Lists every field like the generated form, but lat and lng appear as the result of
    // LogUtils.offsetDoubleString instead of their raw values; nickName prints as null when
    // absent.
    override fun toString(): String {
        return "UserViewData(" +
            "deviceId=$deviceId, " +
            "productName=$productName, " +
            "state=$state, " +
            "deviceType=$deviceType, " +
            "lat=${LogUtils.offsetDoubleString(lat.toString())}, " +
            "lng=${LogUtils.offsetDoubleString(lng.toString())}, " +
            "locationTime=$locationTime, " +
            "signalStrenth=$signalStrenth, " +
            "hasSaved=$hasSaved, " +
            "bodyCondition=$bodyCondition, " +
            "devicePower=$devicePower, " +
            "updateTimeStamp=$updateTimeStamp, " +
            "isRead=$isRead, " +
            "intercomStatus=$intercomStatus, " +
            "onlineState=$onlineState, " +
            "isRelay=$isRelay, " +
            "noReminderTime=$noReminderTime, " +
            "isDeleted=$isDeleted, " +
            "deviceConnectState=$deviceConnectState, " +
            "isSeen=$isSeen, " +
            "hideSound=$hideSound, " +
            "source=$source, " +
            "intercomTimestamp=$intercomTimestamp, " +
            "nickName=$nickName, " +
            "sosReceiverTime=$sosReceiverTime" +
            ")"
    }
}
