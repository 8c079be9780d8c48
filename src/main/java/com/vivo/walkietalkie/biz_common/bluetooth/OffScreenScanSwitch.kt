/*
 * Reads an Int preference once; only a stored 1 counts as on, so an unset key (default -1) or any
 * other number gives false.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.flow.first

internal suspend fun isOffScreenScanSwitchOn(operator: BluetoothOperator): Boolean {
    return operator.dataManager.preferenceFlow(PreferencesKeys.preferenceKey<Int>("add_help_request"), -1).first() == 1
}
