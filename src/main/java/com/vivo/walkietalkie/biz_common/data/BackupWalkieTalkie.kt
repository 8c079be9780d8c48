/*
 * Holds one backup snapshot as a single Gson-mapped object: lists of stored device, user, message,
 * draft, edit and configuration records, plus scalar settings values. Each JSON key is fixed by
 * @SerializedName, so renaming a Kotlin property keeps the serialized form, but changing a key
 * string breaks reading older data.
 */
package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName

/**
 * DeviceInfo and DraftInfo entries are written with those entities' own keys, such as device_id
 * and draft_id.
 */
data class BackupWalkieTalkie(
    @SerializedName("devices") val devices: List<DeviceInfo>,
    @SerializedName("users") val users: List<User>,
    @SerializedName("messages") val messages: List<Messages>,
    @SerializedName("drafts") val drafts: List<DraftInfo>,
    @SerializedName("edits") val edits: List<UserEditInfo>,
    @SerializedName("configs") val configs: List<UserConfiguration>,
    @SerializedName("receive_intercom_request") val receiveIntercomRequest: String,
    @SerializedName("share_location") val shareLocation: Boolean,
    @SerializedName("add_help_request") val addHelpRequest: Int,
    @SerializedName("intercom_when_screen_off") val intercomWhenScreenOff: Boolean,
    @SerializedName("default_show_icon") val defaultShowIcon: Boolean,
    @SerializedName("show_icon") val showIcon: Int,
    @SerializedName("delay_open_switch") val delayOpenSwitch: Int,
    @SerializedName("switch_open") val switchOpen: Boolean,
    @SerializedName("sos_disturb") val sosDisturb: Boolean,
    @SerializedName("sos_disturb_time") val sosDisturbTime: Long,
)
