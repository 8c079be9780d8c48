/*
 * Carries the key of a message (a type id, a time, a title and a list of device ids) under Gson
 * JSON names, and moves it through an Android Parcel. Fields are written and read in one fixed
 * order, so writeToParcel and createFromParcel must change together.
 */
package com.vivo.walkietalkie.biz_common.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MessageKey(
    @SerializedName("type") val id: Int,
    @SerializedName("time") val timestamp: Long,
    @SerializedName("title") val title: String,
    @SerializedName("devices") val devices:List<String>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(timestamp)
        parcel.writeString(title)
        parcel.writeStringList(devices)
    }

    companion object CREATOR : Parcelable.Creator<MessageKey> {
        override fun createFromParcel(parcel: Parcel): MessageKey {
            return MessageKey(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString() ?: "",

                mutableListOf<String>().apply {
                    parcel.readStringList(this)
                },
            )
        }

        override fun newArray(size: Int): Array<MessageKey?> {
            return arrayOfNulls(size)
        }
    }
}
