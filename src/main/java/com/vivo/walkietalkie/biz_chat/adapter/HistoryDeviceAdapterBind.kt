/*
 * Fills one history-device row and builds its accessibility description. bindDevice suspends
 * twice: once for the first intercom settings emission, which gives the owner's position, and once
 * for the device's messages, loaded on the IO dispatcher through loadMessages. It then sets the
 * distance, last-message and time texts on binding. Finally it assembles contentDescription from
 * status, name, power, signal, distance, time and message. The distance, time and message parts
 * are read back from holder.presenter's views, so those views must already show this row's values
 * when the string is built.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.text.TextUtils
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.MessageViewData
import com.vivo.walkietalkie.biz_common.data.UserViewData
import app.location.LocationTimeUtils
import app.ui.text.CircleSearchSmearConfig
import databinding.DeviceItemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.math.min

internal suspend fun HistoryDeviceAdapter.bindDevice(
    binding: DeviceItemBinding,
    deviceEntry: UserViewData,
    holder: ChatItemHolder,
    position: Int,
    isFoldOpen: Boolean
) {

    val ownerInfo = viewModel.intercomSettings.first()
    LogUtils.debug(
        "HistoryDeviceAdapter",
        "onBindViewHolder: mOwnerInfo.lat=" + ownerInfo.latitude + ", mOwnerInfo.lng=" + ownerInfo.longitude
    )
    // Offline devices show the relay text instead of a distance. Otherwise the distance is
    // truncated to an integer: 0 to 20 gives the nearby text, above 20 gives a plural string with
    // the count (137.8 becomes 137), and a negative value gives the no-location text.
    binding.distanceText.text = if (HistoryDeviceAdapter.isOffline(deviceEntry)) {
        binding.distanceText.context.getString(R.string.all_device_adapter_relay)
    } else {
        val distance = MapUtils.calculateDistance(
            ownerInfo.latitude,
            ownerInfo.longitude,
            deviceEntry.lat,
            deviceEntry.lng
        ).toInt()
        val resource = binding.distanceText.context.resources
        when {
            distance in 0..20 -> resource.getString(R.string.nearby_des)
            distance > 20 -> resource.getQuantityString(
                R.plurals.translate_distance,
                distance,
                distance
            )

            else -> resource.getString(R.string.no_location_new)
        }
    }

    // loadMessages waits for the first emitted list, so binding does not continue until messages
    // arrive.
    val dataList = withContext(Dispatchers.IO) {
        loadMessages(deviceEntry)
    }

    val context = holder.itemView.context
    val intercomTip = context.getString(R.string.start_intercom_now)
    val disconnectTip = context.getString(R.string.already_disconnect)
    val voiceTip = context.getString(R.string.voice_message)

    var lastMessageText = intercomTip
    // With no messages, the row keeps the start-intercom text only if the SDK reports connect
    // status 2 for a device whose label equals this deviceId. Otherwise it shows the disconnected
    // text.
    if (dataList.isEmpty()) {
        val deviceInfo =
            BluetoothSdkManager.getInstance(context).deviceInfo
        val sdkConnected =
            deviceInfo != null && deviceInfo.connectStatus == 2 && TextUtils.equals(
                deviceInfo.label,
                deviceEntry.deviceId
            )
        if (!sdkConnected) {
            lastMessageText = disconnectTip
        }
    } else {
        val lastData: MessageViewData = dataList.last()
        val type = lastData.type
        // Message types 1 and 3 show the voice label followed by the formatted duration of the
        // list's last message. Other types show that message's text, or an empty string when the
        // text is null.
        lastMessageText =
            if (type == 1 || type == 3) {
                voiceTip + LocationTimeUtils.formatDuration(lastData.duration)
            } else {
                lastData.lastMessage ?: ""
            }

    }
    binding.messageText.text = CircleSearchSmearConfig.toDisplayText(lastMessageText)
    LogUtils.debug("HistoryDeviceAdapter", "onBindViewHolder: messageText=$lastMessageText")

    // The time starts as the location time and is replaced by the largest message timestamp when
    // messages exist. It is capped at the current time, so a future timestamp formats as now. A
    // null or 0 value leaves timeText as it was.
    var updateTimeStamp: Long? = deviceEntry.locationTime
    if (dataList.isNotEmpty()) {
        val latestMessage = dataList.maxByOrNull { it.updateTimeStamp }
        if (latestMessage != null) {
            updateTimeStamp = latestMessage.updateTimeStamp
        }
    }
    if (updateTimeStamp != null && updateTimeStamp != 0L) {
        val nowTime: Long = System.currentTimeMillis()
        val updateTime: Long = min(nowTime, updateTimeStamp as Long)
        binding.timeText.text = LocationTimeUtils.formatRelativeTime(updateTime, false)
    }

    val adapterContext = this.context
    val stringBuilder = StringBuilder()
    // Description segments are joined with '-'. The status from getStatusText for this position
    // comes first, then the nickname, or productName when the nickname is empty.
    stringBuilder.append(getStatusText(adapterContext, position))
    stringBuilder.append("-")

    if (TextUtils.isEmpty(deviceEntry.nickName)) {
        stringBuilder.append(deviceEntry.productName)
        stringBuilder.append("-")
    } else {
        stringBuilder.append(deviceEntry.nickName)
        stringBuilder.append("-")
    }

    // For onlineState 1, state 0 adds the for-help text, and then the power label with devicePower
    // is added.
    if (deviceEntry.onlineState == 1) {
        if (deviceEntry.state == 0) {
            stringBuilder.append(adapterContext.getString(R.string.talkback_map_for_help))
            stringBuilder.append("-")
        }

        // 拼接电量
        stringBuilder.append(adapterContext.getString(R.string.talkback_electric_quantity))
        stringBuilder.append(deviceEntry.devicePower)
        stringBuilder.append("-")
    }

    // 拼接信号显示
    if (deviceEntry.onlineState == 0) {
        stringBuilder.append(adapterContext.getString(R.string.talkback_bluetooth_signal_null))
    } else if (BluetoothSdkManager.rssiToLevel(deviceEntry.signalStrenth) == 0) {
        stringBuilder.append(adapterContext.getString(R.string.talkback_bluetooth_signal_weak))
    } else if (BluetoothSdkManager.rssiToLevel(deviceEntry.signalStrenth) == 1) {
        stringBuilder.append(adapterContext.getString(R.string.talkback_bluetooth_signal_hot))
    } else if (BluetoothSdkManager.rssiToLevel(deviceEntry.signalStrenth) == 2) {
        stringBuilder.append(adapterContext.getString(R.string.talkback_bluetooth_signal_strength))
    }

    stringBuilder.append("-")
    // 拼接位置显示
    if (deviceEntry.onlineState == 1) {
        // The distance part is read back from the presenter's text and is added only for
        // onlineState 1.
        val distanceText: String = holder.presenter.distanceText.text.toString()
        stringBuilder.append(distanceText)

        stringBuilder.append("-")
    }

    // 拼接更新时间
    val updateTime =
        adapterContext.getString(R.string.send_sos_time, holder.presenter.timeText.text.toString())
    stringBuilder.append(updateTime)

    //拼接消息
    if (dataList.isNotEmpty()) {
        val messageText: String = holder.presenter.messageText.text.toString()
        val lastData: MessageViewData = dataList.last()

        val voiceMessageText = adapterContext.getString(R.string.voice_message)
        if (lastData.type == 1 || lastData.type == 3) {
            if (messageText.endsWith(voiceMessageText)) {
                stringBuilder.append(voiceMessageText + LocationTimeUtils.formatDurationWithUnits(
                    adapterContext,
                    lastData.duration
                ))
            } else {
                stringBuilder.append(messageText)
            }
        } else { // 拼接消息
            if (!messageText.endsWith("-")) {
                stringBuilder.append("-")
            }
            stringBuilder.append(messageText)
        }
    }
    holder.presenter.root.contentDescription = stringBuilder.toString()
}
