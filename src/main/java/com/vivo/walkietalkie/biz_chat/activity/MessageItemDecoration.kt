/*
 * Item decoration for the message list that keeps the default RecyclerView item offsets and draws
 * nothing in onDraw.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MessageItemDecoration(val activity: IntercomMessageListActivity) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // The method returns early when there is no layout manager, but a manager of an unrelated
        // type would throw on this cast.
        val layoutManager = parent.layoutManager as LinearLayoutManager? ?: return
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val itemCount = layoutManager.itemCount
        if (childAdapterPosition == itemCount - 1) {
            val bottomOffset = activity.lastItemOffset
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // 你可以在这里绘制自定义的内容
    }
}
