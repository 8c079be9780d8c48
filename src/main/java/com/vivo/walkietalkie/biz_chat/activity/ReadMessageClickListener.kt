/*
 * Handles a click on the unread tip: it scrolls the message list, hides the tip and marks the
 * device's messages read through the view model.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.view.View
import java.util.ArrayList

class ReadMessageClickListener(
    private val activity: IntercomMessageListActivity,
    private val messages: Int,
    private val list: ArrayList<*>,
    private val deviceAddress: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = this.activity
        // The scroll target is the message count minus the list size, so 30 messages with 5 in
        // list scroll to position 25.
        val messageSize = this.messages - this.list.size
        // The binding!! throws if the activity's binding is null.
        val binding = activity.binding!!
        binding.messageList.scrollToPosition(messageSize)
        val binding2 = activity.binding!!
        binding2.unreadTip.setVisibility(View.GONE)
        activity.messageViewModel.readMessage(this.deviceAddress)
        com.vivo.libbase.log.LogUtils.debug("IntercomMessageListActivityEx", "OnClick readMessage")
    }
}
