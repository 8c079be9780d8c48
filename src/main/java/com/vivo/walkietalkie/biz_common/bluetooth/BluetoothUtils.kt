package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.libbase.utils.DeviceUtils

object BluetoothUtils {

    /**
     * The signal level 0..2 of an RSSI. The thresholds depend on the platform type: platform 2
     * uses -90/-70 and the others use -95/-75. For example, -80 maps to level 1 on platform 2 and
     * to level 1 elsewhere, while -92 maps to 0 on platform 2 and to 1 elsewhere. Anything above
     * the upper threshold is level 2.
     */
    @JvmStatic
    fun getRssiLevel(strength: Int): Int {
        if (DeviceUtils.getPlatformType() == 2) {
            // Bounds are inclusive: exactly -90 is level 0 and exactly -70 is level 1 on platform
            // 2.
            if (strength <= -90) {
                return 0
            }
            if (strength <= -70) {
                return 1
            }
        } else {
            // Here -95 itself is still level 0, and -75 is level 1.
            if (strength <= -95) {
                return 0
            }
            if (strength <= -75) {
                return 1
            }
        }
        return 2
    }
}
