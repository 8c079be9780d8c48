package com.vivo.walkietalkiesdk.bean;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the one GATT link the engine holds: the peer, which side it is (role 1 client,
 * 2 server), what the peer said about itself, and the talk button state over the link.
 */
public class ConnectState {

    public BluetoothDevice device;
    public String deviceId;
    public String deviceName;
    public String deviceType;
    public String overseas;
    public int sdkVersion;
    /**
     * 1 is client and 2 is server, and the role stays 0 until it is set.
     */
    public int role;
    public boolean connected;
    public boolean notified;
    public boolean retrying;
    public boolean audioPressed;
    public int pressType;
    public Object offlineBean;
    /**
     * The map is created with the object, and the getter returns this same map, not a copy.
     */
    public Map<String, String> clientIdMap = new HashMap<>();
    /**
     * These are fields separate from connected and address, and nothing here keeps them in step.
     */
    public boolean mConnected;
    public int mConnectType;
    public String mDeviceAddress;
    public String address;

    public Map<String, String> getClientIdMap() {
        return clientIdMap;
    }
}
