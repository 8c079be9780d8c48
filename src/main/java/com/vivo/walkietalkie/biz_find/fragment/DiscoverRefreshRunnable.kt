/*
 * Runs one of three UI actions chosen by mode: mode 0 reports find exposure and shows the
 * all-device list when neither sheet is showing, mode 1 hides the Bluetooth view, and any other
 * mode hides the help list sheet.
 */
package com.vivo.walkietalkie.biz_find.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DiscoverRefreshRunnable(private val fragment: DiscoverFragment, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // 视图已销毁（binding 为空）时不再继续操作
                val binding = fragment.binding ?: return

                // The exposure report is launched in the lifecycle scope before the sheet check
                // and is not waited for.
                fragment.lifecycleScope.launch {
                    fragment.reportFindExposure()
                }

                // 设备列表和帮助列表都未显示时，显示所有设备列表
                val shouldShowDevices = !binding.allDeviceSheet.isShowing()

                if (shouldShowDevices && !binding.helpListSheet.isShowing()){
                    fragment.showAllDevices()
                }
            }
            1 -> {
                // This and the last branch do nothing once binding is null.
                fragment.binding?.bluetoothView?.hide()
            }
            else -> fragment.binding?.helpListSheet?.hide()
        }
    }
}
