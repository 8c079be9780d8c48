/*
 * Clears cached device data by delegating directly to cleanCache.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

internal suspend fun BluetoothOperator.clearData() {
    cleanCache()
}
