package com.vivo.walkietalkie.biz_common.system

/**
 * 系统状态快照
 */
data class SystemState(
    val locationSwitch: Boolean,
    val bluetoothSwitch: Boolean,
    val wifiSwitch: Boolean,
    val wifiEnable: Boolean,
    val mobileSwitch: Boolean,
    val mobileEnable: Boolean,
    val powerCount: Int,
    val iconShow: Boolean,
    val lowCast: Int,
    val screenOff: Boolean,
    val atomicNotification: Boolean,
    val connectTypes: Set<*>
) {
    // Wi-Fi 或移动数据开关打开且可用
    // The Discover tab's extra state, filled in by AddressService.observeState on each emission;
    // not part of equals or copy.
    var intercomEnabled: Boolean = false
    var cityId: String = ""
    var deviceConnectedSet: MutableSet<Int> = mutableSetOf()
    var needDownloadMap: Boolean = false
    var showSwitchDialog: Boolean = false

    fun hasActiveConnection(): Boolean {
        // True when either transport has both its switch on and its enabled flag set; for example,
        // Wi-Fi switched on but not enabled, with mobile on and enabled, still gives true.
        return (wifiSwitch && wifiEnable) || (mobileSwitch && mobileEnable)
    }

    /**
     * Written by hand, so the printed name is State rather than SystemState, and the log text
     * stays the same even if the class is renamed.
     */
    override fun toString(): String {
        return "State(locationSwitch=$locationSwitch, bluetoothSwitch=$bluetoothSwitch, wifiSwitch=$wifiSwitch" +
            ", wifiEnable=$wifiEnable, mobileSwitch=$mobileSwitch, mobileEnable=$mobileEnable" +
            ", powerCount=$powerCount, iconShow=$iconShow, lowCast=$lowCast, screenOff=$screenOff" +
            ", atomicNotification=$atomicNotification, connectTypes=$connectTypes)"
    }
}
