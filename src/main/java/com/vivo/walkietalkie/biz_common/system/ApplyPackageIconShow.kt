/*
 * Like applyIconShow, emits a copy of the state with iconShow replaced.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyPackageIconShow(iconShow: Boolean) {
    stateFlow.emit(stateFlow.value.copy(iconShow = iconShow))
}
