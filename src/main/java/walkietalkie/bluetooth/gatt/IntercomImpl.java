/*
 * Entry point of the walkie-talkie Bluetooth layer: callers take the shared instance, call init
 * with a BleCallback, executor and ReportCallback, and then drive scanning, heartbeat and SOS
 * advertising, push-to-talk and relay settings through it. init sets a set of manager singletons
 * to null and builds them again from its context, handing each one the same BleCallback, so later
 * calls work on fresh managers. startCommunicationBleScan registers Wi-Fi and Bluetooth receivers,
 * an LE audio observer, profile proxies and a decoder busy callback. exitCommunication unregisters
 * the receivers, the observer and the callback, stops scanning and advertising, and reports the
 * session's device counts. Two flags, sendHeartbeatSuccess and sendCallHelpSuccess, let a repeated
 * send with unchanged parameters return 0 without advertising again, until a failure, a reset or
 * stopConnectBleRequest clears them.
 */
package walkietalkie.bluetooth.gatt;

import android.app.PendingIntent;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import app.audio.AudioHelper;
import app.audio.CodecHolder;
import codec.DecoderBusyCallback;
import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;
import app.util2.ReflectUtils;
import comm.bluetooth.BluetoothStateManager;
import comm.bluetooth.ProfileListener;
import comm.bluetooth.WifiStateManager;
import report.ReportCallback;
import app.audio.AudioCodecConfStateMachine;
import statemachine.StateHandler;
import trace.EventReporter;
import util.LogFormatter;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import vivo.util.VLog;

/**
 * Final, with a private constructor, so getInstance is the only way to obtain an instance.
 */
public final class IntercomImpl
{
    /**
     * Created lazily by getInstance. resetAllSingleInstanceObject does not clear it, so the same
     * facade survives re-initialisation while the managers it points to are replaced.
     */
    public static IntercomImpl instance;
    /**
     * Monitor used only for the creation check in getInstance.
     */
    public static final Object LOCK = new Object();
    /**
     * Assigned by init. clickTalkButton does nothing while this is null.
     */
    public BleConnectionManager connectionManager;
    /**
     * Assigned by init and read by the send, setting and scan methods. exitCommunication skips its
     * shutdown steps while it is null, apart from removing the decoder callback.
     */
    public CallHelpManager callHelpManager;
    /**
     * Assigned by init. setSoSNotificationRelay reaches the mesh through CallHelpManager.appStatus
     * rather than through this field.
     */
    public MeshManager meshManager;
    /**
     * Sends heartbeat and SOS packets. When it is null, both send methods report the failure and
     * return -100.
     */
    public BluetoothAdvertiser advertiser;
    /**
     * Context given to init. It is passed to every getInstance call in this class and is null
     * until init runs.
     */
    public Context context;
    /**
     * Stored by init only; no other code in this class reads it.
     */
    public ThreadPoolExecutor executor;
    /**
     * True after the last sendHeartbeat returned 0. While it is true, sendConnectBleRequest
     * returns 0 without advertising if BeanCache finds the new bean equal to the previous one. A
     * failure, an exception, resetAllSingleInstanceObject and stopConnectBleRequest all set it
     * back to false.
     */
    public boolean sendHeartbeatSuccess;
    /**
     * True after the last sendSos from sendSoSData returned 0. While it is true and no alarm
     * triggered the call, a bean equal to the last one is not advertised again.
     */
    public boolean sendCallHelpSuccess;

    /**
     * Both flags start false, so the first heartbeat and the first SOS are never skipped by the
     * repeat check.
     */
    private IntercomImpl()
    {
        executor = null;
        sendHeartbeatSuccess = false;
        sendCallHelpSuccess = false;
    }

