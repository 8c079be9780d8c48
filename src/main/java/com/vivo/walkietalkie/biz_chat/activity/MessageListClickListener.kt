package com.vivo.walkietalkie.biz_chat.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ui.text.LayoutUtils

// Mode 0: Back click; Mode 1: Select all click; Mode 2: Move list to top; Mode 3: Leave edit mode after a click guard; else: Move list to top
class MessageListClickListener(
    private val activity: IntercomMessageListActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = this.activity
        // Any mode outside 0 to 3 falls to the else branch, which does the same as mode 2.
        when (mode) {
            0 -> {
                // Back: hide keyboard if showing, then finish
                val focusView = activity.currentFocus
                if (focusView != null) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(focusView.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
                }
                activity.finish()
            }
            1 -> {
                // Select all / unselect all
                val binding = activity.binding!!
                // A list with no adapter ends the click, and the flag is never set.
                val adapter = binding.messageList.adapter ?: return
                // The flag stays true only while the selection loops below run and is cleared at
                // the end.
                activity.isSelectingAll = true
                val itemCount = adapter.itemCount
                val selectedList = activity.selectedPositions
                // This compares counts only, so it assumes selectedPositions holds no duplicates
                // or stale positions beyond the adapter's range.
                if (itemCount == selectedList.size) {
                    // All selected: deselect all
                    for (i in 0 until itemCount) {
                        // Every row is toggled, which turns all of them off only because all are
                        // counted as selected.
                        activity.messageAdapter!!.toggleSelection(i)
                    }
                    selectedList.clear()
                    // Here the list is cleared, yet the select branch below leaves it unchanged.
                    activity.updateSelectionCount(itemCount, 0)
                } else {
                    // Not all selected: select remaining
                    for (i in 0 until itemCount) {
                        if (i !in selectedList) {
                            activity.messageAdapter!!.toggleSelection(i)
                        }
                    }
                    activity.updateSelectionCount(itemCount, itemCount)
                }
                activity.isSelectingAll = false
            }
            2 -> {
                // Move the message list to position 0
                val binding = activity.binding!!
                binding.messageList.scrollToPosition(0)
            }
            3 -> {
                // Guard against rapid clicks
                if (LayoutUtils.isClickIntervalPassed(500L)) {
                    // Edit mode is left and the adapter reset before the delete runs.
                    activity.setEditMode(false)
                    activity.messageAdapter!!.reset()
                    activity.deleteSelectedMessages()
                }
            }
            else -> {
                // Move the message list to position 0 (default)
                val binding = activity.binding!!
                binding.messageList.scrollToPosition(0)
            }
        }
    }
}
