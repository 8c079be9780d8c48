/*
 * Gathers current permission grants into one PermissionState and emits it on permissionManager's
 * mutableState.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.Manifest
import app.permission.PermissionState

private suspend fun DiscoverFragment.showDiscoverPermissions() {
	// One Boolean covers all four Bluetooth permissions together.
	val state = permissionManager.arePermissionsGranted(
		listOf(
			Manifest.permission.BLUETOOTH_ADVERTISE,
			Manifest.permission.BLUETOOTH_CONNECT,
			Manifest.permission.BLUETOOTH_SCAN,
			Manifest.permission.BLUETOOTH_PRIVILEGED
		)
	)
	// Location counts as granted only when both fine and coarse location are granted.
	val value = PermissionState(
		isLocationGranted = permissionManager.isPermissionGranted(
			Manifest.permission.ACCESS_FINE_LOCATION
		) && permissionManager.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION),
		isMicrophoneGranted = permissionManager.isPermissionGranted(Manifest.permission.RECORD_AUDIO),
		isBluetoothGranted = state,
		isBackgroundLocationGranted = permissionManager.isPermissionGranted(
			Manifest.permission.ACCESS_BACKGROUND_LOCATION
		),
		isNotificationGranted = permissionManager.isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)
	)
	// Emitted once after every check, so collectors see a complete snapshot.
	permissionManager.mutableState.emit(value = value)
}
