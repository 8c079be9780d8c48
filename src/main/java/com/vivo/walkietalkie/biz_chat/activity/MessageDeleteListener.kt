/*
 * Deletes the messages at the activity's checked positions after confirmation. It removes them
 * from the shared list, updates empty-state views, deletes them by key in the view model and hands
 * their last locations to a background executor. Then it refreshes the list, leaves delete mode
 * and dismisses the dialog. Mode 1 is multi-select; any other mode also reports a statistics
 * event.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.content.DialogInterface
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.adapter.MessageAdapter
import app.eventreport.AppDataReportManager
import threadpool.ThreadPoolManager

class MessageDeleteListener(val activity: IntercomMessageListActivity, val mode: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        // 删除消息列表中的消息数据
        val messages = activity.messageList
        // Keys and locations are collected before any removal, because removing shifts the indices
        // that checkedPositions refers to.
        val messageToDelete = messages.filterIndexed { index, _ ->
            activity.checkedPositions.contains(index)
        }
        val messageKeys = messageToDelete.map { it.messageKey }
        // Only messages of type 1 or 3 give their lastMessage to the background handling.
        val messageLastLocations = messageToDelete.filter {
            it.type == 1 || it.type == 3
        }.map { it.lastMessage }

        if (mode == 1) {
            //多选删除
            if (((activity.binding!!.rvMessages.adapter as? MessageAdapter)?.countChecked() ?: 0) > 0) {
                // Positions are removed from last to first. With positions [1, 3], removing 3 and
                // then 1 deletes both intended items, provided the positions are ascending.
                for (i in activity.checkedPositions.size - 1 downTo 0) {
                    val position: Int = activity.checkedPositions[i]
                    if (position >= 0 && position < messages.size) {
                        messages.removeAt(position)
                    }
                }
                val isEmpty = messages.isEmpty()
                activity.emptyStateListener(isEmpty)
                activity.updateEmptyState(isEmpty)
                activity.updateEmptyView(isEmpty)
            }
        } else {
            LogUtils.log(
                "IntercomMessageListActivityEx",
                "  showDeleteDialog itemClickPosition ${activity.checkedPositions.size} itemClickPosition ${activity.itemClickPosition}"
            )
            //单项删除
            for (i in activity.checkedPositions.size - 1 downTo 0) {
                val position: Int = activity.checkedPositions[i]
                if (position >= 0 && position < messages.size) {
                    messages.removeAt(position)
                }
            }
            val isEmpty = messages.isEmpty()
            activity.emptyStateListener(isEmpty)
            AppDataReportManager.getInstance(activity.applicationContext).reportIntercomMessageClick("8")
        }
        LogUtils.log("IntercomMessageListActivityEx", "showDeleteDialog checkedPositions: ${activity.checkedPositions}")
        LogUtils.log("IntercomMessageListActivityEx", "showDeleteDialog messages: $messageKeys")
        // 调用 ViewModel 中的删除消息的方法
        activity.messageViewModel.deleteMessage(*messageKeys.toTypedArray())

        ThreadPoolManager.getInstance().getSingleExecutor().submit(Runnable {
            activity.handleDeletedMessages(messageLastLocations)
        })

        activity.updateEmptyState(messages.isEmpty())
        activity.updateEmptyView(if (messages.isNotEmpty()) false else true)
        activity.binding!!.rvMessages.adapter?.notifyDataSetChanged()
        activity.setDeleteMode(false)
        di.dismiss()
    }
}
