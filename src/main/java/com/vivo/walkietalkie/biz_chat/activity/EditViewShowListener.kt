package com.vivo.walkietalkie.biz_chat.activity

import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import app.ui.binding.DeviceListBinding

/**
 * Rename dialogs (kind 0 the intercom panel's, 1 the device list's): once shown, the name field
 * takes the focus and the keyboard opens.
 */
class EditViewShowListener(
    private val binding: DeviceListBinding,
    private val inputMethodManager: InputMethodManager,
    private val kind: Int,
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        val editText = binding.primaryView
        // showSoftInput only acts on the view that holds input focus, so focus is taken first.
        editText.requestFocus()
        // The window must have the focus before the keyboard can open, hence the post.
        editText.post { inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT) }
    }
}
