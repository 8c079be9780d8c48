/*
 * Callable that logs the owner code and refreshes the help sheet from the captured DiscoverUiState
 * only when the code is 0.
 */
package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_find.view.HelpListSheet
import model.DiscoverUiState

class ShowDiscoverUpdate(
    private val fragment: DiscoverFragment,
    private val discoverData: DiscoverUiState,) : (Int) -> Unit {
    override fun invoke(updateOwner: Int) {
        LogUtils.debug(fragment.logTag2, "showDiscover updateOwner  $updateOwner")
        if (updateOwner == 0) {
            fragment.updateHelpSheet(discoverData)
        }
        // Throws if binding is null or the sheet is not a HelpListSheet.
        LogUtils.debug(fragment.logTag2, " showSheet ${fragment.binding!!.helpListSheet as HelpListSheet} ")
    }
}
