/*
 * Map toolbar click handler; calling it only logs the clicked item's tool type at debug level
 * under the MapController tag.
 */
package com.vivo.walkietalkie.biz_common.map

import com.vivo.libbase.log.LogUtils
import com.vivo.libvmap.tools.VMapToolItem

/**
 * 地图工具栏条目点击回调，仅打印日志。
 */
internal class ToolItemClickAction(
    private val owner: MapController,
) : (VMapToolItem) -> Unit {
    override fun invoke(item: VMapToolItem): Unit {
        LogUtils.d("MapController", "initMap click item : ${item.toolType}")
        return Unit
    }
}
