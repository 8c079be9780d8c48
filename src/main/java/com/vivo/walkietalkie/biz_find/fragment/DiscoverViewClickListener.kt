/*
 * Handles three kinds of click, chosen by mode. Mode 0 starts or stops location sharing according
 * to the label on the all-device sheet's action button. It also asks for location permission when
 * neither location permission is held, announces the change for accessibility and sends a report
 * on a background thread. Mode 1 dismisses the close tip and its popup. Any other mode shows the
 * help list sheet and, when it is compact, reports the SOS message condition.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.preference.CommonCalls
import com.torviria.widget.button.VButton
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import app.eventreport.AppDataReportManager
import app.eventreport.EventReportTaskB
import threadpool.ThreadPoolManager
import screen.ScreenHelper

class DiscoverViewClickListener(private val fragment: DiscoverFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        when (mode) {
            0 -> {
                // Start or stop is decided by comparing the button text with the start string, so
                // any label other than that string sends the click to the stop branch.
                if (fragment.binding!!.allDeviceSheet.resources.getString(R.string.start_share_location_new)
                        .contentEquals((fragment.binding!!.allDeviceSheet.mOwnerBinding.actionView as VButton).buttonTextView.text)
                ) {
                    // Permission is requested only when both fine and coarse are missing (0 is
                    // PERMISSION_GRANTED), and holding either skips it; sharing is switched on
                    // either way, without waiting for the result.
                    if (ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            "android.permission.ACCESS_FINE_LOCATION"
                        ) != 0
                        && ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            "android.permission.ACCESS_COARSE_LOCATION"
                        ) != 0
                    ) {
                        fragment.checkPermissions(
                            arrayOf(
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION"
                            )
                        )
                    }
                    // Sharing needs the location switch on as well.
                    fragment.viewModel.openLocation()
                    fragment.viewModel.shareLocation(true)
                    ScreenHelper.getInstance()
                        .announce(fragment.getString(R.string.start_share_location_talkback))
                } else {
                    fragment.viewModel.shareLocation(false)
                    ScreenHelper.getInstance()
                        .announce(fragment.getString(R.string.stop_share_location_talkback))
                }
                val reporter: AppDataReportManager = AppDataReportManager.getInstance(
                    fragment.context
                )
                // Device type "2" is reported as "1", and any other type as "0".
                val deviceType =
                    if (fragment.viewModel.bluetoothSdk().currentDevice!!.deviceType == "2") "1" else "0"
                // The label is re-read after shareLocation was called, so button is "1" only if it
                // still reads the start string at this point.
                val clickButton =
                    if (fragment.binding!!.allDeviceSheet.resources.getString(R.string.start_share_location_new)
                            .contentEquals((fragment.binding!!.allDeviceSheet.mOwnerBinding.actionView as VButton).buttonTextView.text)
                    ) "1" else "0"
                // state is "0" for a compact help list sheet and "1" otherwise.
                val isExpanded =
                    if (fragment.binding!!.helpListSheet.isCompact) {
                        "0"
                    } else {
                        "1"
                    }
                LogUtils.debug(
                    "AppDataReportManager",
                    "reportLocShare...$deviceType $clickButton $isExpanded"
                )
                // The click time is taken here, so the report carries it even though the task runs
                // later on the BG pool.
                val currentTimeMillis = System.currentTimeMillis()
                val extraInfo =
                    CommonCalls.paramsOf(
                        "type",
                        deviceType,
                        "button",
                        clickButton
                    )
                // state is added after paramsOf builds the map, so the report holds type, button
                // and state keys.
                extraInfo.put("state", isExpanded)
                ThreadPoolManager.getInstance()
                    .execute(ThreadPoolType.BG, EventReportTaskB(reporter, currentTimeMillis, extraInfo, 1))
            }
            1 -> {
                fragment.viewModel.dismissCloseTip()
                fragment.tipsPopup?.dismiss()
            }
            else -> {
                fragment.showSheet(fragment.binding!!.helpListSheet, null)
                if (fragment.binding!!.helpListSheet.isCompact) {
                    // The condition text has its "、" separators replaced with "&" before
                    // reporting.
                    AppDataReportManager.getInstance(fragment.context)
                        .reportSosMessageSend("1", fragment.binding!!.helpListSheet.bodyCondition.replace("、", "&"))
                }
            }
        }
    }
}
