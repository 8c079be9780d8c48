package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.KeyValueStore

/**
 * Stores the filter flag, the switch time and a cleared dot before the SOS state is refreshed.
 */
internal suspend fun HelpMessageViewModel.filterSosBody(isFilter: Boolean) {
    (helpMessageInfoProvider.settings as KeyValueStore).put("sos_distrub", isFilter)
    (helpMessageInfoProvider.settings as KeyValueStore).put("sos_distrub_switch_timestamp", System.currentTimeMillis())
    (helpMessageInfoProvider.settings as KeyValueStore).put("show_dot", false)
    helpMessageInfoProvider.refreshSosState()
}
