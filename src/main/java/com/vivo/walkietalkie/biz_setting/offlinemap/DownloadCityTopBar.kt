package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

/**
 * Top app bar for the download screen; uses OfflineMapTitleText as its title and the theme's
 * primary container and primary colors.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val DownloadCityTopBar: @Composable () -> Unit = {
    TopAppBar(
        title = OfflineMapTitleText,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary
        )
    )
}
