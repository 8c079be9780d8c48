/*
 * Static helpers that query and drive Wi-Fi hotspot and Bluetooth state, mostly by calling hidden
 * framework methods through reflection and returning false, 0 or an empty set when the call fails.
 * The Bluetooth listing methods share the static profile fields and profileLock. ensureProfiles
 * requests the A2DP and headset proxies once, and getConnectedBluetoothDevices then waits on
 * profileLock for those fields before reading connected devices from them. findActiveDevice reads
 * the same fields directly and also uses the code from getBluetoothDeviceType.
 */
package com.vivo.libbase.utils;

import com.vivo.libbase.log.LogUtils;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import util.LogFormatter;

public abstract class ConnectivityUtils {
    /**
     * Null until the A2DP proxy is available; getConnectedBluetoothDevices waits up to 3000 ms on
     * profileLock while it is null.
     */
    public static BluetoothA2dp a2dpProfile = null;
    /**
     * Reflected BluetoothDevice.connect(), looked up on first use by reconnectBluetoothDevice and
     * reused on later calls; disconnectMethod works the same way for disconnect().
     */
    public static Method connectMethod = null;
    public static Method disconnectMethod = null;
    /**
     * Set as soon as the proxies are requested, not when they arrive, so ensureProfiles does not
     * request them again.
     */
    public static boolean profilesInitialized = false;
    public static BluetoothHeadset headsetProfile = null;
    /**
     * Guards the profile fields and the initialized flag, and is the monitor that
     * getConnectedBluetoothDevices waits on for a proxy.
     */
    public static final Object profileLock = new Object();

