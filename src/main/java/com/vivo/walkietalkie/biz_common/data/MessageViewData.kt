/*
 * Describes one message row for the UI, read from the Room view MessageViewData, which joins
 * device_info, user_info and messages by device id, and lets that row travel in a Parcel.
 * writeToParcel and createFromParcel handle the twelve fields in the same order, with the nested
 * MessageKey written and read in place, so any field change must be mirrored in both methods.
 */
package com.vivo.walkietalkie.biz_common.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.DatabaseView

/**
 * 消息模块对应的 ui 实体
 *
 * @param deviceId 输入项的 id
 * @param productName 输入项的设备名
 * @param state 输入项的能量块
 * @param rely 输入项是否应答
 * @param type 输入项的类型
 * @param lastMessage 输入项对应的消息
 * @param updateTimeStamp 输入项最后更新的时间
 * @param isRead 是否已读过这条消息
 * @param messageId 这个消息的 id
 * @param duration 消息的持续时间
 * @param sendSuccess 消息是否发送成功
 * @param mId 消息在数组的位置
 */
@DatabaseView(
    viewName = "MessageViewData",
    value = "SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state,user_info.relay as rely, messages.type as type,  messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId " +
        "FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))"
)
/**
 * The view keeps only users whose has_saved is '1'; when hide_sound is 1 every message of that
 * device shows, and when it is 0 only messages of type 2 or 4 do.
 */
data class MessageViewData(
    val deviceId: String,
    val productName: String,
    val state: Int,
    val  rely:Boolean,
    val type: Int,
    val lastMessage: String,
    val  updateTimeStamp:Long,
    val isRead:Int,
    val messageId:MessageKey,
    val duration:Long,
    val sendSuccess:Int,
    val mId:Int,

    ): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(deviceId)
        out.writeString(productName)
        out.writeInt(state)
        // The boolean goes out as 1 or 0 and comes back as true for any non-zero int.
        out.writeInt(if (rely) 1 else 0)
        out.writeInt(type)
        out.writeString(lastMessage)
        out.writeLong(updateTimeStamp)
        out.writeInt(isRead)
        // MessageKey's four fields are written inline here, so the reader must call
        // MessageKey.CREATOR at exactly this position, between isRead and duration.
        messageId.writeToParcel(out, flags)
        out.writeLong(duration)
        out.writeInt(sendSuccess)
        out.writeInt(mId)
    }

    companion object CREATOR : Parcelable.Creator<MessageViewData> {
        override fun createFromParcel(parcel: Parcel): MessageViewData {
            return MessageViewData(
                parcel.readString()?:"",
                parcel.readString()?:"",
                parcel.readInt(),
                parcel.readInt() !=  0,
                parcel.readInt(),
                parcel.readString()?:"",
                parcel.readLong(),
                parcel.readInt(),
                MessageKey.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt()

            )
        }

        override fun newArray(size: Int): Array<MessageViewData?> {
            return arrayOfNulls(size)
        }
    }
}
