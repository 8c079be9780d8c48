package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import com.vivo.libmap.com.vivo.libmap.mapview.LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.PAUSE
import com.vivo.libmap.com.vivo.libmap.mapview.SUCCESS
import com.vivo.libmap.com.vivo.libmap.mapview.UNZIP
import com.vivo.libmap.com.vivo.libmap.mapview.WAITING
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineCallBackType
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import kotlinx.coroutines.launch

/** The shapes of the downloads tab. */
object DownloadCityShapes {
    /** The filled part of a download button. */
    val progressShape: Shape = RoundedCornerShape(50)
}

/**
 * One accent for the button outline, its fill at 30% alpha, the percentage label and the download
 * link.
 */
private val accent = Color(0xFF4F8EF7)

/** Text whose size does not follow the system font scale. */
@Composable
fun FixedFontText(text: String, fontSize: Dp, style: TextStyle = TextStyle.Default) {
    // Dividing by fontScale cancels the scaling sp applies: 14 dp at fontScale 1.3 becomes about
    // 10.77 sp, which still draws 14 dp tall.
    val fontScale = LocalDensity.current.fontScale
    Text(text = text, fontSize = (fontSize.value / fontScale).sp, style = style)
}

/** A download in progress: the outline fills up to the percentage, which is also its label. */
@Composable
fun DownloadButton(text: Int, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // clip comes before clickable so the ripple stays inside the rounded shape instead of filling
    // the bounding box.
    Box(
        modifier = modifier
            .clip(DownloadCityShapes.progressShape)
            .border(BorderStroke(1.dp, accent), DownloadCityShapes.progressShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The fill is clipped by GradientBrush(text), so how much of it shows follows the
        // percentage.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .clip(GradientBrush(text))
                .background(accent.copy(alpha = 0.3f))
        )
        // The label shows text as given, with no bounds applied: 50 becomes "50%".
        Text(text = "$text%", fontSize = 10.sp, color = accent)
    }
}

/** One downloaded (or downloading) city: name, size, its state and a delete action. */
@Composable
private fun DownloadCityRow(city: OfflineMapCity) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = city.name, fontSize = 16.sp)
            // size must be a floating type or String.format throws at runtime; 12.345 gives
            // "12.35M", with the decimal separator of the default locale.
            Text(text = String.format("%.2fM", city.size), fontSize = 12.sp, color = Color.Gray)
        }
        // Starting and continuing a download both send DOWNLOAD; only the state shown differs.
        val download = { city.callback(city.name, OfflineCallBackType.DOWNLOAD) }
        when (city.state) {
            // Only LOADING shows progress; every other state ignores city.progress.
            LOADING -> DownloadButton(city.progress, download, Modifier.height(24.dp).width(48.dp))
            SUCCESS -> Text(text = stringResource(R.string.download_already_finish), fontSize = 14.sp)
            UNZIP -> Text(text = stringResource(R.string.download_unzip_city), fontSize = 14.sp)
            WAITING -> Text(text = stringResource(R.string.download_waiting), fontSize = 14.sp)
            // A paused download resumes through the same DOWNLOAD callback as a first download.
            PAUSE -> Row(modifier = Modifier.clickable(onClick = download), content = ContinueDownloadLabel)
            else -> Text(
                text = stringResource(R.string.download_describe),
                fontSize = 14.sp,
                color = accent,
                modifier = Modifier.clickable(onClick = download)
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        // Delete is offered in every state, including while the city is still loading.
        Text(
            text = stringResource(R.string.delete),
            fontSize = 14.sp,
            color = Color(0xFFF04B3C),
            modifier = Modifier.clickable { city.callback(city.name, OfflineCallBackType.DELETE) }
        )
    }
}

/** The downloads tab: the downloaded cities of the view model, or an empty hint. */
@Composable
fun InitDownloadList(viewModel: DCViewModel, callbacks: DownloadCityCallbacks) {
    // Starts from the LiveData's current value so the first frame is not empty; a null value
    // counts as no cities.
    var cities by remember { mutableStateOf(viewModel.downloadedCities.value ?: emptyList()) }
    val owner = LocalLifecycleOwner.current
    // Keyed on owner: a new lifecycle owner removes the old observer before registering again, so
    // no observer outlives the composition.
    DisposableEffect(owner) {
        val observer = Observer<List<OfflineMapCity>> { cities = it }
        viewModel.downloadedCities.observe(owner, observer)
        onDispose { viewModel.downloadedCities.removeObserver(observer) }
    }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Reassigned on every recomposition so the callback always uses the current list state and
    // scope; scrollToItem jumps without animating.
    callbacks.backToTop = { scope.launch { listState.scrollToItem(0) } }
    // The empty hint also covers the time before the LiveData has a value.
    if (cities.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = stringResource(R.string.offline_map_search_empty), color = Color.Gray)
        }
    } else {
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            items(cities) { city -> DownloadCityRow(city) }
        }
    }
}
