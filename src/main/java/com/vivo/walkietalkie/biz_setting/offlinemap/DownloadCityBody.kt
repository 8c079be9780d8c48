/*
 * Content lambda that applies the given PaddingValues to a Column and places one DownloadButton,
 * sized 48 by 24 dp and wired to SampleDownloadClick.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val DownloadCityBody: @Composable (PaddingValues) -> Unit = { innerPadding ->
    Column(
        modifier = Modifier.padding(innerPadding),
        verticalArrangement = Arrangement.spacedBy(
            16.dp
        )
    ) {
        // Passing the modifier in from here pins the button's box to 48 dp wide and 24 dp high.
        DownloadButton(
            text = 50,
            onClick = SampleDownloadClick,
            modifier = Modifier.height(24.dp).width(48.dp))
    }
}
