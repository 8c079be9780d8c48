/*
 * Forwards each device-state change unchanged to ConnectRequestManager.onDeviceStateChanged, on
 * whatever thread delivers the callback.
 */
package com.vivo.walkietalkie.biz_chat.request;

import android.hardware.devicestate.DeviceState;
import android.hardware.devicestate.DeviceStateManager;

public final class DeviceStateListener implements DeviceStateManager.DeviceStateCallback {
	@Override
	public final void onDeviceStateChanged(DeviceState deviceState) {
		ConnectRequestManager.onDeviceStateChanged(deviceState);
	}
}
