/*
 * Title composable that shows the offline map title string, used as DownloadCityTopBar's title.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.vivo.walkietalkie.biz_common.R
import androidx.compose.ui.res.stringResource

internal val OfflineMapTitleText: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.offline_map_title)
    )
}
