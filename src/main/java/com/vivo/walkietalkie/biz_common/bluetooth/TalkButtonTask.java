/*
 * Handles the local talk button of an intercom connection. Task id 0 sends a press or release
 * under BluetoothSdkManager.LOCK: it updates the owner's intercom status, tells the other side
 * through the SDK and queues audio steps on the manager's audio handler. Any other id stops
 * recording: it plays a tone, stops the recorder, gives up audio focus and the device callback,
 * restores the speaker setting, and clears screenOn and relayEnabled. A release queues such a stop
 * task before the SDK release call, so both run in that order on the audio handler.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.SoundPool;
import android.os.SystemClock;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.audio.DeviceMonitor;
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager;
import app.eventreport.AppDataReportManager;
import app.eventreport.EventReportTaskA;
import threadpool.ThreadPoolManager;

import java.util.HashMap;

/**
 * In the stop path faultTolerant and isPress pick the tone: a fault-tolerant press plays the lost
 * tone, a plain press plays the end tone, and isPress false plays none.
 */
public final class TalkButtonTask implements Runnable {
    public final int taskId;
    public final boolean faultTolerant;
    public final boolean isPress;
    public final BluetoothSdkManager manager;

    public TalkButtonTask(BluetoothSdkManager bluetoothSdkManager, boolean faultTolerant, boolean isPress, int taskId) {
        this.taskId = taskId;
        this.manager = bluetoothSdkManager;
        this.faultTolerant = faultTolerant;
        this.isPress = isPress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BluetoothSdkManager bluetoothSdkManager = this.manager;
        switch (this.taskId) {
            case 0:
                // Nothing is sent when the feature is unavailable or the SDK is not set.
                if (!bluetoothSdkManager.isFeatureAvailable()) {
                    LogUtils.warn("BluetoothSdkManager_BLE_INTERCOM", "[sendTalkButtonEvent] feature is not on available, return");
                    return;
                }
                if (bluetoothSdkManager.sdk != null) {
                    synchronized (BluetoothSdkManager.LOCK) {
                        // While inited is set, the press is refused and the SDK callback is told
                        // the button is not pressed. A fault-tolerant press also sets
                        // relayEnabled, so the stop path can run without the screen on.
                        if (bluetoothSdkManager.inited) {
                            if (this.faultTolerant && this.isPress) {
                                bluetoothSdkManager.relayEnabled = true;
                            }
                            LogUtils.warn("BluetoothSdkManager", "other side device has pressed talk button, ignore send talk button event");
                            bluetoothSdkManager.sdkCallback.receiveTalkButtonEvent(bluetoothSdkManager.deviceInfo.label, false);
                        } else {
                            try {
                                // 103 marks a press and 105 a release; the owner info sent next
                                // carries this status.
                                bluetoothSdkManager.deviceInfo.intercomStatus = this.isPress ? 103 : 105;
                                bluetoothSdkManager.updateRelayState();
                                BluetoothOperator bluetoothOperator = bluetoothSdkManager.operator;
                                BluetoothDeviceInfo bluetoothDeviceInfo = bluetoothSdkManager.deviceInfo;
                                int connectStatus = bluetoothDeviceInfo.connectStatus;
                                int intercomStatus = bluetoothDeviceInfo.intercomStatus;
                                int helpPlanState = bluetoothDeviceInfo.helpPlanState;
                                String deviceId = bluetoothDeviceInfo.deviceId;
                                String label = bluetoothDeviceInfo.label;
                                bluetoothOperator.updateOwnerDevInfo(connectStatus, intercomStatus, helpPlanState, deviceId, label, false);
                                boolean pressed = this.isPress;
                                if (pressed) {
                                    bluetoothSdkManager.sdk.clickTalkButton(pressed);
                                    // Both jobs go to the audio handler in order, so the audio route
                                    // is set before recording starts.
                                    bluetoothSdkManager.getAudioHandler().post(IntercomAudioManager::ensureSpeakerphoneOn);
                                    String currentLabel = bluetoothSdkManager.deviceInfo.label;
                                    bluetoothSdkManager.getAudioHandler().post(new AudioStartTask(bluetoothSdkManager, currentLabel, 0));
                                } else {
                                    // A stop task with faultTolerant false and isPress true, so it
                                    // plays the talk end tone and then stops the recording.
                                    bluetoothSdkManager.getAudioHandler().post(new TalkButtonTask(bluetoothSdkManager, false, true, 1));
                                    // The release reaches the other side after the recording stopped.
                                    bluetoothSdkManager.getAudioHandler().post(() -> bluetoothSdkManager.sdk.clickTalkButton(false));
                                    // Each release restarts the two-hour idle count that
                                    // BluetoothSdkTask 5 checks.
                                    bluetoothSdkManager.lastActivityTime = SystemClock.elapsedRealtime();
                                }
                                LogUtils.debug("BluetoothSdkManager_BLE_INTERCOM", "sendTalkButtonEvent, isPress=" + this.isPress);
                            } catch (Exception e) {
                                LogUtils.errorWithException("BluetoothSdkManager_BLE_INTERCOM", "sendTalkButtonEvent error", e);
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                // Runs only while screenOn is set, or for a fault-tolerant press with relayEnabled
                // set. Both flags are cleared at the end, so a repeat does nothing until one of
                // them is set again.
                if (bluetoothSdkManager.screenOn || (bluetoothSdkManager.relayEnabled && this.faultTolerant && this.isPress)) {
                    if (this.isPress) {
                        if (this.faultTolerant) {
                            // lostSoundId and talkEndSoundId hold SoundPool sample ids; null means the
                            // sounds were never loaded or were freed, and no tone plays.
                            Number number = IntercomAudioManager.lostSoundId;
                            if (number != null) {
                                int intValue = number.intValue();
                                SoundPool soundPool = IntercomAudioManager.notifySoundPool;
                                if (soundPool != null) {
                                    soundPool.play(intValue, 1.0f, 1.0f, 0, 0, 1.0f);
                                }
                            }
                            // A relay conflict is reported on the BG pool with the current time
                            // and sound=1.
                            if (bluetoothSdkManager.relayEnabled) {
                                AppDataReportManager appDataReportManager = AppDataReportManager.getInstance(bluetoothSdkManager.appContext);
                                LogUtils.debug("AppDataReportManager", "reportScreenOffConflict...");
                                long currentTimeMillis = System.currentTimeMillis();
                                HashMap map = androidx.preference.CommonCalls.paramsOf("sound", "1");
                                ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(appDataReportManager, currentTimeMillis, map, 11));
                            }
                        } else {
                            Number number2 = IntercomAudioManager.talkEndSoundId;
                            if (number2 != null) {
                                int intValue2 = number2.intValue();
                                SoundPool soundPool2 = IntercomAudioManager.soundPool;
                                if (soundPool2 != null) {
                                    soundPool2.play(intValue2, 1.0f, 1.0f, 0, 0, 1.0f);
                                }
                            }
                        }
                    }
                    // Marks audio as not initialized, stops the recorder if there is one, and then
                    // sets isRecording to false.
                    IntercomAudioManager.INSTANCE.setInitialized(false);
                    AudioRecord audioRecord = IntercomAudioManager.audioRecord;
                    if (audioRecord != null) {
                        audioRecord.stop();
                    }
                    IntercomAudioManager.isRecording = false;
                    DeviceMonitor deviceMonitor = IntercomAudioManager.deviceMonitor;
                    if (deviceMonitor != null) {
                        deviceMonitor.abandonFocus();
                    }
                    AudioManager audioManager = IntercomAudioManager.audioManager;
                    if (audioManager != null) {
                        audioManager.unregisterAudioDeviceCallback(IntercomAudioManager.deviceCallback);
                    }
                    AudioManager audioManager2 = IntercomAudioManager.audioManager;
                    if (audioManager2 != null) {
                        // Puts the speakerphone back to speakerOnDefault after
                        // ensureSpeakerphoneOn in the press path.
                        audioManager2.setSpeakerphoneOn(IntercomAudioManager.speakerOnDefault);
                    }
                    bluetoothSdkManager.screenOn = false;
                    bluetoothSdkManager.relayEnabled = false;
                    LogUtils.debug("BluetoothSdkManager_BLE_AUDIO", "[stopAudioRecording]");
                    return;
                }
                return;
        }
    }
}
