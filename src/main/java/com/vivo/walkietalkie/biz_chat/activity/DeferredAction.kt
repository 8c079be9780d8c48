/*
 * Runs one of five deferred actions, chosen by mode, on target cast to that mode's type, with
 * argument used as a list position, a disconnect reason, a result, a sheet state or a codec value.
 * Mode 0 moves an IntercomMessageListActivity's message list, 1 disconnects the BLE device through
 * a BluetoothStateReceiver's manager, 2 passes argument to a VoiceCallback, 3 acts on a
 * SideSheetBehavior, and any other value records an encode codec change. If target does not match
 * mode, the cast throws ClassCastException. Values such as the device address are read when run()
 * executes, not when the action is created.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.text.TextUtils
import android.view.View
import com.google.android.material.sidesheet.SideSheetBehavior
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothStateReceiver
import m1.VoiceCallback
import app.audio.AudioCodecConfStateMachine
import walkietalkie.bluetooth.gatt.BleConnectionManager
import vivo.util.VLog

// Runnable shared by several callers; mode selects the target type and the action run on it
class DeferredAction(
    private val argument: Int,
    private val target: Any,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Move the message list to position argument - 1
                val activity = target as IntercomMessageListActivity
                // The binding!! throws NullPointerException if the activity's binding is null when
                // this runs; an argument of 1 reaches G0 as 0.
                val binding = activity.binding!!
                binding.messageList.G0(argument - 1)
            }
            1 -> {
                val receiver = target as BluetoothStateReceiver
                val manager = receiver.manager
                val reason = argument
                // The address is read at run time, so the disconnect uses whichever device the
                // manager holds then.
                val deviceInfo = manager.deviceInfo.address
                manager.disconnectBleDevice(reason, deviceInfo)
            }
            2 -> {
                val callback = target as VoiceCallback
                val value = argument
                callback.onResult(value)
            }
            3 -> {
                // Settle the sheet if its view is still referenced
                val behavior = target as SideSheetBehavior<*>
                // If the reference yields null, the method returns without calling B.
                val contentView = behavior.p.get() as View? ?: return
                behavior.B(contentView, argument, false)
            }
            else -> {
                // Record the change of the encode codec type
                val machine = target as AudioCodecConfStateMachine
                val codecMode = argument
                val callback = machine.callback
                val bleManager = callback.bleManager
                val btExecutor = bleManager as BleConnectionManager
                val executor = btExecutor.btExecutor
                // Session state and the counter change only when an executor exists; the logging
                // and statistics below run either way.
                if (executor != null) {
                    IntercomAudioManager.sessionState = codecMode
                    if (codecMode == 1) {
                        val manager = executor.manager
                        val newCount = manager.powerModeFlags + 1
                        manager.powerModeFlags = newCount
                        // Only the first switch to codec 1 acts here: counter 0 becomes 1, and a
                        // toast is shown in the foreground; in the foreground a second switch
                        // makes it 2 and nothing is shown.
                        if (newCount == 1) {
                            if (manager.processForeground) {
                                manager.showToast(manager.appContext.getString(R.string.toast_show_switch_voice_decode))
                            } else {
                                // If not in the foreground, bit 30 is set on the counter, so it no
                                // longer equals 1 after later rises.
                                manager.powerModeFlags = newCount or 0x40000000
                            }
                        }
                    }
                }
                val reporter = machine.userSelection
                if (reporter != null) {
                    val logBuilder = StringBuilder()
                    logBuilder.append("updateEncodeCodecType codecType:").append(codecMode).append(" on event:").append(reporter.codecEvent).append(" lastCodec:").append(reporter.currentCodecType)
                    VLog.d("walkietalkiesdk_VivoCodecEvent", logBuilder.toString())
                    // Statistics change only for a "pressTalkDown" event that moves to codec 0 or
                    // 1; other events are only logged.
                    if (TextUtils.equals("pressTalkDown", reporter.codecEvent) && (codecMode == 0 || codecMode == 1)) {
                        // Time since startTimeMillis is credited to the codec being left: for
                        // example, started at 1000 and now 4000 with current codec 0, lastBusyTime
                        // grows by 3000 and pressTalkCount by one.
                        if (reporter.currentCodecType == 0) {
                            val newBusy = reporter.lastBusyTime
                            reporter.lastBusyTime = newBusy + (System.currentTimeMillis() - reporter.startTimeMillis)
                            reporter.pressTalkCount++
                        } else if (reporter.currentCodecType == 1) {
                            val newIdle = reporter.lastIdleTime
                            reporter.lastIdleTime = newIdle + (System.currentTimeMillis() - reporter.startTimeMillis)
                            reporter.idleCount++
                        }
                        // After the old period is closed, the new codec and start time are stored,
                        // appended to the history lists and copied into stats as strings.
                        reporter.currentCodecType = codecMode
                        reporter.startTimeMillis = System.currentTimeMillis()
                        reporter.codecTypes.add(reporter.currentCodecType)
                        reporter.timestamps.add(reporter.startTimeMillis)
                        reporter.stats["currentCodecType"] = reporter.currentCodecType.toString()
                        reporter.stats["up_time"] = reporter.startTimeMillis.toString()
                    }
                }
            }
        }
    }
}
