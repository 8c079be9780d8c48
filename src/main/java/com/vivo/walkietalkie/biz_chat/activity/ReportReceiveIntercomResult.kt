/*
 * After suspending for 500 ms, reports the intercom receive result for the panel's view data, with
 * an enter-panel report first when the result is "1".
 */
package com.vivo.walkietalkie.biz_chat.activity

import app.eventreport.AppDataReportManager
import kotlinx.coroutines.delay

/**
 * 文件：ReportReceiveIntercomResult.kt
 * 描述：延迟 500ms 后上报对讲接收结果。
 */
internal suspend fun IntercomPanelActivity.reportReceiveIntercomResultDelayed(result: String) {
    // Must run in a coroutine; cancelling it during this delay skips both reports.
    delay(500)
    // If viewData is null, nothing is reported.
    viewData?.let { data ->
        if (result == "1") {
            AppDataReportManager.getInstance(applicationContext)
                .reportEnterIntercomPanel("", if (data.state == 0) "1" else "2")
        }
        val current = mViewModel.getIntercomSession().currentDevice
        AppDataReportManager.getInstance(applicationContext).reportReceiveIntercomResult(
            result, deviceId,
            data.productName,
            current.deviceId, current.name,
            current.deviceType,
            if (result == "2") "1" else ""
        )
    }
}
