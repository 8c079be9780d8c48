/*
 * Connects ConnectionManagerApi calls to the container's SystemStateManager and its shared
 * connectedDevices flow. Most methods forward directly. changeLowCast first rewrites
 * connectedDevices and then forwards the value. awaitReady either reports that location is already
 * on or writes location_mode to secure settings.
 */
package com.vivo.walkietalkie.biz_common.container

import android.provider.Settings
import com.vivo.libbase.log.LogUtils

class SystemInfoProvider(private val container: AppContainer) : ConnectionManagerApi {

    override fun observeEvents() = container.systemStateManager.stateFlowView

    /**
     * For any nonzero value, non-String entries are removed and the set is re-emitted before the
     * manager call; for example, {"A", 5, "B"} becomes {"A", "B"} with its order kept, while 0
     * leaves it untouched.
     */
    suspend fun changeLowCast(value: Int) {
        LogUtils.debug("AppContainer", "changeLowCast $value")
        if (value != 0) {
            val list = ArrayList<Any>()
            list.addAll(container.connectedDevices.value)
            list.removeIf(PredicateWrapper { it !is String })
            val set = list.toMutableSet()
            container.connectedDevices.emit(set)
        }
        val systemStateManagerInstance = container.systemStateManager
        systemStateManagerInstance.changeLowCast(value)
    }

    /** The screen-off status of the system state (the engine follows the app's visibility). */
    fun changeScreenOffStatus(isScreenOff: Boolean) = container.systemStateManager.changeScreenOffStatus(isScreenOff)

    /**
     * Returns true when locationSwitch is already set; otherwise it returns the result of the
     * settings write, not the location state read back afterwards.
     */
    override suspend fun awaitReady(): Boolean {
        val systemStateManagerInstance = container.systemStateManager
        return if (systemStateManagerInstance.stateFlow.value.locationSwitch) {
            LogUtils.debug("SystemStateManager", "openLocation : locationSwitch is true")
            true
        } else {
            Settings.Secure.putInt(
                systemStateManagerInstance.app.contentResolver,
                "location_mode",
                3
            )
        }
    }

    /**
     * Forwards to openBluetooth and returns its result.
     */
    override suspend fun initialize() = container.systemStateManager.openBluetooth()

    fun getLowCastFlow() = container.systemStateManager.falseFlowView

    override fun observeConnection() = container.systemStateManager.trueFlowView
}
