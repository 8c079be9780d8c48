/*
 * Publishes on discoverVisibleFlow whether the given sheet binder is a HelpDetailSheet.
 */
package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.walkietalkie.biz_common.ui.HelpDetailSheet
import com.vivo.walkietalkie.biz_common.ui.UserViewBinder

internal suspend fun DiscoverFragment.showSheetVisibility(showSheet: UserViewBinder) {
	discoverVisibleFlow.emit(showSheet is HelpDetailSheet)
}
