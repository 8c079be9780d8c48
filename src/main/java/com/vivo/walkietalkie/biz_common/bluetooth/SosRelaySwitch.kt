/*
 * Reads an Int preference once and reports the switch as on only when the stored value is 1; an
 * unset key (-1) or any other number means off.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.flow.first

internal suspend fun isSosRelaySwitchOn(operator: BluetoothOperator): Boolean {
    return operator.dataManager.preferenceFlow(PreferencesKeys.preferenceKey<Int>("add_help_request"), -1).first() == 1
}
