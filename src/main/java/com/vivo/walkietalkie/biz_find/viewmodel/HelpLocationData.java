/*
 * Immutable value holding a latitude, a longitude and an on/off flag, with field-by-field
 * equality, a matching hash and a readable text form for logs.
 */
package com.vivo.walkietalkie.biz_find.viewmodel;

import util.LogFormatter;

public final class HelpLocationData {

    public final double latitude;

    public final double longitude;

    public final boolean switchOn;

    public HelpLocationData(double latitude, double longitude, boolean switchOn) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.switchOn = switchOn;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final boolean getSwitchOn() {
        return this.switchOn;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HelpLocationData)) {
            return false;
        }
        HelpLocationData helpLocationData = (HelpLocationData) obj;
        // Double.compare rather than == makes NaN equal to NaN and tells 0.0 apart from -0.0,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(this.latitude, helpLocationData.latitude) != 0) {
            return false;
        }
        if (Double.compare(this.longitude, helpLocationData.longitude) != 0) {
            return false;
        }
        return this.switchOn == helpLocationData.switchOn;
    }

    @Override
    public final int hashCode() {
        // Gives (h(latitude)*31 + h(longitude))*31 + h(switchOn). Every field that equals compares
        // feeds in, so equal objects always hash equal.
        int hash = (Double.hashCode(this.longitude) + (Double.hashCode(this.latitude) * 31)) * 31;
        return Boolean.hashCode(this.switchOn) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("HelpLocationData(latitude=");
        builder.append(this.latitude);
        builder.append(", longitude=");
        builder.append(this.longitude);
        builder.append(", switchOn=");
        // Hands the builder, the flag and the closing parenthesis to LogFormatter.appendValue and
        // returns its result as the text.
        return LogFormatter.appendValue(builder, this.switchOn, ')');
    }
}
