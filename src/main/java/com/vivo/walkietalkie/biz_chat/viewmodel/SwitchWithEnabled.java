/*
 * Immutable value holding a switch type and two flags, with equality over all three fields.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel;

import util.LogFormatter;

public final class SwitchWithEnabled {
	public final boolean enabled;
	public final int switchType;
	public final boolean topOpen;

	public SwitchWithEnabled(int switchType, boolean enabled, boolean topOpen) {
		this.switchType = switchType;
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
		int i = switchWithEnabled.switchType;
		int i2 = this.switchType;
		// All three fields must match; for example (1, true, false) and (1, true, true) differ
		// only in topOpen and are not equal.
		return i2 != i ? false : this.enabled == switchWithEnabled.enabled ? this.topOpen == switchWithEnabled.topOpen : false;
	}

	@Override
	public final int hashCode() {
		// switchType times 31 and enabled go through LogFormatter.combineHash, and topOpen's
		// Boolean hash, 1231 for true and 1237 for false, is added to that result.
		return Boolean.hashCode(this.topOpen) + LogFormatter.combineHash(Integer.hashCode(this.switchType) * 31, 31, this.enabled);
	}

	@Override
	public final String toString() {
		return LogFormatter.appendAndBuild(new StringBuilder("SwitchWithEnabled(switch=").append(this.switchType).append(", enabled=").append(this.enabled)
				.append(", topOpen="), this.topOpen, ')');
	}
}