    /**
     * Double-checked creation. The unsynchronised first test avoids taking LOCK once the instance
     * exists.
     */
    public static IntercomImpl getInstance()
    {
        if (instance == null)
        {
            synchronized (LOCK)
            {
                // Tested again under LOCK, because another thread may have created the instance
                // while this one waited for the lock.
                if (instance == null)
                {
                    instance = new IntercomImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Push-to-talk. It does nothing when Bluetooth is off or before init. Otherwise it records the
     * press on the device bean, sends a connect packet, forwards the press to the codec state
     * machine and sets waitFirstAudio. It then takes or releases audio focus, depending on the
     * current session's device type.
     */
    public final void clickTalkButton(boolean pressed)
    {
        if (!BtUtils.isBluetoothOn())
        {
            return;
        }
        BleConnectionManager bleconnectionmanager = connectionManager;
        if (bleconnectionmanager != null)
        {
            VLog.d("walkietalkiesdk_VivoUserSelection", "clickTalkButton press = " + pressed);
            bleconnectionmanager.deviceBean.audioPressed = pressed;
            // The command code follows the button: a press sends 3 and a release sends 4, with no
            // target device or data.
            bleconnectionmanager.sendConnectData(null, null, pressed ? 3 : 4);
            AudioCodecConfStateMachine talkController = bleconnectionmanager.codecManager;
            AudioCodecConfStateMachine.logDebug("setPressTalk " + pressed);
            Handler codecHandler = talkController.smHandler;
            // If the state machine has no handler, the press is not forwarded to the codec, but
            // the focus handling below still runs.
            if (codecHandler != null)
            {
                // Message what=3, with arg1 set to 1 for a press and 0 for a release, mirroring
                // the audioPressed value stored above.
                codecHandler.sendMessage(Message.obtain(codecHandler, 3, pressed ? 1 : 0, 0));
            }
            bleconnectionmanager.waitFirstAudio = pressed;
            // The session comes from the CallHelpManager singleton, keyed by
            // BleConnectionManager's static context, not from this object's callHelpManager field.
            // With no session, no focus change is made.
            DeviceInfo2 encapsulationblebean = CallHelpManager.getInstance(BleConnectionManager.context).currentSession;
            if (encapsulationblebean != null)
            {
                VLog.d("walkietalkiesdk_VivoUserSelection", "clickTalkButton dev type = " + encapsulationblebean.getDeviceType());
                // Focus is handled only when the session's device type string is "3" or "5", or
                // when BtUtils.isAudioFocusNeeded returns true. Other sessions keep whatever focus
                // they already hold.
                if ("3".equals(encapsulationblebean.getDeviceType()) || BtUtils.isAudioFocusNeeded(BleConnectionManager.context)
                        || "5".equals(encapsulationblebean.getDeviceType()))
                {
                    if (pressed)
                    {
                        AudioHelper audiohelp = AudioHelper.getInstance(BleConnectionManager.context);
                        AudioManager audioManager = audiohelp.audioManager;
                        if (audioManager != null)
                        {
                            // Stream 0 is STREAM_VOICE_CALL and 1 is AUDIOFOCUS_GAIN. A result of
                            // 1 is AUDIOFOCUS_REQUEST_GRANTED, so hasAudioFocus becomes true only
                            // for a granted request. Because no listener is passed, focus changes
                            // caused by other apps are not delivered here.
                            int requestAudioFocus = audioManager.requestAudioFocus(null, 0, 1);
                            audiohelp.hasAudioFocus = requestAudioFocus == 1;
                            VLog.d("walkietalkiesdk_VivoAudioManagerHelp",
                                    LogFormatter.join(requestAudioFocus, "requestAudioFocus result:", " , mHasAudioFocus: ")
                                    + audiohelp.hasAudioFocus);
                        }
                        else
                        {
                            VLog.e("walkietalkiesdk_VivoAudioManagerHelp", "requestAudioFocus mAudioManager is null");
                        }
                    }
                    else
                    {
                        AudioManager audioManager = AudioHelper.getInstance(BleConnectionManager.context).audioManager;
                        if (audioManager != null)
                        {
                            // On release, focus is abandoned whatever hasAudioFocus says. The
                            // result is only logged, and hasAudioFocus keeps its earlier value.
                            androidx.preference.CommonCalls.logValue(audioManager.abandonAudioFocus(null), "abandonAudioFocus result:",
                                    "walkietalkiesdk_VivoAudioManagerHelp");
                        }
                        else
                        {
                            VLog.e("walkietalkiesdk_VivoAudioManagerHelp", "abandonAudioFocus mAudioManager is null");
                        }
                    }
                }
            }
            else
            {
                VLog.d("walkietalkiesdk_VivoUserSelection", "clickTalkButton encapsulationBleBean is null");
            }
        }
    }

    /**
     * Ends a communication session in a fixed order: mark the intercom off, cancel the scan timer,
     * report session statistics, stop scanning and connections, empty the resend queues, stop mesh
     * advertising, clear the received devices and unregister what startCommunicationBleScan
     * registered. The decoder callback is removed even when callHelpManager is null.
     */
    public final void exitCommunication()
    {
        CallHelpManager.getInstance(context).logInterface("exitCommunication");
        if (callHelpManager != null)
        {
            VLog.d("walkietalkiesdk_VivoIntercomImpl", "exitCommunication start");
            CallHelpManager apphelp = callHelpManager;
            // Marks the intercom as off. startCommunicationBleScan sets it back to false.
            apphelp.intercomOff = true;
            VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "turnOffIntercomSwitch");
            Handler handler = apphelp.handler;
            // Message 1028 is the 30-minute timer posted by startCommunicationBleScan. Removing it
            // stops it from firing after the session has ended.
            if (handler.hasMessages(1028))
            {
                handler.removeMessages(1028);
            }
            BluetoothAdvertiser bluetoothadvertiser = apphelp.advertisingManager;
            Context appContext = apphelp.context;
            // Statistics are reported only when both a session and an advertiser exist. Otherwise
            // scanStartTime keeps its value.
            if (apphelp.currentSession == null)
            {
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "mEncapsulationBleBean is null");
            }
            else if (bluetoothadvertiser == null)
            {
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "mVivoBluetoothParsingPackaging is null");
            }
            else
            {
                // The reported session runs from the scan start recorded by
                // startCommunicationBleScan up to now.
                apphelp.currentSession.setStartTime(apphelp.scanStartTime);
                apphelp.currentSession.setEndTime(System.currentTimeMillis());
                ConcurrentHashMap concurrenthashmap = BluetoothAdvertiser.receivedBeans;
                if (concurrenthashmap != null)
                {
                    // An empty received-device map yields three zero counts.
                    if (concurrenthashmap.size() == 0)
                    {
                        apphelp.currentSession.setTotalCount(0L);
                        apphelp.currentSession.setActiveCount(0L);
                        apphelp.currentSession.setIdleCount(0L);
                    }
                    else
                    {
                        int activeCount = 0;
                        int idleCount = 0;
                        // Status 0 counts as idle and any other status as active. For example,
                        // beans with statuses 0, 2 and 0 give total 3, idle 2 and active 1.
                        for (Iterator iterator = concurrenthashmap.entrySet().iterator(); iterator.hasNext();)
                        {
                            DeviceInfo2 encapsulationblebean = (DeviceInfo2)((Map.Entry)iterator.next()).getValue();
                            if (encapsulationblebean.getStatus() == 0)
                            {
                                idleCount++;
                            } else
                            {
                                activeCount++;
                            }
                        }

                        apphelp.currentSession.setTotalCount(concurrenthashmap.size());
                        apphelp.currentSession.setIdleCount(idleCount);
                        apphelp.currentSession.setActiveCount(activeCount);
                    }
                }
                // Cleared once the session has been reported. Only a successful
                // startCommunicationBleScan sets it again.
                apphelp.scanStartTime = 0L;
                EventReporter.getSecondaryInstance(appContext).reportScanDiscoveredNum(apphelp.currentSession);
            }
            // Stops the screen-off heartbeat timer, scanning and connections through the
            // connection manager that CallHelpManager holds.
            BleConnectionManager bleconnectionmanager = apphelp.userSelection;
            if (bleconnectionmanager != null)
            {
                bleconnectionmanager.cancelStopHeartbeatInScreenOff();
                bleconnectionmanager.stopBleScan();
                bleconnectionmanager.stopConnectDevice();
            }
            // All six ResendQueue queues are emptied, so nothing queued during the session stays
            // pending after exit.
            ResendQueue resendqueue = ResendQueue.getInstance(appContext);
            VLog.d("walkietalkiesdk_VivoResendQueue", "stopMesh");
            resendqueue.meshQueue.clear();
            resendqueue.resendQueue.clear();
            resendqueue.relayQueue.clear();
            resendqueue.meshQueueAllData.clear();
            resendqueue.sendQueue.clear();
            resendqueue.overflowQueue.clear();
            apphelp.appStatus.clearDevices();
            // Mesh advertising stops on the advertiser singleton even when the statistics branch
            // above was skipped.
            BluetoothAdvertiser.getInstance(appContext).stopMeshAdvertising(null);
            // receivedBeans is static, so clearing it empties the map for every reader. It is
            // cleared only when CallHelpManager has an advertiser.
            if (bluetoothadvertiser != null)
            {
                ConcurrentHashMap concurrenthashmap1 = BluetoothAdvertiser.receivedBeans;
                if (concurrenthashmap1 != null)
                {
                    concurrenthashmap1.clear();
                }
            }
            apphelp.stopScheduleAlarm();
            WifiStateManager wifistatemanager = WifiStateManager.getInstance(appContext);
            Context context1 = wifistatemanager.context;
            if (context1 == null)
            {
                VLog.d("walkietalkiesdk_VivoWifiState", "unregisterReceiver is context is null");
            }
            else if (wifistatemanager.receiverRegistered)
            {
                context1.unregisterReceiver(wifistatemanager.receiver);
                VLog.d("walkietalkiesdk_VivoWifiState", "unregisterReceiver");
                wifistatemanager.receiverRegistered = false;
            }
            else
            {
                VLog.d("walkietalkiesdk_VivoWifiState", " not unRegisterReceiver");
            }
            BluetoothStateManager bluetoothstatemanager = BluetoothStateManager.getInstance(appContext);
            Context context2 = bluetoothstatemanager.context;
            if (context2 == null)
            {
                VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "unregisterContentObserver context is null");
            }
            else if (bluetoothstatemanager.observerRegistered)
            {
                context2.getContentResolver().unregisterContentObserver(bluetoothstatemanager.leaPlayingObserver);
                bluetoothstatemanager.observerRegistered = false;
                VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "unRegisterContentObserver");
            }
            else
            {
                VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", " not unRegisterContentObserver");
            }
            // Fetched again from the singleton. The music and call receiver has its own
            // registration flag, separate from the observer's.
            bluetoothstatemanager = BluetoothStateManager.getInstance(appContext);
            context2 = bluetoothstatemanager.context;
            if (context2 == null)
            {
                VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "unRegisterReceiverMusicAndCall is null");
            }
            else if (bluetoothstatemanager.receiverRegistered)
            {
                context2.unregisterReceiver(bluetoothstatemanager.musicAndCallReceiver);
                bluetoothstatemanager.receiverRegistered = false;
                VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "unRegisterReceiverMusicAndCall");
            }
            else
            {
                VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", " not unRegisterReceiverMusicAndCall");
            }
        }
        // Runs whether or not callHelpManager is set. It removes the callback under
        // CodecHolder.LOCK, the same monitor startCommunicationBleScan holds while adding it.
        AudioHelper audiohelp = AudioHelper.getInstance(context);
        VLog.d("walkietalkiesdk_VivoAudioManagerHelp", "unregisterDecoderBusyCb");
        DecoderBusyCallback decoderBusyCallback = audiohelp.taskPool;
        synchronized (CodecHolder.LOCK)
        {
            CodecHolder.callbacks.remove(decoderBusyCallback);
        }
    }

    /**
     * Returns 0 on success and -100 if any step throws; the exception message is only logged. flag
     * is the relay switch handed to setSoSNotificationRelay at the end.
     */
    public final int init(Context context, BleCallback blecallback, boolean flag, ThreadPoolExecutor threadpoolexecutor, ReportCallback reportcallback)
    {
        VLog.d("walkietalkiesdk_VivoIntercomImpl", "init communication");
        try
        {
            this.context = context;
            // The reset runs before the getInstance calls below, so they do not reach the managers
            // cleared there. It also closes the GATT server of the previous connection manager,
            // which is still held in the field at this point.
            resetAllSingleInstanceObject();
            executor = threadpoolexecutor;
            // The scanner is not kept. If the device has no Bluetooth adapter, getDefaultAdapter
            // returns null, and the resulting NullPointerException makes init return -100.
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            advertiser = BluetoothAdvertiser.getInstance(this.context);
            connectionManager = BleConnectionManager.getInstance(this.context);
            callHelpManager = CallHelpManager.getInstance(this.context);
            // The same BleCallback is given to every manager wired below, so all of them report to
            // one client.
            callHelpManager.bleClient = blecallback;
            connectionManager.btExecutor = blecallback;
            // Each init starts with the connected state set to the string "false".
            BleConnectionManager.setTalkieConnectedState("false");
            advertiser.bleHelper = blecallback;
            BluetoothStateManager.getInstance(this.context).bleCallback = blecallback;
            WifiStateManager.getInstance(this.context).bleCallback = blecallback;
            AudioHelper.getInstance(this.context).bluetoothManager = blecallback;
            MeshManager meshmanager = MeshManager.getInstance(this.context);
            meshManager = meshmanager;
            meshmanager.bleManager = blecallback;
            // Starts the new mesh manager with an empty device list.
            meshmanager.clearDevices();
            PreferenceStore.getContextInstance(this.context).reportCallback = reportcallback;
            // Last step, because it reads callHelpManager, which is assigned above.
            setSoSNotificationRelay(flag);
            return 0;
        }
        catch (Exception exception)
        {
            VLog.e("walkietalkiesdk_VivoIntercomImpl", "init communication exe:" + exception.getMessage());
            return -100;
        }
    }

    /**
     * Clears both repeat flags, closes the GATT server of the current connection manager, and then
     * sets fourteen static instance fields to null. This object's own manager fields keep pointing
     * to the old objects until init assigns them again.
     */
    public final void resetAllSingleInstanceObject()
    {
        VLog.d("walkietalkiesdk_VivoIntercomImpl", "resetAllSingleInstanceObject");
        sendHeartbeatSuccess = false;
        sendCallHelpSuccess = false;
        // Reads the old manager from the field, because its static instance is cleared below.
        BleConnectionManager bleconnectionmanager = connectionManager;
        if (bleconnectionmanager != null)
        {
            VLog.d("walkietalkiesdk_VivoUserSelection", "clearGattServer");
            GattServerManager gattServerManager = bleconnectionmanager.gattServer;
            if (gattServerManager != null)
            {
                gattServerManager.closeServer();
            } else
            {
                VLog.d("walkietalkiesdk_VivoUserSelection", "GattServer is null,not clear");
            }
        }
        CallHelpManager.sInstance = null;
        BluetoothAdvertiser.instance = null;
        BleConnectionManager.instance = null;
        MeshManager.instance = null;
        ResendQueue.instance = null;
        PreferenceStore.contextInstance = null;
        AudioHelper.instance = null;
        ParameterConfig.instance = null;
        PreferenceStore.instance = null;
        EventReporter.instance = null;
        EventReporter.secondaryInstance = null;
        EventReporter.contextInstance = null;
        BluetoothStateManager.instance = null;
        WifiStateManager.instance = null;
    }

    /**
     * Heartbeat send. It returns -3 when Bluetooth is off, -2 when a required field is empty, and
     * -100 on an exception or a rejected bean. It returns 0 when an unchanged heartbeat is
     * skipped, and otherwise the advertiser's result. Failures are reported to CallHelpManager
     * with first argument 3.
     */
    public final int sendConnectBleRequest(String mac, String name, String power, String latitude, String longitude, long referenceTime,
            String data, int screenStatus, int callType)
    {
        CallHelpManager.getInstance(context).logInterface("sendConnectBleRequest");
        VLog.d("walkietalkiesdk_VivoIntercomImpl", "APP actively calls sendConnectBleRequest , sendHeartbeatSuccess = " + sendHeartbeatSuccess);
        if (!BtUtils.isBluetoothOn())
        {
            // The -1 values and null fill the action, timestamp, reason and serviceData slots,
            // which sendSoSData fills with real values.
            CallHelpManager.getInstance(context).reportSosData(3, -3, -1, -1L, -1, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, null);
            return -3;
        }
        // mac, name, power and data must be non-empty. latitude and longitude may be empty. If any
        // required one is missing, the call reports and returns -2.
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(power) && !TextUtils.isEmpty(data))
        {
            try
            {
                // A bean with status 0 is not sent as a heartbeat. If its type is 1 it is
                // advertised as an SOS, and with any other type the call reports and returns -100.
                DeviceInfo2 encapsulationblebean = callHelpManager.buildConnectBleRequest(mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType);
                if (encapsulationblebean != null && encapsulationblebean.getStatus() == 0)
                {
                    if (encapsulationblebean.getType() == 1)
                    {
                        return advertiser.sendSos(encapsulationblebean);
                    }
                    CallHelpManager.getInstance(context).reportSosData(3, -100, -1, -1L, -1, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, null);
                    return -100;
                }
                // For example, a second call with identical arguments after a successful heartbeat
                // returns 0 without advertising, as long as BeanCache finds the bean equal to the
                // previous one.
                if (sendHeartbeatSuccess)
                {
                    BeanCache.getInstance();
                    if (BeanCache.isSameAsPreviousBean(encapsulationblebean))
                    {
                        VLog.e("walkietalkiesdk_VivoIntercomImpl", "consistent parameter not send heartbeat transmission");
                        return 0;
                    }
                }
                BluetoothAdvertiser bluetoothadvertiser = advertiser;
                if (bluetoothadvertiser == null)
                {
                    CallHelpManager.getInstance(context).reportSosData(3, 0, -1, -1L, -1, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, null);
                    return -100;
                }
                int result = bluetoothadvertiser.sendHeartbeat(encapsulationblebean);
                // Any nonzero result clears the flag, so the next call advertises again even with
                // unchanged parameters.
                sendHeartbeatSuccess = result == 0;
                return result;
            }
            catch (Exception exception)
            {
                VLog.d("walkietalkiesdk_VivoIntercomImpl", "sendConnectBleRequest e:" + exception.getMessage());
                sendHeartbeatSuccess = false;
                CallHelpManager.getInstance(context).reportSosData(3, -100, -1, -1L, -1, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, null);
                return -100;
            }
        }
        VLog.e("walkietalkiesdk_VivoIntercomImpl", "send connect ble request missing field");
        CallHelpManager.getInstance(context).reportSosData(3, -2, -1, -1L, -1, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, null);
        return -2;
    }

    /**
     * SOS send. It uses the same return codes as sendConnectBleRequest. Failures are reported with
     * first argument 0 and carry the real action, timestamp, reason and serviceData.
     */
    public final int sendSoSData(int action, long timestamp, int reason, String mac, String name, String power, String latitude, String longitude, long referenceTime,
            String data, int screenStatus, int callType, byte serviceData[])
    {
        CallHelpManager.getInstance(context).logInterface("sendSoSData");
        VLog.d("walkietalkiesdk_VivoIntercomImpl", "APP actively calls sendSoSData , sendCallHelpSuccess = " + sendCallHelpSuccess);
        if (!BtUtils.isBluetoothOn())
        {
            CallHelpManager.getInstance(context).reportSosData(0, -3, action, timestamp, reason, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, serviceData);
            return -3;
        }
        // An SOS needs a nonzero start time (timestamp) as well as the same non-empty strings that
        // heartbeats need.
        if (timestamp != 0L && !TextUtils.isEmpty(mac) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(power)
                && !TextUtils.isEmpty(data))
        {
            try
            {
                DeviceInfo2 encapsulationblebean = callHelpManager.startCallHelp(action, timestamp, reason, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, serviceData);
                CallHelpManager apphelp = CallHelpManager.getInstance(context);
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "gmIsAlarmTimerTriggeredSendSoSData: " + apphelp.alarmTriggered);
                // The repeat check is skipped when the alarm timer triggered this call, so
                // alarm-driven sends reach sendSos even with unchanged data.
                if (!apphelp.alarmTriggered && sendCallHelpSuccess)
                {
                    BeanCache.getInstance();
                    if (BeanCache.isSameAsLastBean(encapsulationblebean))
                    {
                        VLog.e("walkietalkiesdk_VivoIntercomImpl", "consistent parameter not send sos transmission");
                        return 0;
                    }
                }
                BluetoothAdvertiser bluetoothadvertiser = advertiser;
                if (bluetoothadvertiser == null)
                {
                    CallHelpManager.getInstance(context).reportSosData(0, -100, action, timestamp, reason, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, serviceData);
                    return -100;
                }
                int result = bluetoothadvertiser.sendSos(encapsulationblebean);
                // A nonzero result clears the flag, so the next call is not treated as a
                // duplicate.
                sendCallHelpSuccess = result == 0;
                return result;
            }
            catch (Exception exception)
            {
                VLog.d("walkietalkiesdk_VivoIntercomImpl", "sendSoSData e:" + exception.getMessage());
                sendCallHelpSuccess = false;
                CallHelpManager.getInstance(context).reportSosData(0, -100, action, timestamp, reason, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, serviceData);
                return -100;
            }
        }
        VLog.e("walkietalkiesdk_VivoIntercomImpl", "send sos data missing field");
        CallHelpManager.getInstance(context).reportSosData(0, -2, action, timestamp, reason, mac, name, power, latitude, longitude, referenceTime, data, screenStatus, callType, serviceData);
        return -2;
    }

    /**
     * Does nothing when Bluetooth is off or before init. true maps to leTxPwrMax=1 and false to
     * leTxPwrMax=2. The outcome, including a reflection failure, is only logged, so the caller
     * cannot tell whether it took effect.
     */
    public final void setBluetoothPowerModel(boolean flag)
    {
        CallHelpManager.getInstance(context).logInterface("setBluetoothPowerModel");
        if (!BtUtils.isBluetoothOn())
        {
            return;
        }
        if (callHelpManager != null)
        {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            int leCode;
            if (flag)
            {
                leCode = 1;
            }
            else
            {
                leCode = 2;
            }
            VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "setBluetoothPowerModel: leCode = " + leCode);
            String parameter = "leTxPwrMax=" + leCode;
            boolean setSuccess;
            try
            {
                // Hidden adapter API, reached by reflection
                setSuccess = (Boolean) ReflectHelper.invokeWithArg(defaultAdapter, parameter, "setParameters", String.class);
            }
            catch (Exception exception)
            {
                VLog.e("walkietalkiesdk_VivoBluetoothAdapterWrapper", "setParameters() err=" + exception.getMessage());
                setSuccess = false;
            }
            VLog.d("walkietalkiesdk_VivoBluetoothAdapterWrapper", "setParameters: setSuccess = " + setSuccess);
        }
    }

    /**
     * Runs three best-effort steps in order: disconnect the playing A2DP device, stop the Wi-Fi
     * hotspot, and disconnect the active headset. It then sets the scan and broadcast acceleration
     * states from screenState. It returns -3 when Bluetooth is off, 1 if any step failed, and 0
     * otherwise. The states are set either way.
     */
    public final int setNeedScanningOrBroadcastingAccelerate(int screenState)
    {
        CallHelpManager.getInstance(context).logInterface("setNeedScanningOrBroadcastingAccelerate");
        if (!BtUtils.isBluetoothOn())
        {
            return -3;
        }
        CallHelpManager apphelp = callHelpManager;
        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "set need scanning or broadcasaccelerate screenState:" + screenState);
        Context appContext = apphelp.context;
        BluetoothStateManager a2dpState = BluetoothStateManager.getInstance(appContext);
        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "disconnectA2dp");
        BluetoothAdapter a2dpAdapter = a2dpState.bluetoothAdapter;
        // Never changed below, so apart from -3 the method returns only 0 or 1, as decided by the
        // three step flags.
        int result = 0;
        int a2dpDone;
        // Disconnects the active A2DP device while music is playing; 0 means the attempt failed
        a2dpBlock:
        {
            // Profile 2 is BluetoothProfile.A2DP and state 2 is STATE_CONNECTED. With no adapter,
            // no connection, no proxy or no device list, the step counts as done.
            if (a2dpAdapter != null && a2dpAdapter.getProfileConnectionState(2) == 2)
            {
                BluetoothA2dp a2dpProxy = a2dpState.a2dpProxy;
                if (a2dpProxy != null)
                {
                    List<BluetoothDevice> connectedDevices = a2dpProxy.getConnectedDevices();
                    if (connectedDevices != null)
                    {
                        for (BluetoothDevice device : connectedDevices)
                        {
                            try
                            {
                                // getActiveDevice is reached by reflection on the proxy. A device
                                // is skipped unless it equals the active device and music is
                                // marked as playing.
                                Method method = a2dpState.a2dpProxy.getClass().getMethod("getActiveDevice");
                                if (method == null)
                                {
                                    VLog.e("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                                            "disconnect mA2dp activeDeviceMethod is null");
                                }
                                else
                                {
                                    BluetoothDevice activeDevice = (BluetoothDevice) method.invoke(a2dpState.a2dpProxy);
                                    if (activeDevice == null)
                                    {
                                        VLog.e("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                                                "disconnect mA2dp activeDevice is null ");
                                    }
                                    else
                                    {
                                        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                                                "mIsPlayingMusic: " + a2dpState.a2dpPlaying + ", name: " + activeDevice.getName());
                                        if (!activeDevice.equals(device) || !a2dpState.a2dpPlaying)
                                        {
                                            continue;
                                        }
                                        // Cleared before the disconnect attempt, so a later call
                                        // skips this device even if the attempt fails, until
                                        // something sets the flag again.
                                        a2dpState.a2dpPlaying = false;
                                        // disconnect is called by reflection. A return of 0 counts
                                        // as success: the state manager is told and the loop ends,
                                        // which leaves a2dpDone at 1.
                                        int intValue = (Integer) device.getClass().getMethod("disconnect").invoke(device);
                                        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                                                "disconnect mA2dp device: " + device.getName() + ", "
                                                + ReflectUtils.maskAddress(device.getAddress()) + ", " + intValue);
                                        if (intValue == 0)
                                        {
                                            a2dpState.onDisconnected(device);
                                            break;
                                        }
                                    }
                                }
                            }
                            catch (Exception exception)
                            {
                                VLog.e("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                                        "disconnect mA2dp e: " + exception.getMessage());
                            }
                            // Reached when getActiveDevice is missing or returns null, when
                            // disconnect returns nonzero, or when reflection throws. The first
                            // such device ends the step with a2dpDone 0, and later devices are not
                            // tried. For example, disconnect returning 5 gives 0.
                            a2dpDone = 0;
                            break a2dpBlock;
                        }
                    }
                }
            }
            // Also reached after a successful disconnect breaks the loop, or when every device was
            // skipped.
            a2dpDone = 1;
        }
        WifiStateManager wifistatemanager = WifiStateManager.getInstance(appContext);
        WifiManager wifimanager = wifistatemanager.wifiManager;
        int wifiApDone;
        try
        {
            // isWifiApEnabled and stopSoftAp are called by reflection. A hotspot that is already
            // off counts as done, while a false stop result or any exception counts as failed.
            boolean apEnabled = (Boolean) wifimanager.getClass().getMethod("isWifiApEnabled").invoke(wifimanager);
            VLog.d("walkietalkiesdk_VivoWifiState", "stopWifiAp isWifiApEnabled: " + apEnabled);
            if (apEnabled)
            {
                if (!(Boolean) wifimanager.getClass().getMethod("stopSoftAp").invoke(wifimanager))
                {
                    VLog.d("walkietalkiesdk_VivoWifiState", "stopWifiAp fail");
                    wifiApDone = 0;
                }
                else
                {
                    // softApActive is cleared only after a successful stop.
                    wifistatemanager.softApActive = false;
                    VLog.d("walkietalkiesdk_VivoWifiState", "stopWifiAp success");
                    wifiApDone = 1;
                }
            }
            else
            {
                wifiApDone = 1;
            }
        }
        catch (Exception exception)
        {
            androidx.preference.CommonCalls.logError(exception, "stopWifiAp: ", "walkietalkiesdk_VivoWifiState");
            wifiApDone = 0;
        }
        BluetoothStateManager headsetState = BluetoothStateManager.getInstance(appContext);
        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "disconnectHeadsetp");
        BluetoothAdapter headsetAdapter = headsetState.bluetoothAdapter;
        int headsetDone;
        // Disconnects the active headset unless it is a watch; 0 means the attempt failed
        headsetBlock:
        {
            // Profile 1 is BluetoothProfile.HEADSET, again requiring STATE_CONNECTED (2).
            if (headsetAdapter != null && headsetAdapter.getProfileConnectionState(1) == 2)
            {
                BluetoothHeadset headsetProxy = headsetState.headsetProxy;
                if (headsetProxy != null)
                {
                    List<BluetoothDevice> connectedDevices = headsetProxy.getConnectedDevices();
                    if (connectedDevices != null)
                    {
                        for (BluetoothDevice device : connectedDevices)
                        {
                            try
                            {
                                Method method = headsetState.headsetProxy.getClass().getMethod("getActiveDevice");
                                if (method != null)
                                {
                                    BluetoothDevice activeDevice = (BluetoothDevice) method.invoke(headsetState.headsetProxy);
                                    if (activeDevice == null)
                                    {
                                        VLog.e("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                                                "disconnect mHeadsetp activeDeviceMethod is null");
                                    }
                                    else
                                    {
                                        String deviceType;
                                        try
                                        {
                                            // The type string is fetched through ReflectHelper.
                                            // Any failure leaves it null, and the device is then
                                            // not treated as a watch.
                                            deviceType = (String) ReflectHelper.invokeWithArg(device, "getDeviceType", "getParameters", String.class);
                                        }
                                        catch (Exception exception)
                                        {
                                            VLog.e("walkietalkiesdk_BluetoothDeviceWrapper",
                                                    "getParameters() err=" + exception, exception);
                                            deviceType = null;
                                        }
                                        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                                                "deviceType = " + deviceType + ", activeDevice: , mHeadsetp id: "
                                                + ReflectUtils.maskAddress(headsetState.headsetAddress));
                                        // A device whose type contains "Watch" (for example
                                        // "SmartWatch") is never disconnected. The active device
                                        // must also match the address recorded in headsetAddress.
                                        boolean isWatch = !TextUtils.isEmpty(deviceType) && deviceType.contains("Watch");
                                        if (!activeDevice.equals(device) || isWatch
                                                || !TextUtils.equals(headsetState.headsetAddress, activeDevice.getAddress()))
                                        {
                                            continue;
                                        }
                                        // Cleared before the disconnect attempt, like a2dpPlaying
                                        // above.
                                        headsetState.headsetAudioConnected = false;
                                        int intValue = (Integer) device.getClass().getMethod("disconnect").invoke(device);
                                        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                                                "disconnect mHeadsetp device: " + device.getName() + ", "
                                                + ReflectUtils.maskAddress(device.getAddress()) + ", " + intValue);
                                        if (intValue == 0)
                                        {
                                            headsetState.onDisconnected(device);
                                            break;
                                        }
                                    }
                                }
                            }
                            catch (Exception exception)
                            {
                                VLog.e("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                                        "disconnect mHeadsetp e: " + exception.getMessage());
                            }
                            // Same failure rule as for A2DP: the first device that is neither
                            // skipped nor disconnected ends the step with headsetDone 0.
                            headsetDone = 0;
                            break headsetBlock;
                        }
                    }
                }
            }
            headsetDone = 1;
        }
        BleConnectionManager bleconnectionmanager = apphelp.userSelection;
        // screenState 2 turns on both scan and broadcast acceleration, starts a scan, and resends
        // the current session so that its advertising uses the new state.
        if (screenState == 2)
        {
            apphelp.scanAccelerateState = 1;
            apphelp.broadcastAccelerateState = 1;
            bleconnectionmanager.startScanIfAllowed(2);
            DeviceInfo2 encapsulationblebean = apphelp.currentSession;
            if (encapsulationblebean != null)
            {
                // The resend goes through the public entry points, so the Bluetooth check, field
                // checks, repeat checks and reporting all apply. Status 0 uses sendSoSData and any
                // other status uses sendConnectBleRequest; their return values are ignored.
                if (encapsulationblebean.getStatus() == 0)
                {
                    DeviceInfo2 cs = apphelp.currentSession;
                    getInstance().sendSoSData(cs.getAction(), cs.getTimestamp(), cs.getReason(), cs.getMac(), cs.getName(), cs.getPower(),
                            cs.getLatitude(), cs.getLongitude(), cs.getReferenceTime(), cs.getDataText(), cs.getScreenStatus(),
                            cs.getCallType(), cs.getServiceData());
                } else
                {
                    DeviceInfo2 cs = apphelp.currentSession;
                    getInstance().sendConnectBleRequest(cs.getMac(), cs.getName(), cs.getPower(), cs.getLatitude(), cs.getLongitude(),
                            cs.getReferenceTime(), cs.getDataText(), cs.getScreenStatus(), cs.getCallType());
                }
            }
            BleCallback bleClient = apphelp.bleClient;
            if (bleClient != null)
            {
                // Tells the client only in the screenState 2 case.
                bleClient.scanAndBroadcastAccelerationStatus();
            }
        }
        else if (screenState == 1)
        {
            // screenState 1 turns on scan acceleration only.
            apphelp.scanAccelerateState = 1;
            apphelp.broadcastAccelerateState = 0;
            bleconnectionmanager.startScanIfAllowed(2);
        }
        else
        {
            // Any other value, including 0, turns both off without starting a scan.
            apphelp.scanAccelerateState = 0;
            apphelp.broadcastAccelerateState = 0;
        }
        // For example, if A2DP and headset succeed but stopSoftAp returns false, wifiApDone is 0
        // and the method returns 1.
        return a2dpDone == 0 || wifiApDone == 0 || headsetDone == 0 ? 1 : result;
    }

    /**
     * Only stores the flag in CallHelpManager.isAdvertising; nothing is started or stopped here.
     * Unlike the send methods, it does not check whether Bluetooth is on.
     */
    public final void setOffScreenScan(boolean flag)
    {
        CallHelpManager.getInstance(context).logInterface("setOffScreenScan");
        CallHelpManager apphelp = callHelpManager;
        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "turn scanning switch: " + flag);
        apphelp.isAdvertising = flag;
    }

    /**
     * Only stores the flag in CallHelpManager.isScanning, with no Bluetooth check.
     */
    public final void setOpenPowerSavingMode(boolean flag)
    {
        CallHelpManager.getInstance(context).logInterface("setOpenPowerSavingMode");
        CallHelpManager apphelp = callHelpManager;
        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "open power saving mode switch: " + flag);
        apphelp.isScanning = flag;
    }

    /**
     * Stores the relay switch in CallHelpManager.isConnected and acts only on a change relative to
     * MeshManager.meshActive. Going from off to on calls refreshMesh, going from on to off cancels
     * the pending mesh alarm, and an unchanged value just rewrites the flag.
     */
    public final void setSoSNotificationRelay(boolean flag)
    {
        CallHelpManager.getInstance(context).logInterface("setSoSNotificationRelay");
        CallHelpManager apphelp = callHelpManager;
        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "devs relay switch: " + flag);
        apphelp.isConnected = flag;
        MeshManager meshmanager = apphelp.appStatus;
        VLog.d("walkietalkiesdk_VivoMeshTTS", "settting relay:" + flag + ", mLastRelay:" + meshmanager.meshActive);
        boolean lastRelay = meshmanager.meshActive;
        if (!lastRelay && flag)
        {
            meshmanager.refreshMesh();
        } else
        if (lastRelay && !flag)
        {
            // The alarm is cancelled only when an intent was stored; otherwise there is nothing to
            // cancel.
            PendingIntent pendingintent = meshmanager.alarmIntent;
            if (pendingintent != null)
            {
                meshmanager.alarmManager.cancel(pendingintent);
            }
        }
        // Written last, so the comparison above sees the previous value.
        meshmanager.meshActive = flag;
    }

    /**
     * Counterpart of exitCommunication. It clears intercomOff, starts the scan, arms the session
     * timer, checks the hotspot, and then registers the Wi-Fi receiver, the profile proxies, the
     * LE audio observer, the music and call receiver and the decoder callback. It does nothing
     * when Bluetooth is off.
     */
    public final void startCommunicationBleScan()
    {
        CallHelpManager.getInstance(context).logInterface("startCommunicationBleScan");
        if (!BtUtils.isBluetoothOn())
        {
            return;
        }
        callHelpManager.intercomOff = false;
        int state = connectionManager.startScan(2);
        CallHelpManager apphelp = callHelpManager;
        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "startCommunicationBleScan state:" + state);
        // Only a start result of 0 arms the timer and records scanStartTime. A failed start leaves
        // both unchanged, while the registrations below still happen.
        if (state == 0)
        {
            Handler handler = apphelp.handler;
            if (handler.hasMessages(1028))
            {
                handler.removeMessages(1028);
            }
            // 1800000 ms is 30 minutes. Removing any earlier 1028 message first keeps a single
            // pending timer, so a repeated call restarts the countdown.
            handler.sendEmptyMessageDelayed(1028, 1800000L);
            apphelp.scanStartTime = System.currentTimeMillis();
        }
        WifiStateManager wifistatemanager = WifiStateManager.getInstance(context);
        Context wifiContext = wifistatemanager.context;
        WifiManager wifimanager = wifistatemanager.wifiManager;
        try
        {
            boolean flag = (Boolean) wifimanager.getClass().getMethod("isWifiApEnabled").invoke(wifimanager);
            VLog.d("walkietalkiesdk_VivoWifiState", "isWifiApEnabled: " + flag);
            // When the hotspot is already on, scanOrBroadcast receives the current A2DP playing
            // and headset audio flags. These are read before the profile proxies below are
            // requested.
            if (flag)
            {
                wifistatemanager.softApActive = true;
                wifistatemanager.scanOrBroadcast(true, BluetoothStateManager.getInstance(wifiContext).a2dpPlaying, BluetoothStateManager.getInstance(wifiContext).headsetAudioConnected);
            } else
            {
                wifistatemanager.softApActive = false;
            }
        }
        catch (Exception exception)
        {
            // A reflection failure only logs, so the registrations below still run.
            VLog.e("walkietalkiesdk_VivoWifiState", "isActiveWifiSoftApState: " + exception.getMessage());
        }
        WifiStateManager receiverState = WifiStateManager.getInstance(context);
        Context receiverContext = receiverState.context;
        if (receiverContext == null)
        {
            VLog.d("walkietalkiesdk_VivoWifiState", "registerReceiver is context is null");
        } else
        {
            IntentFilter wifiFilter = new IntentFilter();
            wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
            wifiFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            // The flag lets exitCommunication unregister only what was registered here.
            receiverContext.registerReceiver(receiverState.receiver, wifiFilter);
            receiverState.receiverRegistered = true;
            VLog.d("walkietalkiesdk_VivoWifiState", "registerReceiver");
        }
        BluetoothStateManager bluetoothstatemanager = BluetoothStateManager.getInstance(context);
        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "initProfileProxy");
        ProfileListener a2dpListener = bluetoothstatemanager.a2dpListener;
        BluetoothAdapter adapter = bluetoothstatemanager.bluetoothAdapter;
        Context btContext = bluetoothstatemanager.context;
        // Profile 2 is A2DP and 1 is HEADSET. getProfileProxy delivers each proxy later through
        // its listener, so a2dpProxy and headsetProxy can still be null until the listeners run.
        adapter.getProfileProxy(btContext, a2dpListener, 2);
        adapter.getProfileProxy(btContext, bluetoothstatemanager.headsetListener, 1);
        // Reads the current LE audio playing state from Settings.Global, defaulting to 0, before
        // the observer starts, so the stored state is set before any change arrives.
        int playState = Settings.Global.getInt(btContext.getContentResolver(), "bluetooth_lea_playing_st", 0);
        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "initGetPlayBluetoothLEAMusicState playState:" + playState);
        bluetoothstatemanager.setPlayState(playState);
        // false means changes to descendant URIs are not observed. exitCommunication unregisters
        // this observer using the flag set below.
        btContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor("bluetooth_lea_playing_st"), false, bluetoothstatemanager.leaPlayingObserver);
        bluetoothstatemanager.observerRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED");
        filter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        // One receiver handles the A2DP playing and connection changes and the headset audio and
        // connection changes.
        btContext.registerReceiver(bluetoothstatemanager.musicAndCallReceiver, filter);
        bluetoothstatemanager.receiverRegistered = true;
        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "registerReceiverMusicAndCall");
        AudioHelper audiohelp = AudioHelper.getInstance(context);
        VLog.d("walkietalkiesdk_VivoAudioManagerHelp", "registerDecoderBusyCb");
        DecoderBusyCallback decoderBusyCallback = audiohelp.taskPool;
        synchronized (CodecHolder.LOCK)
        {
            // Added under CodecHolder.LOCK, the monitor exitCommunication uses to remove it.
            CodecHolder.callbacks.add(decoderBusyCallback);
        }
    }

    /**
     * Stops heartbeat advertising only and clears both repeat flags, so the next heartbeat or SOS
     * send is not skipped as a duplicate. With Bluetooth off, nothing changes, not even the flags.
     */
    public final void stopConnectBleRequest()
    {
        CallHelpManager.getInstance(context).logInterface("stopConnectBleRequest");
        if (!BtUtils.isBluetoothOn())
        {
            return;
        } else
        {
            sendHeartbeatSuccess = false;
            sendCallHelpSuccess = false;
            advertiser.stopHeartbeatAdvertising();
            return;
        }
    }

}
