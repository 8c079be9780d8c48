/*
 * Dismisses the dialog it is attached to on any button click; which is ignored, and each mode,
 * including values outside 0 to 7, takes the same path, so one class serves several dialogs.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.content.DialogInterface

// Every mode dismisses the dialog
class DismissDialogListener(
    private val mode: Int
) : DialogInterface.OnClickListener {

    /**
     * Positive, negative and neutral clicks all close the dialog the same way.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }
            3 -> {
                dialog.dismiss()
            }
            4 -> {
                dialog.dismiss()
            }
            5 -> {
                dialog.dismiss()
            }
            6 -> {
                dialog.dismiss()
            }
            7 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
