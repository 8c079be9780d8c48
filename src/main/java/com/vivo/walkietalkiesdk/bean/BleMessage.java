package com.vivo.walkietalkiesdk.bean;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertisingSetParameters;

/**
 * One advertising job posted to the advertiser's handler: the message it carries, the data and
 * parameters to advertise with, and the interval.
 */
public class BleMessage {

    /**
     * The class is a plain holder: an unset message has null data and parameters, and an interval
     * of 0.
     */
    public String key;
    public int type;
    public DeviceInfo2 bean;
    public AdvertiseData advData;
    public AdvertisingSetParameters.Builder params;
    public int interval;
}
