/*
 * Runs one deferred step for the connect-request queue. For any action value outside the four
 * constants, it instead streams microphone audio to the connected Bluetooth device. The queue
 * actions work on ConnectRequestManager's currentRequest and pendingRequests, and PhoneStateTask
 * posts them with a delay while the keyguard is locked. The streaming branch reads from
 * IntercomAudioManager's shared AudioRecord and buffer, encodes each chunk into a
 * MultiTypeAudioFile and sends it. Each packet is tagged as first, middle or final, and streaming
 * continues until recording has stopped and a final empty packet has gone out.
 */
package com.vivo.walkietalkie.biz_chat.request

import android.media.AudioRecord
import android.os.Build
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.clearCurrentRequest
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.currentRequest
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.pendingRequests
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.processNextRequest
import com.vivo.walkietalkie.biz_common.audio.GainProc
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.audio.MultiTypeAudioFile
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import vivo.util.VLog

class RequestTask(val action: Int): Runnable {
    override fun run() {
        when (action) {
            ACTION_PROCESS_NEXT_REQUEST -> {
                processNextRequest()
            }
            ACTION_CLEAR_CURRENT_REQUEST -> {
                currentRequest?.let { pendingRequests.add(0, it) }
                clearCurrentRequest()
            }
            ACTION_LOCKSCREEN_ONLY -> {
                // Drops the current request without re-queueing it, unlike
                // ACTION_CLEAR_CURRENT_REQUEST, then moves on to the next one.
                currentRequest = null
                processNextRequest()
            }
            ACTION_DISMISS_KEYGUARD -> {
                currentRequest = null
                processNextRequest()
            }
            else -> {
                // 其余取值：循环读取录音数据并发送给已连接设备
                val startTime = System.currentTimeMillis()
                IntercomAudioManager.recordStartTime = startTime
                LogUtils.debug(TAG,"setStartTime:${IntercomAudioManager.recordStartTime}")
                IntercomAudioManager.lastUpdateTime = 0
                LogUtils.debug(TAG,"sendRecording：${IntercomAudioManager.audioRecord?.recordingState}")

                val audioFile = MultiTypeAudioFile(
                    IntercomAudioManager.getFilePath(IntercomAudioManager.buildRecordFileName()), 2)
                var isFirst = true
                var sendState = 0
                // The loop keeps running after isRecording turns false until one packet with
                // sendState 3 has gone out; chunks sent while recording carry 1 and then 2, and
                // the first pass after recording stops sends an empty packet with 3 and ends the
                // loop.
                while(IntercomAudioManager.isRecording || sendState != 3) { // 这里还要判断这一次的发送状态，不能直接stop,写一个变量
                    val isTalking = IntercomAudioManager.sessionState == 1
                    try {
                        val chunkSize = IntercomAudioManager.audioBuffer?.size // 得到原始音频数据包大小
                        // readSize is null when no buffer is allocated, 0 when the recorder is not
                        // actively recording, and otherwise the count returned by read.
                        val readSize = if (chunkSize != null) {
                            if (IntercomAudioManager.audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                                val size = IntercomAudioManager.audioRecord?.read(IntercomAudioManager.audioBuffer!!, 0, chunkSize)
                                // Gain processing is applied in place to the samples just read,
                                // and only on the isMt6991 path with a gainProc present.
                                if (IntercomAudioManager.isMt6991 && IntercomAudioManager.gainProc != null) {
                                    GainProc.process(size ?: 0, IntercomAudioManager.audioBuffer!!)
                                }
                                size
                            } else {
                                0
                            }
                        } else {
                            null
                        }

                        // Copies only the first readSize bytes, so bytes left in the buffer from
                        // earlier reads are not passed on.
                        val audioData = readSize?.let { size -> IntercomAudioManager.audioBuffer?.copyOf(size) }
                        val logMessage = "sendRecording input len=${audioData?.size}"
                        // Per-chunk logging is limited to the eng and branddebug build types.
                        if ("eng".equals(Build.TYPE, true) || "branddebug".equals(Build.TYPE, true)) {
                            VLog.v(LogUtils.TAG, LogUtils.formatMessage(TAG, logMessage))
                        }
                        var data: ByteArray? = null
                        // Mode is 257 while sessionState is 1 and 1 otherwise; the same value goes
                        // to both the encoder and the Bluetooth send.
                        val mode = if(isTalking) 257 else 1
                        if(isFirst){
                            isFirst = false
                            sendState = 1
                            data = audioFile.encodeAndWrite(mode, audioData)
                        }else if (IntercomAudioManager.isRecording) {
                            sendState = 2
                            data = audioFile.encodeAndWrite(mode, audioData)
                        } else if (!IntercomAudioManager.isRecording) {
                            // The final packet carries no audio, only the end state 3.
                            sendState = 3
                            data = ByteArray(0)
                        }
                        val bluetoothManager = BluetoothSdkManager.getInstance(IntercomAudioManager.applicationContext)
                        // ret is -2 when the Bluetooth feature is unavailable; the send is
                        // skipped, but the loop still advances its send state.
                        val ret = if (!bluetoothManager.isFeatureAvailable()) {
                            LogUtils.warn("BluetoothSdkManager_BLE_INTERCOM",
                                "[sendAudioDataToConnectedDevice] feature is not on available, return")
                            -2
                        } else {
                            bluetoothManager.sendDataToConnectedDevice(IntercomAudioManager.deviceName, mode, data, null, -1, sendState)
                        }
                        IntercomAudioManager.lastUpdateTime = audioFile.duration.toLong()
                        // isInitialized is set once, on the first send that returns 0, and is not
                        // reset here.
                        if (!IntercomAudioManager.isInitialized && ret == 0) {
                            IntercomAudioManager.isInitialized = true
                        }
                    } catch (e: Exception) {
                        // Errors are only logged, and the loop carries on with its next pass.
                        LogUtils.debug(TAG,"Error when sending recording e=$e")
                    }
                }
                // Closed only after the final packet, since every pass writes into audioFile and
                // reads its duration.
                audioFile.close()
            }
        }
    }

    companion object {
        private const val TAG = "IntercomAudioManager"
        const val ACTION_PROCESS_NEXT_REQUEST = 0
        const val ACTION_CLEAR_CURRENT_REQUEST = 1
        const val ACTION_LOCKSCREEN_ONLY = 2
        const val ACTION_DISMISS_KEYGUARD = 3
    }
}
