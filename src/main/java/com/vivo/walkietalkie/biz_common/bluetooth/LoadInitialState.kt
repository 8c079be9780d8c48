/*
 * Suspends until each flow emits once, keeping the saved user name, or the default, and the first
 * event's powerCount as pending values.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.flow.first

internal suspend fun BluetoothOperator.loadInitialState() {
    pendingDeviceId = dataManager.getPreference(PreferencesKeys.USER_NAME, defaultUserName).first() as String?
    pendingStatus = secondarySource.observeEvents().first().powerCount
}
