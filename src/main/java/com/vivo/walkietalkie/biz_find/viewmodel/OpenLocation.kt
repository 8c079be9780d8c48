/*
 * Suspends until the given delegate's awaitReady call returns.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.ContainerDelegate

suspend fun openLocation(infoProvider: ContainerDelegate) {
    infoProvider.awaitReady()
}
