/*
 * Receives Bluetooth profile proxy callbacks and stores the proxy in a static field of
 * ConnectivityUtils under profileLock, then wakes every thread waiting on that lock. The
 * profileType given at construction, not the profile argument of the callback, decides the field:
 * 0 selects A2DP and any other value selects headset. On disconnect the field is set to null and
 * profilesInitialized is cleared.
 */
package com.vivo.libbase.utils;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.vivo.libbase.log.LogUtils;

public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    /**
     * Fixed at construction; the casts in onServiceConnected throw ClassCastException if the proxy
     * does not match this type.
     */
    public final int profileType;

    public BluetoothProfileListener(final int type) {
        this.profileType = type;
    }

    @Override
    public final void onServiceConnected(final int profile, final BluetoothProfile proxy) {
        switch (profileType) {
            case 0:
                // Writing the field and calling notifyAll inside the same monitor lets a waiting
                // thread see the new proxy once it wakes; notifyAll outside the monitor would
                // throw IllegalMonitorStateException.
                synchronized (ConnectivityUtils.profileLock) {
                    ConnectivityUtils.a2dpProfile = (BluetoothA2dp) proxy;
                    LogUtils.debug("ConnectivityUtils", "[onServiceConnected] profile A2DP");
                    ConnectivityUtils.profileLock.notifyAll();
                }
                return;
            default:
                synchronized (ConnectivityUtils.profileLock) {
                    ConnectivityUtils.headsetProfile = (BluetoothHeadset) proxy;
                    LogUtils.debug("ConnectivityUtils", "[onServiceConnected] profile HEADSET");
                    ConnectivityUtils.profileLock.notifyAll();
                }
        }
    }

    @Override
    public final void onServiceDisconnected(final int profile) {
        switch (profileType) {
            case 0:
                synchronized (ConnectivityUtils.profileLock) {
                    ConnectivityUtils.a2dpProfile = null;
                    LogUtils.debug("ConnectivityUtils", "[onServiceDisconnected] profile A2DP");
                    // onServiceConnected never sets this back to true, so a disconnect of either
                    // profile leaves it false until other code sets it.
                    ConnectivityUtils.profilesInitialized = false;
                    ConnectivityUtils.profileLock.notifyAll();
                }
                break;
            default:
                synchronized (ConnectivityUtils.profileLock) {
                    ConnectivityUtils.headsetProfile = null;
                    LogUtils.debug("ConnectivityUtils", "[onServiceDisconnected] profile HEADSET");
                    ConnectivityUtils.profilesInitialized = false;
                    ConnectivityUtils.profileLock.notifyAll();
                }
                break;
        }
    }
}
