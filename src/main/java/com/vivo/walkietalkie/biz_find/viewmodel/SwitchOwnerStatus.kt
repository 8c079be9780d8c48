package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceServiceProxy

/**
 * Setting a new status also resets the deleted SOS mark to 0.
 */
suspend fun switchOwnerStatus(infoProvider: DeviceServiceProxy, status: Int) {
    infoProvider.flowSource.saveValue("user_state", status)
    infoProvider.flowSource.saveValue("sos_mark_deleted", 0)
}
