/*
 * Immutable triple of a switch code and two flags, read by StateCollector's default branch to
 * decide whether to post the code; equality compares all three fields.
 */
package com.vivo.walkietalkie.biz_find.viewmodel;

import util.LogFormatter;

public final class SwitchWithEnabled {

    public final int switchValue;

    public final boolean enabled;

    public final boolean topOpen;

    public SwitchWithEnabled(int switchValue, boolean enabled, boolean topOpen) {
        this.switchValue = switchValue;
        this.enabled = enabled;
        this.topOpen = topOpen;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SwitchWithEnabled)) {
            return false;
        }
        SwitchWithEnabled switchWithEnabled = (SwitchWithEnabled) obj;
        if (this.switchValue != switchWithEnabled.switchValue) {
            return false;
        }
        if (this.enabled != switchWithEnabled.enabled) {
            return false;
        }
        return this.topOpen == switchWithEnabled.topOpen;
    }

    @Override
    public final int hashCode() {
        // Starts from switchValue's hash times 31, passes it with 31 and enabled to
        // LogFormatter.combineHash, then adds topOpen's hash, so all three compared fields feed
        // in.
        return Boolean.hashCode(this.topOpen) + LogFormatter.combineHash(Integer.hashCode(this.switchValue) * 31, 31, this.enabled);
    }

    @Override
    public final String toString() {
        // The text labels the switchValue field as "switch".
        StringBuilder builder = new StringBuilder("SwitchWithEnabled(switch=");
        builder.append(this.switchValue);
        builder.append(", enabled=");
        builder.append(this.enabled);
        builder.append(", topOpen=");
        return LogFormatter.appendValue(builder, this.topOpen, ')');
    }
}
