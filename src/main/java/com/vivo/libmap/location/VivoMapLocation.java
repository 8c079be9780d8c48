package com.vivo.libmap.location;

import android.location.Location;
import android.os.SystemClock;

import com.vivo.libmap.utils.MapUtils;

/**
 * A platform location with what the map layer adds to a fix: its address text, when that was
 * taken (on the elapsedRealtime clock), whether a consumer must take it even if it looks
 * unchanged, and whether the network was up when it was taken.
 */
public class VivoMapLocation extends Location {
    private String address = "";
    /**
     * Set at construction on the elapsedRealtime clock. Compare it only with that clock, not with
     * wall time.
     */
    private long updateTime = SystemClock.elapsedRealtime();
    private boolean forceUpdate;
    private boolean networkAvailable;

    public VivoMapLocation(String provider) {
        super(provider);
    }

    public VivoMapLocation(Location location) {
        super(location);
        // The extras come over only from another VivoMapLocation. From a plain Location they keep
        // their defaults: empty address, the copy's creation time and both flags false.
        if (location instanceof VivoMapLocation) {
            VivoMapLocation other = (VivoMapLocation) location;
            address = other.address;
            updateTime = other.updateTime;
            forceUpdate = other.forceUpdate;
            networkAvailable = other.networkAvailable;
        }
    }

    /** The platform location this wraps (the fix itself). */
    public Location getLocation() {
        // No copy is made. The result is this object, so changes to it show here.
        return this;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean getNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    /** A real fix: inside the valid ranges, so not the 1000.0 "no fix" sentinel. */
    public boolean isAvailable() {
        double lat = getLatitude();
        double lng = getLongitude();
        // A Location whose coordinates were never set reads 0, 0, so that exact point is rejected
        // as well.
        return lat >= -90.0 && lat <= 90.0 && lng >= -180.0 && lng <= 180.0 && !(lat == 0.0 && lng == 0.0);
    }

    /** Metres from this fix to the given point, or -1 when either is not a usable coordinate. */
    public int getMarkerDistance(double lat, double lng) {
        if (!isAvailable()) {
            return -1;
        }
        float distance = MapUtils.INSTANCE.calculateDistance(getLatitude(), getLongitude(), lat, lng, false);
        // A negative distance from the helper gives -1. Fractions are dropped, so 152.8 m gives
        // 152.
        return distance < 0 ? -1 : (int) distance;
    }
}
