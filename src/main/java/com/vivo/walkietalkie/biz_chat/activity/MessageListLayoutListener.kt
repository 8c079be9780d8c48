/*
 * Checks on each global layout pass whether the input method is showing, and acts only when that
 * differs from the shared keyboardVisible flag: it stores the new state and posts a delayed
 * MessageListLayoutRunnable, mode 3 after 200 ms or mode 4 after 100 ms.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

/**
 * Watches the input method state of the message list and adjusts the list when it changes.
 */
internal class MessageListLayoutListener(
    private val activity: IntercomMessageListActivity,
    private val keyboardVisible: Ref.BooleanRef
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val isIMShowing = activity.isInputMethodShowing()
        if (isIMShowing != keyboardVisible.element) {
            keyboardVisible.element = isIMShowing
            if (isIMShowing) {
                activity.binding!!
                // Skipped for a null or empty list, because mode 3 scrolls to index size − 1.
                if (activity.messages != null && activity.messages.size > 0) activity.binding!!.messageList.postDelayed(MessageListLayoutRunnable(activity, 3), 200)
            } else {
                activity.binding!!.messageList.postDelayed(MessageListLayoutRunnable(activity, 4), 100)
            }
        }
    }
}
