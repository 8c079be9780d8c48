package com.vivo.walkietalkie.biz_chat.activity

import android.content.Context
import android.util.Pair
import app.location.LocationTimeUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.data.MessageViewData

//消息列表
internal class MessageListListener(private val activity: IntercomPanelActivity) :
    (List<MessageViewData>) -> Unit {
    override fun invoke(msgList: List<MessageViewData>) {
        // Unread means isRead == 0; an empty list gives 0.
        activity.binding.menuView.setUnreadCount(msgList.count { it.isRead == 0 })
        val context: Context = activity
        val res = context.getString(R.string.voice_message)
        //语音消息的内容
        val lastVoiceMsg: Pair<Boolean, String>  = if (msgList.isEmpty()) {
            //未读
            Pair<Boolean, String>(false, "")
        } else{
            // Only the last message is used, so the list is assumed to be ordered oldest first.
            val last = msgList.last()
            val type = last.type
            // The flag comes from sendSuccess == 0, not from isRead.
            val isUnread = last.sendSuccess == 0
            // Types 1 and 3 show the voice label plus a duration; other types show lastMessage, or
            // an empty string if it is null.
            if (type == 1 || type == 3) {
                 //未读和内容
                Pair<Boolean, String>(isUnread, res
                        + LocationTimeUtils.formatDuration(last.duration))
            }
            else{
                //未读
                Pair(isUnread, last.lastMessage?: "")
            }
        }

        // 语音消息的内容（底部的）
        val bottomLeftSlogan: String = if (msgList.isEmpty()) {
            ""
        } else{
            val last = msgList.last()
            val type = last.type
            if (type == 1 || type == 3) {
                // Same types as above, but with the unit-aware duration format; other types leave
                // the bottom text empty.
                res + LocationTimeUtils.formatDurationWithUnits(context, last.duration)
            } else{
                ""
            }
        }
        activity.binding.menuView.updateVoiceMessage(lastVoiceMsg, bottomLeftSlogan)

    }

}
