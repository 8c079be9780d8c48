/*
 * Immutable value pairing a connection state code with a screen-off flag and a location switch
 * flag. All three fields take part in equals and hashCode, so instances with the same values
 * compare equal and hash alike.
 */
package com.vivo.walkietalkie.biz_common.location;

public final class ConnectWhenScreenOff {
    public final int connectState;
    public final boolean screenOff;
    public final boolean switchOfLocation;

    public ConnectWhenScreenOff(int connectState, boolean screenOff, boolean switchOfLocation) {
        this.connectState = connectState;
        this.screenOff = screenOff;
        this.switchOfLocation = switchOfLocation;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The class is final, so instanceof excludes subclasses, and a null argument returns false
        // here.
        if (!(o instanceof ConnectWhenScreenOff)) return false;

        ConnectWhenScreenOff that = (ConnectWhenScreenOff) o;

        if (connectState != that.connectState) return false;
        if (screenOff != that.screenOff) return false;
        return switchOfLocation == that.switchOfLocation;
    }

    @Override
    public final int hashCode() {
        // Fields are folded with multiplier 31: for connectState 2, screenOff true and
        // switchOfLocation false, 2 becomes 31*2+1231=1293, then 31*1293+1237=41320.
        int result = Integer.hashCode(connectState);
        result = 31 * result + Boolean.hashCode(screenOff);
        result = 31 * result + Boolean.hashCode(switchOfLocation);
        return result;
    }

    @Override
    public final String toString() {
        return "ConnectWhenScreenOff(" +
                "connectState=" + connectState +
                ", screenOff=" + screenOff +
                ", switchOfLocation=" + switchOfLocation +
                ')';
    }
}
