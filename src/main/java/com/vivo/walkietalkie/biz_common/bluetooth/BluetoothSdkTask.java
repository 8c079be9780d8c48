/*
 * Runs one manager job chosen by task id, working on the BluetoothSdkManager passed in. The jobs
 * cancel the disconnect timer, hop to the BLE executor, ask the system to protect the process or
 * stop protecting it, and release LE audio sound resources. Others arm or cancel the screen-off
 * notification alarm, check the two-hour idle limit of a connection, or register this device's id
 * with a watch content provider. Jobs read and write manager fields directly and take
 * BluetoothSdkManager.LOCK only where case 2 reads distressStatus. AppVisibilityTask queues ids 4
 * and 6 on the BLE executor.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import androidx.core.content.ContextCompat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sp.sdk.protect.SpProtectRecord;
import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.DeviceUtils;
import com.vivo.libbase.utils.ProcessUtils;
import com.vivo.libkeepalive.ProtectProcessManager;
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager;
import protect.SpProtectService;
import android.database.ContentObserver;
import com.vivo.libbase.executor.ThreadPoolType;
import threadpool.ThreadPoolManager;
import app.sps.SpSdkContext;
import app.sps.SpSdkContextHolder;
import xtc.XtcWatchManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Carries only the job number and the manager. All state a job touches lives on the manager, so
 * tasks created at different times act on the same fields.
 */
public final class BluetoothSdkTask implements Runnable {
    public final int taskId;
    public final BluetoothSdkManager manager;

