/*
 * Composable label that shows the continue-download string at the download_state dimension size in
 * ThemeColorUtils' primary color; its RowScope receiver means it can only be invoked inside a
 * Row's content.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

internal val ContinueDownloadLabel: @Composable RowScope.() -> Unit = {
    val completeText = stringResource(R.string.download_continue)
    FixedFontText(
        text = completeText,
        fontSize = dimensionResource(id = R.dimen.download_state),
        style = TextStyle(color = Color(ThemeColorUtils.primaryColor))
    )
}
