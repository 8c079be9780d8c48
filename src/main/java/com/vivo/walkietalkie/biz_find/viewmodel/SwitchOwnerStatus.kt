/*
 * Saves the given status under user_state and afterwards sets sos_mark_deleted to 0.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.ContainerDelegate

suspend fun switchOwnerStatus(infoProvider: ContainerDelegate, status: Int) {
    infoProvider.saveValue("user_state", status)
    infoProvider.saveValue("sos_mark_deleted", 0)
}
