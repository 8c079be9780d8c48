/*
 * Packs one talk request into a Parcel. writeToParcel writes the sixteen fields in a fixed order,
 * and CREATOR reads them back in that same order, so the two lists must stay aligned. Booleans
 * travel as the ints 1 or 0, and the derived getters only read the stored fields.
 */
package com.vivo.walkietalkie.biz_chat.request

import android.os.Parcel
import android.os.Parcelable

/**
 * One incoming talk request, as queued by [ConnectRequestManager] and handed to the request
 * screens in the extra "request_info". sosType/otherState 0 mean the requester is in SOS.
 */
class RequestInfo(
    @JvmField var deviceId: String,
    @JvmField var deviceName: String?,
    @JvmField var expireTime: Long,
) : Parcelable {
    /**
     * Starts as the constructor's deviceName. If name is later set to null, displayName falls back
     * to deviceName.
     */
    @JvmField var name: String? = deviceName
    @JvmField var sosType: Int = 1
    @JvmField var otherState: Int = 1
    @JvmField var ownerMark: Int = 0
    @JvmField var body: String? = null
    @JvmField var conflictType: Int = 0
    @JvmField var tipSummary: String? = null
    @JvmField var status: Int = 0
    @JvmField var mode: Int = 0
    @JvmField var bid: String? = null
    /** False once the request was refused or accepted; an inactive request is not shown again. */
    @JvmField var active: Boolean = true
    @JvmField var pending: Boolean = true
    @JvmField var accepted: Boolean = false

    val address: String get() = deviceId
    val displayName: String? get() = name ?: deviceName
    /** 0 for an SOS request, as sosType. */
    val requestType: Int get() = sosType

    /**
     * Flips only accepted and active; pending keeps its value.
     */
    fun markAccepted() {
        accepted = true
        active = false
    }

    override fun describeContents(): Int = 0

    /**
     * Each write here has a matching read at the same position in createFromParcel. Inserting or
     * reordering a field in only one of them shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId)
        dest.writeString(deviceName)
        dest.writeLong(expireTime)
        dest.writeString(name)
        dest.writeInt(sosType)
        dest.writeInt(otherState)
        dest.writeInt(ownerMark)
        dest.writeString(body)
        dest.writeInt(conflictType)
        dest.writeString(tipSummary)
        dest.writeInt(status)
        dest.writeInt(mode)
        dest.writeString(bid)
        dest.writeInt(if (active) 1 else 0)
        dest.writeInt(if (pending) 1 else 0)
        dest.writeInt(if (accepted) 1 else 0)
    }

    /**
     * Only the last five characters of deviceId appear, so "AA:BB:CC:DD:EE:FF" prints as "EE:FF".
     * A shorter id prints whole.
     */
    override fun toString(): String =
        "RequestInfo(dId=${deviceId.takeLast(5)}, name=$name, sosType=$sosType, expireTime=$expireTime, active=$active)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestInfo> = object : Parcelable.Creator<RequestInfo> {
            override fun createFromParcel(source: Parcel): RequestInfo {
                // A null deviceId comes back as an empty string, since the constructor requires a
                // non-null id.
                val info = RequestInfo(source.readString() ?: "", source.readString(), source.readLong())
                info.name = source.readString()
                info.sosType = source.readInt()
                info.otherState = source.readInt()
                info.ownerMark = source.readInt()
                info.body = source.readString()
                info.conflictType = source.readInt()
                info.tipSummary = source.readString()
                info.status = source.readInt()
                info.mode = source.readInt()
                info.bid = source.readString()
                // Any value other than 1 reads as false.
                info.active = source.readInt() == 1
                info.pending = source.readInt() == 1
                info.accepted = source.readInt() == 1
                return info
            }

            override fun newArray(size: Int): Array<RequestInfo?> = arrayOfNulls(size)
        }
    }
}
