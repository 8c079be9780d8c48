package com.vivo.walkietalkiesdk.bean;

/**
 * A peer device as the engine keeps it for the current connection: address, name, hardware mark
 * and state.
 */
public class DeviceInfo {

    public String address;
    public String hdm;
    public String mac;
    public String name;
    /**
     * DeviceInfo2 reuses state as the distress status.
     */
    public int state;
    public int type;

    /**
     * DeviceInfo2 overrides this to read mac, so there the address field is not what it returns.
     */
    public String getAddress() {
        return address;
    }

    public String getHdm() {
        return hdm;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    /**
     * DeviceInfo2 overrides this to return the broadcasting type.
     */
    public int getType() {
        return type;
    }
}
