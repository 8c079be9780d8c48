/*
 * Immutable value of a latitude, longitude, fix time and the location-switch state. equals and
 * hashCode cover all four fields, so two snapshots compare equal only when every field matches.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

// 位置信息
public final class LocationDataForBluetooth {
    public final double lat;
    public final double lng;

    public final long locationTime;

    public final boolean locationSwitch; // 位置开关

    public LocationDataForBluetooth(double lat, double lng, long locationTime, boolean locationSwitch) {
        this.lat = lat;
        this.lng = lng;
        this.locationTime = locationTime;
        this.locationSwitch = locationSwitch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationDataForBluetooth)) return false;
        LocationDataForBluetooth that = (LocationDataForBluetooth) o;
        // Double.compare rather than == makes NaN equal to NaN and 0.0 differ from -0.0, which
        // agrees with Double.hashCode below.
        return Double.compare(lat, that.lat) == 0 &&
                Double.compare(lng, that.lng) == 0 &&
                locationTime == that.locationTime &&
                locationSwitch == that.locationSwitch;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(lat);
        result = 31 * result + Double.hashCode(lng);
        result = 31 * result + Long.hashCode(locationTime);
        result = 31 * result + Boolean.hashCode(locationSwitch);
        return result;
    }

    @Override
    public String toString() {
        return "LocationDataForBluetooth(" +
                "lat=" + lat +
                ", lng=" + lng +
                ", locationTime=" + locationTime +
                ", locationSwitch=" + locationSwitch +
                ')';
    }
}
