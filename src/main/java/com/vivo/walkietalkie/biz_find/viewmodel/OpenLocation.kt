package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceServiceProxy
import com.vivo.walkietalkie.biz_common.container.SystemInfoProvider

/**
 * Suspends until the secondary SystemInfoProvider reports ready; the cast fails otherwise.
 */
suspend fun openLocation(infoProvider: DeviceServiceProxy) {
    (infoProvider.secondary as SystemInfoProvider).awaitReady()
}
