/*
 * Handles taps in the message-list popup: only position 0 acts, calling showSound for mode 1 or
 * hideSound otherwise on the activity's current device and reporting a click code. Every tap, at
 * any position, then schedules the popup's dismissal through PopupRunnable.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.view.View
import android.widget.AdapterView
import app.popup.helper.DropDownListItem
import com.torviria.widget.popup.VListPopupWindow
import app.eventreport.AppDataReportManager

// First item: mode 1 enables auto play and reports "4", other modes disable it and report "5"
class PopupItemClickListener2(
    private val mode: Int,
    private val vPopupWindow: VListPopupWindow,
    private val activity: IntercomMessageListActivity
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val activity = this.activity
        val vPopupWindow = this.vPopupWindow
        // The cast throws if the adapter holds items of another type.
        val item = parent.adapter.getItem(position) as DropDownListItem
        if (position == 0) {
            val context = vPopupWindow.context
            val playMode = mode
            if (playMode == 1) {
                val device = activity.currentDevice
                // With no current device the view-model call is skipped, but the report is still
                // sent.
                if (device != null) {
                    activity.messageViewModel.showSound(device)
                }
                AppDataReportManager.getInstance(context).reportIntercomMessageClick("4")
            } else {
                val device = activity.currentDevice
                if (device != null) {
                    activity.messageViewModel.hideSound(device)
                }
                AppDataReportManager.getInstance(context).reportIntercomMessageClick("5")
            }
        }
        // Dismissal waits 250 ms while the popup has a non-zero animateDirection, otherwise it is
        // posted at once on the item view's queue.
        val delay = if (vPopupWindow.animateDirection != 0) 250L else 0L
        item.itemView.postDelayed(PopupRunnable(vPopupWindow, 2), delay)
    }
}
