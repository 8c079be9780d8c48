package com.vivo.walkietalkie.biz_common.data

import android.os.Parcel
import android.os.Parcelable
import com.vivo.libbase.log.LogUtils

/**
 * Snapshot of one nearby device as shown in the UI, passed between components as a Parcelable.
 * Every field is written and read back in declaration order.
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
            // Reads fields in exactly the order writeToParcel writes them; adding, removing or
            // reordering a field on one side only shifts every later value. A null string in the
            // first three string slots comes back as "", while nickName stays nullable.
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

            // Slots start null, so the array type is Array<UserViewData?>.
            override fun newArray(size: Int): Array<UserViewData?> = arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(deviceId)
        out.writeString(productName)
        out.writeInt(state)
        out.writeInt(deviceType)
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
        // Parcel has no direct boolean write here, so isRelay goes out as 1 or 0 and
        // createFromParcel treats only 1 as true.
        out.writeInt(if (isRelay) 1 else 0)
        out.writeLong(noReminderTime)
        out.writeInt(isDeleted)
        out.writeInt(deviceConnectState)
        out.writeInt(isSeen)
        out.writeInt(hideSound)
        out.writeInt(source)
        out.writeLong(intercomTimestamp)
        // Written as a possibly null string; createFromParcel reads it back without a default, so
        // null survives the round trip.
        out.writeString(nickName)
        out.writeLong(sosReceiverTime)
    }

    /**
     * Overrides the generated data-class toString so lat and lng pass through
     * LogUtils.offsetDoubleString before being printed, rather than appearing as raw coordinates
     * in logs.
     */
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
