/*
 * Watches the stored user name, falling back to the operator's default name when none is saved,
 * and passes each distinct value to an updater tagged 0.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

internal suspend fun observeOwnerName(
    operator: BluetoothOperator,
    listener: AdvertiseObserver,
    scope: CoroutineScope
) {
    // stateIn waits for the first value, and the collect that follows never completes, so the call
    // suspends until its scope or caller is cancelled.
    operator.dataManager
        .preferenceFlow(PreferencesKeys.USER_NAME, operator.defaultUserName)
        .stateIn(scope)
        .collect(AdvertiseDataUpdater(operator, listener, 0))
}
