package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import app.eventreport.AppDataReportManager
import app.eventreport.EventReportTaskB
import kotlinx.coroutines.flow.first
import threadpool.ThreadPoolManager

/** Report find exposure. */
suspend fun DiscoverFragment.reportFindExposure() {
    val reportManager = AppDataReportManager.getInstance(context)
    // Flags are encoded as "1" for true and "2" for false in the report.
    val isHelp = if (viewModel.statusFlow.first()) "1" else "2"
    // Before the first data the sheet has no list (nothing counted). Status 1 counts as not in SOS and status 0 as in SOS; other statuses fall in neither count.
    val notSosNum =
        binding!!.allDeviceSheet.getDeviceList().orEmpty().count { it.deviceStatus == 1 }
            .toString()
    val sosNum =
        binding!!.allDeviceSheet.getDeviceList().orEmpty().count { it.deviceStatus == 0 }
            .toString()
    val isSharing = if (viewModel.shareFlow.first()) "1" else "2"
    // Time since lastShownTime in milliseconds, e.g. shown at 1000 and reported at 4500 gives
    // "3500".
    val stay = (System.currentTimeMillis() - lastShownTime).toString()
    LogUtils.debug("AppDataReportManager", "reportFindExposureEvent...")
    val duration = System.currentTimeMillis()
    val dataMap = hashMapOf(
        "online" to isHelp,
        "not_sos_num" to notSosNum,
        "sos_num" to sosNum,
        "address_is" to isSharing,
        "duration" to stay
    )
    // The upload runs on the background pool so the caller is not held up by network work.
    ThreadPoolManager.getInstance().execute(
        ThreadPoolType.BG,
        EventReportTaskB(
            reportManager,
            duration,
            dataMap,
            12
        )
    )
}
