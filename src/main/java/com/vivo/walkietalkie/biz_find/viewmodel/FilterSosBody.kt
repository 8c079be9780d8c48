/*
 * Stores the SOS filter flag with the current time, resets show_dot to false, then passes the new
 * state to onStateChanged.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.KeyValueStore

internal suspend fun HelpMessageViewModel.filterSosBody(isFilter: Boolean) {
    helpMessageInfoProvider.saveValue("sos_distrub", isFilter)
    helpMessageInfoProvider.saveValue("sos_distrub_switch_timestamp", System.currentTimeMillis())
    helpMessageInfoProvider.saveValue("show_dot", false)
    helpMessageInfoProvider.onStateChanged(isFilter)
}