    public BluetoothSdkTask(BluetoothSdkManager bluetoothSdkManager, int taskId) {
        this.taskId = taskId;
        this.manager = bluetoothSdkManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BluetoothSdkManager bluetoothSdkManager = this.manager;
        switch (this.taskId) {
            case 0:
                // Cancels and drops the timer; with a null timer nothing happens, so a second run
                // does nothing.
                if (bluetoothSdkManager.disconnectTimer != null) {
                    bluetoothSdkManager.disconnectTimer.cancel();
                    bluetoothSdkManager.disconnectTimer = null;
                    return;
                }
                return;
            case 1:
                // Only re-posts BluetoothActionRunnable 0 onto the BLE executor, with this task as
                // its argument, so that job runs there rather than on the caller's thread.
                bluetoothSdkManager.getBleExecutor().execute(new BluetoothActionRunnable(0, this));
                return;
            case 2: {
                // Creates the shared ProtectProcessManager lazily and checks again inside the
                // class lock, so two racing threads end up with one instance.
                if (ProtectProcessManager.instance == null) {
                    synchronized (ProtectProcessManager.class) {
                        if (ProtectProcessManager.instance == null) {
                            ProtectProcessManager.instance = new ProtectProcessManager();
                        }
                    }
                }
                ProtectProcessManager protectManager = ProtectProcessManager.instance;
                if (bluetoothSdkManager.isFeatureAvailable()) {
                    int sosState;
                    synchronized (BluetoothSdkManager.LOCK) {
                        sosState = bluetoothSdkManager.deviceInfo.distressStatus;
                    }
                    // Protection is requested when distressStatus is 0 or connectStatus is 2. In
                    // every other case, and when the feature is unavailable, control falls through
                    // to stopProtect.
                    if (sosState == 0 || bluetoothSdkManager.deviceInfo.connectStatus == 2) {
                        Context context = bluetoothSdkManager.appContext;
                        String packageName = context.getPackageName();
                        synchronized (protectManager.lock) {
                            try {
                                // init runs only until initialized is set. If service is still
                                // null afterwards, nothing is sent, yet the method returns without
                                // stopping protection.
                                if (!protectManager.initialized) {
                                    protectManager.init(context);
                                }
                                if (protectManager.service != null) {
                                    // Integer.MIN_VALUE marks an uncached uid. After a failed
                                    // lookup it keeps that value, the record is built with it, and
                                    // the next run tries the lookup again.
                                    if (ProcessUtils.pidCache == Integer.MIN_VALUE) {
                                        try {
                                            ProcessUtils.pidCache = context.getPackageManager()
                                                    .getApplicationInfo(packageName, 128).uid;
                                        } catch (Exception e) {
                                            LogUtils.error("ProcessUtils", "getUid error" + e.getMessage());
                                        }
                                    }
                                    SpProtectRecord record = new SpProtectRecord(packageName, ProcessUtils.pidCache);
                                    if (protectManager.records == null) {
                                        protectManager.records = new HashMap<>();
                                    }
                                    // The map is keyed by a fixed process name, so each run
                                    // replaces the one record instead of adding another; the whole
                                    // map is then sent as a list.
                                    protectManager.records.put("com.vivo.walkietalkie", record);
                                    Collection collection = protectManager.records.values();
                                    ArrayList list = new ArrayList<>(collection);
                                    int myUid = android.os.Process.myUid();
                                    int myPid = android.os.Process.myPid();
                                    SpSdkContext sdkContext = SpSdkContextHolder.INSTANCE;
                                    String callerName;
                                    synchronized (sdkContext) {
                                        callerName = sdkContext.callerName;
                                    }
                                    LogUtils.debug("ProtectProcessManager",
                                            "protect success: " + SpProtectService.protect(false, myUid, myPid, callerName, list)
                                            + " processName:com.vivo.walkietalkie");
                                }
                            } catch (Throwable th) {
                                LogUtils.errorWithException("ProtectProcessManager", "startProtect error", th);
                            }
                            // Returning inside the lock skips stopProtect below, also after a
                            // caught error.
                            return;
                        }
                    }
                }
                protectManager.stopProtect();
                return;
            }
            case 3:
                // Only acts while LE audio is enabled and clears the flag at the end, so a second
                // run does nothing.
                if (bluetoothSdkManager.leAudioEnabled) {
                    IntercomAudioManager.INSTANCE.destroyProcesses();
                    if (IntercomAudioManager.soundPool != null) {
                        IntercomAudioManager.soundPool.release();
                    }
                    if (IntercomAudioManager.notifySoundPool != null) {
                        IntercomAudioManager.notifySoundPool.release();
                    }
                    IntercomAudioManager.soundPool = null;
                    IntercomAudioManager.talkStartSoundId = null;
                    IntercomAudioManager.talkEndSoundId = null;
                    IntercomAudioManager.lostSoundId = null;
                    IntercomAudioManager.notifySoundPool = null;
                    // The screen-off intercom broadcast is sent at most once per advertising
                    // period, and only when RECORD_AUDIO is granted (checkSelfPermission returns
                    // 0).
                    if (bluetoothSdkManager.bleAdvertising && ContextCompat.checkSelfPermission(bluetoothSdkManager.appContext, "android.permission.RECORD_AUDIO") == 0) {
                        bluetoothSdkManager.sendIntentBroadcast(new Intent("com.vivo.walkietalkie.action.SCREENOFF_INTERCOM"));
                        bluetoothSdkManager.bleAdvertising = false;
                    }
                    bluetoothSdkManager.leAudioEnabled = false;
                    LogUtils.debug("BluetoothSdkManager_BLE_AUDIO", "[stopAudioTrack]");
                    return;
                }
                return;
            case 4:
                if (bluetoothSdkManager.isFeatureAvailable()) {
                    Context context = bluetoothSdkManager.appContext;
                    // The alarm is armed only while the screen is not interactive. Any stored
                    // alarm is cancelled first, so only one of these alarms is pending.
                    if (!DeviceUtils.isScreenInteractive(context)) {
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        if (alarmManager != null) {
                            PendingIntent pendingIntent = bluetoothSdkManager.pendingIntent;
                            if (pendingIntent != null) {
                                alarmManager.cancel(pendingIntent);
                            }
                        }
                        Intent intent = new Intent("android.intent.action.LOCALE_UPDATE_Notification");
                        // is_sos is true when distressStatus is 0 (an SOS is on); the flag is fixed when the alarm is
                        // set, not when it fires.
                        intent.putExtra("is_sos", bluetoothSdkManager.deviceInfo.distressStatus == 0);
                        // Kept on the manager so that case 6 and the next run of this case can
                        // cancel it.
                        bluetoothSdkManager.pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 67108864 | PendingIntent.FLAG_UPDATE_CURRENT);
                        long currentTimeMillis = System.currentTimeMillis();
                        // The alarm fires five hours from now, so now plus 18000000 ms.
                        long triggerAt = TimeUnit.HOURS.toMillis(5L) + currentTimeMillis;
                        if (alarmManager != null) {
                            // Without exact-alarm permission the system may deliver the alarm
                            // late, but it is still allowed while idle.
                            if (alarmManager.canScheduleExactAlarms()) {
                                alarmManager.setExactAndAllowWhileIdle(0, triggerAt, bluetoothSdkManager.pendingIntent);
                            } else {
                                alarmManager.setAndAllowWhileIdle(0, triggerAt, bluetoothSdkManager.pendingIntent);
                                LogUtils.warn("UpdateNotificationWithSosState", "No exact alarm permission, use inexact alarm");
                            }
                            LogUtils.debug("UpdateNotificationWithSosState", "onScreenOffNotify");
                        }
                    }
                }
                return;
            case 5:
                // Sleep mode off, a connectStatus other than 2, or lastActivityTime at
                // Long.MAX_VALUE each cancel the stop-connect alarm instead of checking the limit.
                if (!DeviceUtils.isInSleepMode(bluetoothSdkManager.appContext) || bluetoothSdkManager.deviceInfo.connectStatus != 2 || bluetoothSdkManager.lastActivityTime == Long.MAX_VALUE) {
                    bluetoothSdkManager.cancelStopConnectAlarm();
                    return;
                }
                // time left of the two hours allowed without intercom data
                long remaining = 7200000L - (SystemClock.elapsedRealtime() - bluetoothSdkManager.lastActivityTime);
                // Example: last activity 30 minutes ago leaves 5400000 ms, so a reason-2 alarm is
                // set 90 minutes from now, when the receiver runs this check again. At two hours
                // or more the device is disconnected instead.
                if (remaining > 0) {
                    long triggerAt = SystemClock.elapsedRealtime() + remaining;
                    BluetoothDeviceInfo bluetoothDeviceInfo = bluetoothSdkManager.deviceInfo;
                    bluetoothSdkManager.createStopConnectAlarm(bluetoothDeviceInfo.label, triggerAt, 2);
                    return;
                }
                // Disconnects with reason -1, the value the receiver also passes on a reconnect
                // timeout, unlike the device type passed on the headset path.
                bluetoothSdkManager.disconnectBleDevice(-1, bluetoothSdkManager.deviceInfo.label);
                LogUtils.debug("BluetoothSdkManager_BLE_CONN", "disconnect device because long time no intercom data");
                bluetoothSdkManager.cancelStopConnectAlarm();
                return;
            case 6:
                // Does nothing when no alarm is stored; the field is cleared only when
                // AlarmManager was there to cancel the alarm.
                if (bluetoothSdkManager.pendingIntent != null) {
                    AlarmManager alarmManager = (AlarmManager) bluetoothSdkManager.appContext.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(bluetoothSdkManager.pendingIntent);
                        bluetoothSdkManager.pendingIntent = null;
                        LogUtils.debug("UpdateNotificationWithSosState", "cancel ScreenOffNotify");
                        return;
                    }
                    return;
                }
                return;
            default:
                // The watch manager is built once and kept on the manager; later runs only send
                // the device id again.
                if (bluetoothSdkManager.xtcWatchManager == null) {
                    Context context = bluetoothSdkManager.appContext;
                    XtcWatchManager xtcWatchManager = new XtcWatchManager();
                    xtcWatchManager.watchMac = null;
                    xtcWatchManager.context = context;
                    // The observer is registered at most once and only when canRegister allows it.
                    // It is called on the main looper and moves the work to the BG pool.
                    if (xtcWatchManager.canRegister() && xtcWatchManager.observer == null) {
                        Looper mainLooper = Looper.getMainLooper();
                        Handler handler = new Handler(mainLooper);
                        // A change of the watch provider re-reads the bound watches on the BG pool.
                        xtcWatchManager.observer = new ContentObserver(handler) {
                            @Override
                            public void onChange(boolean selfChange, Uri uri) {
                                super.onChange(selfChange, uri);
                                ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new BluetoothActionRunnable(4, xtcWatchManager));
                            }
                        };
                        try {
                            context.getContentResolver().registerContentObserver(Uri.parse("content://com.xtc.watch.intercom/query"), false, xtcWatchManager.observer);
                        } catch (Throwable th) {
                            LogUtils.error("XtcWatchManager", "registerWatchMac error " + th.getMessage());
                        }
                    }
                    // The watch address is read once here; later changes come through the
                    // observer.
                    xtcWatchManager.watchMac = xtcWatchManager.resolveWatchMac();
                    bluetoothSdkManager.xtcWatchManager = xtcWatchManager;
                }
                String deviceId = bluetoothSdkManager.deviceInfo.deviceId;
                if (TextUtils.isEmpty(deviceId)) {
                    // An empty device id falls back to this phone's Bluetooth address.
                    deviceId = DeviceUtils.getBluetoothAddress();
                }
                XtcWatchManager xtcWatchManager = bluetoothSdkManager.xtcWatchManager;
                LogUtils.debug("XtcWatchManager", "sync dId = " + LogUtils.lastFiveChars(deviceId));
                try {
                    // The id is inserted on every run while canRegister holds; failures are logged
                    // and swallowed.
                    if (xtcWatchManager.canRegister()) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put("MAC_ADDRESS", deviceId);
                        xtcWatchManager.context.getContentResolver().insert(Uri.parse("content://com.xtc.watch.intercom/register"), contentValues);
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    LogUtils.error("XtcWatchManager", "syncDId error:" + th.getMessage());
                    return;
                }
        }
    }
}
