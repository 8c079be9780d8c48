/*
 * Handles the delete item of a message's text action menu by opening a confirmation dialog that
 * cannot be cancelled. It then refreshes the list and closes the action mode without waiting for
 * the user's answer.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.view.ActionMode
import android.view.MenuItem
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_chat.adapter.MessageData
import app.dialog.AlertDialogBuilder
import com.vivo.walkietalkie.biz_common.bluetooth.DialogClickListener

class DeleteMenuClickListener(
    val activity: IntercomMessageListActivity,
    val message: MessageData,
    val actionMode: ActionMode
) :
    MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val title = activity.resources.getString(R.string.message_del_single_text)
        val message = activity.getString(R.string.help_message_delete_desc)

        val positiveString = activity.getString(R.string.delete)
        // The positive button gets the message held by this listener; the local 'message' above is
        // only the dialog text.
        val positiveListener = DialogClickListener(2, this.message, activity)

        val negativeString = activity.getString(R.string.cancel)
        val negativeListener = DismissDialogListener(0)

        val builder = AlertDialogBuilder(activity, -3)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(positiveString, positiveListener)
        builder.setNegativeButton(negativeString, negativeListener)
        builder.applyCancelable(false)
        val dialog = builder.create()
        dialog.disableInteractive()
        dialog.show()
        // show() does not block, so the list refresh and actionMode.finish() run right away,
        // before the user picks a button.
        activity.binding!!.rvMessages.adapter?.notifyDataSetChanged()
        actionMode.finish()
        return true
    }
}
