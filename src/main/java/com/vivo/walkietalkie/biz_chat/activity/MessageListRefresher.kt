/*
 * Refreshes a message list after loading, with the host chosen by type. For type 0, the intercom
 * list, it only redraws the adapter. Any other value means the help list, where it clears the
 * pending flag, applies location data, and then either refreshes rows or shows pending locations.
 * markPendingLoad sets that flag only for the help list.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.view.View
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity
import app.body.list.HelpMessageAdapter
import app.sideslip.animation.ViewEventSource

class MessageListRefresher(val activity: BaseActivity, val type: Int) {
    /**
     * 更新加载状态
     */
    fun updateLoadState(isEmpty: Boolean) {
        when (type) {
            0 -> {
                val host = activity as IntercomMessageListActivity
                host.binding!!.rvMessages.adapter?.notifyDataSetChanged()
            }

            else -> {
                val host = activity as HelpMessageListActivity
                host.isLoadPending = false
                val adapter = host.messageAdapter
                if (adapter != null) {
                    val locations = host.pendingLocations
                    // On an empty result or with no pending locations, each item gets the isEmpty
                    // flag. The whole list is rebound when location data exists; otherwise only
                    // rows are updated with the refresh payload.
                    if (isEmpty || locations == null) {
                        adapter.items.forEach { it.isEmpty = isEmpty }
                        val data = host.locationData
                        if (data != null) {
                            host.messageAdapter!!.locationData = data
                            host.messageAdapter!!.notifyDataSetChanged()
                        } else {
                            host.messageAdapter!!.notifyItemRangeChanged(
                                0,
                                host.messageAdapter!!.items.size,
                                HelpMessageAdapter.PAYLOAD_REFRESH
                            )
                        }
                    } else {
                        val data = host.locationData
                        if (data != null) {
                            adapter.locationData = data
                        }
                        // Pending locations are shown only for a non-empty result, after the
                        // adapter gets any location data.
                        HelpMessageListActivity.showLocations(host, locations)
                    }
                }
                // Pending locations are consumed in every help-list case, even when the adapter is
                // null.
                host.pendingLocations = null
                return
            }
        }
    }

    /**
     * 标记有待加载的位置信息
     */
    fun markPendingLoad() {
        when (type) {
            0 -> {

            }

            else -> {
                val host = activity as HelpMessageListActivity
                host.isLoadPending = true
            }
        }
    }

    private fun onReset() {}

    private fun onViewEvent(source: ViewEventSource, view: View) {}
}
