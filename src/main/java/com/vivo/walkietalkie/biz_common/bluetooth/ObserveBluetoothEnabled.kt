/*
 * Keeps location updates on only while the SHARE_LOCATION preference is true and the system source
 * reports the adapter state as STATE_ON.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import android.bluetooth.BluetoothAdapter
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal suspend fun BluetoothOperator.observeBluetoothEnabled() {
    val settingsEnabled =
        dataManager.getPreference(PreferencesKeys.SHARE_LOCATION, false).map { it == true }
    val driverPoweredOn = secondarySource.observeEvents().map { it.powerCount == BluetoothAdapter.STATE_ON }
    val combined =
        settingsEnabled
            .combine(driverPoweredOn, bothTrue)
            .stateIn(scope)
    // Collecting a StateFlow never completes, so this call suspends for good; equal consecutive
    // values are skipped, so updates toggle only on change.
    combined.collect { enabled ->
        scope.launch {
            applyLocationUpdates(enabled)
        }
    }
}
