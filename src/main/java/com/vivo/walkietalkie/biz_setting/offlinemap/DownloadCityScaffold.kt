package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable

/**
 * Whole download screen: top bar from DownloadCityTopBar and padded body from DownloadCityBody.
 */
internal val DownloadCityScaffold: @Composable () -> Unit = {
    Scaffold(
        topBar = DownloadCityTopBar,
        content = DownloadCityBody
    )
}
