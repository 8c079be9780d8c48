/*
 * Stores or completes a voice record for type 1 or type 3, depending on the flag. Flag 1 inserts a
 * new entry that holds the recorder text. Flag 3 passes the device, type, text and start time to
 * the data manager together with the audio duration.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

suspend fun BluetoothOperator.saveVoiceDataTask(
    otherSendAudioFlag: Int,
    type: Int,
    deviceId: String?,
    name: String?,
    amrRecorder: String,
    startTime: Long,
    state: Int,
    audioDuration: Long
) {
    // Any other combination of flag and type does nothing, and so does a null device id.
    if (otherSendAudioFlag == 1 && type == 1) {
        if (deviceId != null) {
            dataManager.saveConnectDataSimple(deviceId, name, type, null, amrRecorder, startTime, state)
        }
    } else if (otherSendAudioFlag == 3 && type == 1) {
        if (deviceId != null) {
            dataManager.updateMessageDuration(deviceId, type, amrRecorder, startTime, audioDuration)
        }
    } else if (otherSendAudioFlag == 1 && type == 3) {
        if (deviceId != null) {
            dataManager.saveConnectDataSimple(deviceId, name, 3, null, amrRecorder, startTime, state)
        }
    } else if (otherSendAudioFlag == 3 && type == 3) {
        if (deviceId != null) {
            dataManager.updateMessageDuration(deviceId, 3, amrRecorder, startTime, audioDuration)
        }
    }
}
