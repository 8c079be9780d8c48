/*
 * Reads a Boolean preference once and returns false when the key has never been set.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.flow.first

internal suspend fun isSwitchOpen(operator: BluetoothOperator): Boolean {
    return operator.dataManager.preferenceFlow(PreferencesKeys.preferenceKey<Boolean>("switch_open"), false).first() as Boolean
}
