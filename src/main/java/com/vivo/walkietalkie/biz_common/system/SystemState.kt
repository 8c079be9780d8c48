package com.vivo.walkietalkie.biz_common.system

import app.permission.PermissionState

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
     * The notify banner's code for this state (the codes of UiHelper.updateLocationBanner and of
     * NotifyBannerActionHandler), lowest missing first: 1 Bluetooth off (the Bluetooth guide), 2
     * location switch off, 3 location permission missing, 4 notification permission missing, 5 the
     * assistant's atomic notification off, 6 no network, then the low-speed discovery
     * (lowCast * 100 + 9: 209 a Wi-Fi AP, 309 a Bluetooth device, 409 both to close); 0 shows
     * nothing. Nothing shows while the walkie-talkie switch is off (showSwitchDialog holds
     * switch_open), and a banner the user closed (deviceConnectedSet; codes above 100 kept as 9)
     * gives way to the next. Read by AddressService.observeState's emissions only.
     */
    fun notifyCode(permission: PermissionState): Int {
        if (!showSwitchDialog) return 0
        if (!bluetoothSwitch) return 1
        val missing = listOf(
            2 to !locationSwitch,
            3 to !permission.hasLocationAccess,
            4 to !permission.hasPostNotifyAccess,
            5 to !atomicNotification,
            6 to !hasActiveConnection(),
            lowCast * 100 + 9 to (lowCast != 0)
        )
        return missing.firstOrNull { (code, miss) -> miss && (if (code > 100) 9 else code) !in deviceConnectedSet }?.first ?: 0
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
