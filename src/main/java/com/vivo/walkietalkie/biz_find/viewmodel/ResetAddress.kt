/*
 * Calls clearOwner on the delegate, suspending until it returns.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.ContainerDelegate

suspend fun resetAddress(infoProvider: ContainerDelegate) {
    infoProvider.clearOwner()
}
