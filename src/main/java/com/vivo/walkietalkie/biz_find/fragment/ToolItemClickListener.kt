/*
 * Dispatches tool taps by toolType. The SOS-send tap opens SendSOSActivityKt through the
 * fragment's sendSosLauncher. The help-list tap opens the activity by class name through
 * startActivitySafely. Each path reports to AppDataReportManager, with code "3" or "1", only when
 * the fragment has a context and a current device exists.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.content.Intent
import app.eventreport.AppDataReportManager
import com.vivo.libvmap.R
import com.vivo.libvmap.tools.VMapToolItem
import com.vivo.walkietalkie.biz_find.activity.SendSOSActivityKt

/**
 * Tool-list click dispatcher. Routes the SOS / help message shortcuts
 * to their activities and reports the event.
 */
internal class ToolItemClickListener(private val fragment: DiscoverFragment) : (VMapToolItem) -> Unit {
    /**
     * Fires when a tool icon is tapped. The SOS entry is guarded by a
     * 200 ms debounce.
     */
    override fun invoke(item: VMapToolItem) {
        val id = item.toolType

        when (id) {
            R.id.discover_send_sos -> {
                val now = System.currentTimeMillis()
                // Example: for taps at 1000 and 1150 ms, the second is 150 ms later, so it is
                // ignored and lastSosClickTime stays 1000. A tap at 1200 then passes.
                if (now - fragment.lastSosClickTime >= 200L) {
                    fragment.lastSosClickTime = now
                    val intent = Intent(fragment.activity, SendSOSActivityKt::class.java)
                    fragment.sendSosLauncher.launch(intent)
                    if (fragment.context != null) {
                        val currentDevice =
                            fragment.viewModel.bluetoothSdk().getCurrentDevice()
                        if (currentDevice != null) {
                            // A null deviceId is reported as an empty string.
                            AppDataReportManager.getInstance(fragment.context)
                                .reportFindFragment("3", currentDevice.deviceId ?: "", "", "")
                        }
                    }
                }
            }
            R.id.discover_show_sos_list -> {
                // requireContext throws if the fragment is detached.
                val intent = Intent().setClassName(fragment.requireContext(), "com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity")
                // The report is sent only when startActivitySafely returns true.
                if (fragment.startActivitySafely(intent)) {
                    if (fragment.context != null) {
                        val currentDevice =
                            fragment.viewModel.bluetoothSdk().getCurrentDevice()
                        if (currentDevice != null) {
                            AppDataReportManager.getInstance(fragment.context)
                                .reportFindFragment("1", currentDevice.deviceId ?: "", "", "")
                        }
                    }
                }
            }
        }
    }
}
