/*
 * Action-mode callback for a message's text. On creation it selects the whole text, reports a
 * statistics event, puts a stats listener on the first menu item and adds a delete item. It also
 * stores the mode on the activity so it can be cleared when the mode ends.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.text.Selection
import android.text.Spannable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.vivo.walkietalkie.biz_chat.adapter.MessageData
import com.vivo.walkietalkie.biz_common.R
import app.eventreport.AppDataReportManager

class MessageActionModeCallback(
    val textView: TextView,
    val activity: IntercomMessageListActivity,
    val message: MessageData
) :
    ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val text = textView.text
        if (text is Spannable) {
            Selection.setSelection(text, 0, text.length)
        }
        AppDataReportManager.getInstance(activity.applicationContext).reportIntercomMessageClick("7")
        // This assumes the menu already has at least one item, because getItem(0) throws on an
        // empty menu.
        menu.getItem(0).setOnMenuItemClickListener(
            MenuStatClickListener(activity)
        )
        menu.add(
            activity.resources.getString(R.string.delete)
        ).setOnMenuItemClickListener(
            DeleteMenuClickListener(activity, this.message, mode)
        )
        activity.actionMode = mode
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // The field is cleared only if it still points to this mode, so a newer mode's reference
        // is kept.
        if (mode == activity.actionMode) {
            activity.actionMode = null
        }
    }
}