    /**
     * Reads the integer "status" column of the first row from a content provider; a value above 0
     * means true. A null or empty cursor, or any exception, gives false. Try-with-resources closes
     * the cursor.
     */
    public static boolean isGroupSharing(Context context) {
        try {
            Uri uriParse = Uri.parse("content://com.vivo.easyshare.transfer.provider/shake_status");
            try (Cursor cursorQuery = context.getContentResolver().query(uriParse, null, null, null)) {
                if (cursorQuery != null && cursorQuery.getCount() > 0) {
                    int columnIndex = cursorQuery.getColumnIndex("status");
                    cursorQuery.moveToFirst();
                    return cursorQuery.getInt(columnIndex) > 0;
                }
            }
        } catch (Exception e) {
            kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder("isGroupSharing err="), "ConnectivityUtils");
        }
        return false;
    }

    /**
     * True when the hotspot state read through hidden getWifiApState equals the enabled or the
     * enabling constant. Both constants are also read by reflection, so their values come from the
     * running framework. Any reflection failure gives false.
     */
    public static boolean isWifiApEnable(Context context) {
        boolean enabled = false;
        try {
            WifiManager wifiManager = context.getSystemService(WifiManager.class);
            Method getWifiApStateMethod = WifiManager.class.getDeclaredMethod("getWifiApState", new Class[0]);
            getWifiApStateMethod.setAccessible(true);
            int state = ((Integer) getWifiApStateMethod.invoke(wifiManager, new Object[0])).intValue();
            Field apEnabledField = WifiManager.class.getDeclaredField("WIFI_AP_STATE_ENABLED");
            apEnabledField.setAccessible(true);
            Field apEnablingField = WifiManager.class.getDeclaredField("WIFI_AP_STATE_ENABLING");
            apEnablingField.setAccessible(true);
            LogUtils.debug("ConnectivityUtils", "[isWifiApEnable] wifiApState(10-DISABLING 11-DISABLED 12-ENABLING 13-ENABLED):" + state);
            // The nested checks return false only when the state matches neither constant; a match
            // with either falls through to true.
            if (state != apEnabledField.getInt(null)) {
                if (state != apEnablingField.getInt(null)) {
                    return enabled;
                }
            }
            enabled = true;
            return enabled;
        } catch (Exception e) {
            kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder("[isWifiApEnable] error "), "ConnectivityUtils");
            return false;
        }
    }

    /**
     * Passes a parameter string to hidden BluetoothAdapter.setParameters(String) and returns its
     * boolean; mode 1, for instance, is sent as "modeForbidConnection=1". Any lookup or invocation
     * failure gives false.
     */
    public static boolean setModeForbidConnection(BluetoothAdapter adapter, int modeInt) {
        LogUtils.error("ConnectivityUtils", "[setModeForbidConnection] state = " + modeInt);
        String vendorSetParam = "modeForbidConnection=" + modeInt;
        try {
            Method setParamMethod = BluetoothAdapter.class.getDeclaredMethod("setParameters", String.class);
            setParamMethod.setAccessible(true);
            return ((Boolean) setParamMethod.invoke(adapter, vendorSetParam)).booleanValue();
        } catch (Exception ex) {
            LogUtils.errorWithException("ConnectivityUtils", "setParameters() err=" + ex, ex);
            return false;
        }
    }

    /**
     * Asks the device for its type string through hidden getParameters("getDeviceType") and maps
     * it, ignoring case, to a code: earphone gives 1, either watch string gives 2 and car gives 3.
     * Others, unknown text, a null reply, a null device or a failure all give 0.
     */
    public static int getBluetoothDeviceType(BluetoothDevice device) {
        if (device != null) {
            try {
                Method getParamMethod = BluetoothDevice.class.getDeclaredMethod("getParameters", String.class);
                getParamMethod.setAccessible(true);
                String deviceTypeInfo = (String) getParamMethod.invoke(device, "getDeviceType");
                if (deviceTypeInfo != null) {
                    LogUtils.debug("ConnectivityUtils", "getBluetoothDeviceType type:".concat(deviceTypeInfo));
                    String deviceType = deviceTypeInfo.toLowerCase();
                    int typeIndex;
                    switch (deviceType) {
                        case "others":
                            typeIndex = 4;
                            break;
                        case "earphone":
                            typeIndex = 0;
                            break;
                        case "car":
                            typeIndex = 3;
                            break;
                        case "watch":
                            typeIndex = 1;
                            break;
                        case "vivowatch":
                            typeIndex = 2;
                            break;
                        default:
                            typeIndex = -1;
                            break;
                    }
                    // Second mapping step from switch index to returned code. For example, "Watch"
                    // lowercases to watch, which is index 1 and returns 2. Index 4 and -1 both
                    // reach return 0.
                    if (typeIndex == 0) {
                        return 1;
                    }
                    if (typeIndex != 1 && typeIndex != 2) {
                        if (typeIndex != 3) {
                            return 0;
                        }
                        return 3;
                    }
                    return 2;
                }
            } catch (Exception ex) {
                kotlin.collections.unsigned.DumpText.logError(ex, new StringBuilder("getBluetoothDeviceType error "), "ConnectivityUtils");
            }
        }
        return 0;
    }

    /**
     * Invokes hidden BluetoothDevice.connect() and treats an integer result of 0 as success; any
     * other code or an exception gives false.
     */
    public static boolean reconnectBluetoothDevice(BluetoothDevice device) {
        try {
            if (connectMethod == null) {
                Method method = BluetoothDevice.class.getDeclaredMethod("connect", new Class[0]);
                connectMethod = method;
                method.setAccessible(true);
            }
            int errorCode = ((Integer) connectMethod.invoke(device, new Object[0])).intValue();
            LogUtils.debug("ConnectivityUtils", "[reconnectBluetoothDevice]device:" + device + " errorCode:" + errorCode);
            if (errorCode == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils.errorWithException("ConnectivityUtils", "[reconnectBluetoothDevice] error ", e);
            return false;
        }
    }

    public static boolean disconnectBluetooth(BluetoothDevice device) {
        try {
            if (disconnectMethod == null) {
                Method method = BluetoothDevice.class.getDeclaredMethod("disconnect", new Class[0]);
                disconnectMethod = method;
                method.setAccessible(true);
            }
            int errorCode = ((Integer) disconnectMethod.invoke(device, new Object[0])).intValue();
            LogUtils.debug("ConnectivityUtils", "[disconnectBluetooth]device:" + device + " errorCode:" + errorCode);
            if (errorCode == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils.errorWithException("ConnectivityUtils", "[disconnectBluetooth] error ", e);
            return false;
        }
    }

    /**
     * Requests A2DP and headset proxies from the default adapter, each with its own listener
     * tagged 0 or 1. getProfileProxy delivers proxies asynchronously, so the flag only records
     * that the requests were made.
     */
    public static void initProfileProxies(Context ctx) {
        synchronized (profileLock) {
            BluetoothProfileListener a2dpListener = new BluetoothProfileListener(0);
            BluetoothProfileListener headsetListener = new BluetoothProfileListener(1);
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothAdapter.getProfileProxy(ctx, a2dpListener, BluetoothProfile.A2DP);
            bluetoothAdapter.getProfileProxy(ctx, headsetListener, BluetoothProfile.HEADSET);
            profilesInitialized = true;
        }
    }

    /**
     * Holding profileLock across the check and the request stops two threads from both requesting.
     * The lock in initProfileProxies is re-entrant, so it does not block here.
     */
    public static void ensureProfiles(Context ctx) {
        synchronized (profileLock) {
            if (!profilesInitialized) {
                initProfileProxies(ctx);
            }
        }
    }

    /**
     * Returns an empty set without BLUETOOTH_CONNECT. Each profile is read only when the adapter
     * reports it connected. An exception in one profile is logged and does not stop the other.
     */
    public static HashSet<BluetoothDevice> getConnectedBluetoothDevices(Context ctx) {
        HashSet<BluetoothDevice> connectedLists = new HashSet<>();
        String permission = "android.permission.BLUETOOTH_CONNECT";
        if (androidx.core.content.ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.error("ConnectivityUtils", "[getConnectedBluetoothList] not got permission, return null");
            return connectedLists;
        }
        ensureProfiles(ctx);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> list = null;
        try {
            if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                synchronized (profileLock) {
                    // give the A2DP proxy some time to connect
                    if (a2dpProfile == null) {
                        // wait releases profileLock while it sleeps. If the field is still null
                        // after 3000 ms or an earlier wake-up, this profile adds nothing.
                        profileLock.wait(3000);
                    }
                    BluetoothA2dp bluetoothA2dp = a2dpProfile;
                    if (bluetoothA2dp != null && (list = bluetoothA2dp.getConnectedDevices()) != null) {
                        for (BluetoothDevice device : list) {
                            LogUtils.debug("ConnectivityUtils", "[getConnectedBluetoothDevices]A2DP: device:" + device);
                        }
                        connectedLists.addAll(list);
                    }
                }
            }
        } catch (Exception ex) {
            kotlin.collections.unsigned.DumpText.logError(ex, new StringBuilder("[getConnectedBluetoothDevices]A2DP error "), "ConnectivityUtils");
        }
        try {
            if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                synchronized (profileLock) {
                    // give the headset proxy some time to connect
                    if (headsetProfile == null) {
                        // Same bounded wait as for A2DP, so one call can block for about 6 s when
                        // both proxies are missing.
                        profileLock.wait(3000);
                    }
                    BluetoothHeadset bluetoothHeadset = headsetProfile;
                    if (bluetoothHeadset != null && (list = bluetoothHeadset.getConnectedDevices()) != null) {
                        for (BluetoothDevice device : list) {
                            LogUtils.debug("ConnectivityUtils", "[getConnectedBluetoothDevices]HEADSET: device:" + device);
                        }
                        connectedLists.addAll(list);
                    }
                }
            }
        } catch (Exception ex) {
            kotlin.collections.unsigned.DumpText.logError(ex, new StringBuilder("[getConnectedBluetoothDevices]HEADSET error "), "ConnectivityUtils");
        }
        // Size before duplicate removal, logged together with the size after; for example, 3
        // becomes 2 when one address appears twice.
        int oldSize = connectedLists.size();
        if (!connectedLists.isEmpty()) {
            // drop devices whose address was already seen
            HashSet<String> tempSet = new HashSet<>();
            for (BluetoothDevice device : connectedLists) {
                if (tempSet.contains(device.getAddress())) {
                    connectedLists.remove(device);
                }
                tempSet.add(device.getAddress());
            }
        }
        LogUtils.debug("ConnectivityUtils", LogFormatter.format(oldSize, "[getConnectedBluetoothDevices] deviceCount:", "->").append(connectedLists.size()).toString());
        return connectedLists;
    }

    /**
     * Returns the last device in iteration order that equals the A2DP active device, or equals the
     * headset active device and is not type 2 from getBluetoothDeviceType. Returns null when
     * nothing matches. Reads both profile fields directly, without waiting.
     */
    public static BluetoothDevice findActiveDevice(LinkedHashSet<BluetoothDevice> devices) {
        BluetoothDevice activeDevice = null;
        for (BluetoothDevice device : devices) {
            if ((device != null && device.equals(a2dpProfile.getActiveDevice())) || (device != null && device.equals(headsetProfile.getActiveDevice()) && getBluetoothDeviceType(device) != 2)) {
                activeDevice = device;
            }
        }
        return activeDevice;
    }

    /**
     * Keeps only the parts of the semicolon-separated list that pass checkBluetoothAddress, so two
     * valid addresses plus an empty segment give two devices. Missing permission, a null list or
     * an exception give an empty set.
     */
    public static HashSet<BluetoothDevice> getDoublePhoneConnected(Context context) {
        String remoteAddrs;
        HashSet<BluetoothDevice> dualPhoneDevice = new HashSet<>();
        String permission = "android.permission.BLUETOOTH_CONNECT";
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.error("ConnectivityUtils", "[getDoublePhoneConnected] not got permission, return null");
            return dualPhoneDevice;
        }
        ensureProfiles(context);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            remoteAddrs = getDualPhoneConnectedList(bluetoothAdapter);
            if (remoteAddrs == null) {
                return dualPhoneDevice;
            }
            String[] array = remoteAddrs.split(";");
            int count = array.length;
            for (int index = 0; index < count; index++) {
                String addr = array[index];
                if (BluetoothAdapter.checkBluetoothAddress(addr)) {
                    BluetoothDevice tempValue = bluetoothAdapter.getRemoteDevice(addr);
                    dualPhoneDevice.add(tempValue);
                }
            }
            LogUtils.debug("ConnectivityUtils", "[getDoublePhoneConnected] ->" + dualPhoneDevice.size());
            return dualPhoneDevice;
        } catch (Exception ex) {
            kotlin.collections.unsigned.DumpText.logError(ex, new StringBuilder("[getDoublePhoneConnected] doublephone error "), "ConnectivityUtils");
            return dualPhoneDevice;
        }
    }

    /**
     * Reads a parameter through hidden BluetoothAdapter.getParameters(String). Returns null when
     * the call fails or yields null, and logs the reply either way.
     */
    public static String getDualPhoneConnectedList(BluetoothAdapter adapter) {
        String vendorGetParam = "dualPhoneInterconnIPhoneConnectedList";
        String ret = null;
        try {
            Method getParamMethod = BluetoothAdapter.class.getDeclaredMethod("getParameters", String.class);
            getParamMethod.setAccessible(true);
            ret = (String) getParamMethod.invoke(adapter, vendorGetParam);
        } catch (Exception ex) {
            LogUtils.errorWithException("ConnectivityUtils", "getParameters() err=" + ex, ex);
        }
        LogUtils.debug("ConnectivityUtils", "getParameters param=" + vendorGetParam + ", ret=" + ret);
        return ret;
    }
}
