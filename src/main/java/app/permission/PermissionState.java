/*
 * Immutable value holding five permission flags: microphone, Bluetooth, background location,
 * location and post notifications. Equality, hash and string form all use the same five flags, so
 * equal states hash alike and print alike.
 */
package app.permission;

import util.LogFormatter;

public final class PermissionState {
    public final boolean hasMicPhoneAccess;
    public final boolean hasBluetoothAccess;
    public final boolean hasBackgroundLocationAccess;
    public final boolean hasLocationAccess;
    public final boolean hasPostNotifyAccess;

    public PermissionState(boolean hasMicPhoneAccess, boolean hasBluetoothAccess, boolean hasBackgroundLocationAccess, boolean hasLocationAccess, boolean hasPostNotifyAccess) {
        this.hasMicPhoneAccess = hasMicPhoneAccess;
        this.hasBluetoothAccess = hasBluetoothAccess;
        this.hasBackgroundLocationAccess = hasBackgroundLocationAccess;
        this.hasLocationAccess = hasLocationAccess;
        this.hasPostNotifyAccess = hasPostNotifyAccess;
    }

    /**
     * Flags are compared one by one and the first mismatch returns false. A null argument, or any
     * argument that is not a PermissionState, fails the instanceof test and is unequal.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PermissionState)) {
            return false;
        }
        PermissionState permissionState = (PermissionState) object;
        if (this.hasMicPhoneAccess != permissionState.hasMicPhoneAccess) {
            return false;
        }
        if (this.hasBluetoothAccess != permissionState.hasBluetoothAccess) {
            return false;
        }
        if (this.hasBackgroundLocationAccess != permissionState.hasBackgroundLocationAccess) {
            return false;
        }
        if (this.hasLocationAccess != permissionState.hasLocationAccess) {
            return false;
        }
        return this.hasPostNotifyAccess == permissionState.hasPostNotifyAccess;
    }

    /**
     * Starts from the microphone flag's hash times 31. It then folds the Bluetooth,
     * background-location and location flags, in that order, through combineHash with factor 31,
     * and finally adds the post-notify flag's hash. Reordering these steps changes the value.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.hasPostNotifyAccess) + LogFormatter.combineHash(LogFormatter.combineHash(LogFormatter.combineHash(Boolean.hashCode(this.hasMicPhoneAccess) * 31, 31, this.hasBluetoothAccess), 31, this.hasBackgroundLocationAccess), 31, this.hasLocationAccess);
    }

    /**
     * Lists the five flags in declaration order under a State( prefix. The last flag and the ')'
     * character are passed to appendClosing.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("State(hasMicPhoneAccess=");
        sb.append(this.hasMicPhoneAccess);
        sb.append(", hasBluetoothAccess=");
        sb.append(this.hasBluetoothAccess);
        sb.append(", hasBackgroundLocationAccess=");
        sb.append(this.hasBackgroundLocationAccess);
        sb.append(", hasLocationAccess=");
        sb.append(this.hasLocationAccess);
        sb.append(", hasPostNotifyAccess=");
        return LogFormatter.appendClosing(sb, this.hasPostNotifyAccess, ')');
    }
}
