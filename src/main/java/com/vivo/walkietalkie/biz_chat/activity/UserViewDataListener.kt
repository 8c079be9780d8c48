/*
 * Stores the selected device's view data, shows it in the menu and on the map, and sets the
 * toolbar popup's visibility from it.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.view.MenuItem
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.data.UserViewData

//当前选中的设备
internal class UserViewDataListener(private val activity: IntercomPanelActivity) : (UserViewData?) -> Unit {
    override fun invoke(userViewData: UserViewData?) {
        activity.viewData = userViewData
        LogUtils.d("IntercomPanelActivity", "mUserViewData:${activity.viewData}")
        activity.binding.menuView.setViewData(userViewData)
        // mapReady is true only for an absent or unsaved device opened with is_from_sos; for
        // example, hasSaved 0 from SOS gives true.
        var isMapReady: Boolean =
            (userViewData == null || userViewData.hasSaved != 1) && activity.getIntent()
                .getBooleanExtra("is_from_sos", false)
        activity.mapReady = isMapReady
        // The popup shows for a saved device, or whenever mapReady is true.
        isMapReady =
            (userViewData != null && userViewData.hasSaved == 1) || isMapReady
        activity.binding.toolbar.setPopupViewVisibility(isMapReady)
        if (userViewData != null) {
            activity.mapController?.updateMarkerList(userViewData)
        }
        // The description is set only if the toolbar reports the popup visible and the menu item
        // exists.
        if (activity.binding.toolbar.isPopupViewVisibility()) {
            val popupItem: MenuItem? =
                activity.binding.toolbar.getMenuItem(65521)
            if (popupItem != null) {
                popupItem.setContentDescription(activity.getString(R.string.help_sheet_device_more))
            }
        }
    }
}
