package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable

/**
 * Whole download screen: top bar from Lambda2 and padded body from Lambda3.
 */
internal val DownloadCityScreenLambda4: @Composable () -> Unit = {
    Scaffold(
        topBar = DownloadCityScreenLambda2,
        content = DownloadCityScreenLambda3
    )
}
