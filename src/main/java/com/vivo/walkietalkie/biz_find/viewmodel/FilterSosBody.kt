package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.KeyValueStore

/**
 * Stores the filter flag, the switch time and a cleared dot before the SOS state is refreshed.
 */
private suspend fun HelpMessageViewModel.filterSosBody(isFilter: Boolean) {
    (infoProvider.settings as KeyValueStore).put("sos_distrub", isFilter)
    (infoProvider.settings as KeyValueStore).put("sos_distrub_switch_timestamp", System.currentTimeMillis())
    (infoProvider.settings as KeyValueStore).put("show_dot", false)
    infoProvider.refreshSosState()
}
