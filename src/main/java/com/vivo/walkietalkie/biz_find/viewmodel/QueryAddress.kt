/*
 * Suspends while passing the address query to startQueryAddress.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.ContainerDelegate

suspend fun queryAddress(infoProvider: ContainerDelegate) {
    infoProvider.startQueryAddress()
}
