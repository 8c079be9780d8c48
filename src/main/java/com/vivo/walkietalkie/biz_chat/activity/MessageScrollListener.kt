/*
 * Scroll listener that asks the view model to load more messages for the session and hides the
 * loading views. This happens when the list moves toward its start or all loaded items fit on
 * screen. On foldables that are not half-open, it also stores the last visible position in the
 * view model.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.libbase.utils.DeviceUtils
import com.vivo.walkietalkie.biz_chat.adapter.MessageData

class MessageScrollListener(
    val layoutManager: LinearLayoutManager,
    private val totalCount: Int, val messages: ArrayList<MessageData>,
    val activity: IntercomMessageListActivity,
    val sessionId: String?
) : RecyclerView.OnScrollListener() {

    private var lastFirstVisible: Int = 0

    override fun onScrolled(recyclerview: RecyclerView, dx: Int, dy: Int) {
        // 获取当前屏幕上可见 item 的位置
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // 获取当前页面消息总数量
        val total = totalCount
        // 获取当前已经加载的数据数量
        val dataSize = messages.size
        // totalCount is fixed while messages grows. For example, a total of 50 with 20 loaded
        // gives 30, so loading triggers while the first visible position is 30 or less.
        val maxFeatureId = total - dataSize

        // 检测加载更多的条件：基于滑动位置和加载状态
        val loadedSize = messages.size
        val allLoadedVisible = (lastVisible - firstVisible + 1) >= loadedSize
        // A smaller first visible index than on the previous callback means the list moved toward
        // its start.
        val isScrollingUp = lastFirstVisible > firstVisible
        if (allLoadedVisible || isScrollingUp) {
            if (firstVisible <= maxFeatureId) {
                activity.messageViewModel.loadMore(sessionId)
                activity.binding!!.loadingView.visibility = View.GONE
                activity.binding!!.loadingTip.visibility = View.GONE
            }
        }
        lastFirstVisible = firstVisible

        if (DeviceUtils.isFoldable() && !DeviceUtils.isFoldableHalfOpened(activity.resources.configuration)) {
            activity.messageViewModel.lastVisiblePosition = lastVisible
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
