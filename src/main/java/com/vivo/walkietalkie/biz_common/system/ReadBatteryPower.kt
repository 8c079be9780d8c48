/*
 * Returns the battery charge percentage from BatteryManager's capacity property, or 0 if anything
 * throws.
 */
package com.vivo.walkietalkie.biz_common.system

import android.content.Context
import android.os.BatteryManager

import app.util.ViewFinder

import com.vivo.libbase.log.LogUtils

internal fun SystemStateManager.readBatteryPower(): Int {
    return try {
        // Uses the cached ViewFinder.batteryManager when it is set, and otherwise fetches the
        // service from ViewFinder.context.
        val batteryManager = ViewFinder.batteryManager
            ?: ViewFinder.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    } catch (e: Exception) {
        LogUtils.debug(Tag, "getPowerAsync err: ${e.message}")
        0
    }
}
