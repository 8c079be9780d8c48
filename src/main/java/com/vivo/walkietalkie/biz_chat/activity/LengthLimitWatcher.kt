/*
 * Limits a rename field to 10 characters. onTextChanged enables the current dialog's positive
 * button only while the text fits. afterTextChanged trims longer input and shows secondaryView as
 * a notice, or hides it when the text fits. The dialog is fetched through dialogOf on each change,
 * so the owner's current dialog is used, and both mode branches run identical code.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import app.ui.binding.DeviceListBinding
import app.dialog.VDialog
import com.vivo.walkietalkie.biz_common.ui.WalkietalkieEditText
import kotlin.jvm.internal.Ref

/** The rename dialog's positive button: a VDialog from ROM 13 on, the platform AlertDialog below it. */
internal fun positiveButtonOf(dialog: Dialog?): View? =
    (dialog as? VDialog)?.getButton(DialogInterface.BUTTON_POSITIVE) ?: (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)

// Mode 0: IntercomPanelActivity dialog EditText; else: HistoryDeviceAdapter dialog EditText.
// dialogOf reads the owner's current rename dialog (the panel's secondDialog, the adapter's dialog):
// a VDialog from ROM 13 on, the platform AlertDialog below it.
class LengthLimitWatcher(
    private val dialogOf: () -> Dialog?,
    private val binding: DeviceListBinding,
    private val limitReached: Ref.BooleanRef,
    private val mode: Int
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                val dialog = dialogOf()
                val positiveButton = positiveButtonOf(dialog)
                // An empty field still enables the button. Typing an 11th character disables it,
                // then the trim below fires this again with 10 characters and re-enables it. A
                // null dialog, or one of neither dialog type, leaves nothing to change.
                positiveButton?.isEnabled = s != null && s.length <= 10
            }
            else -> {
                val dialog = dialogOf()
                val positiveButton = positiveButtonOf(dialog)
                positiveButton?.isEnabled = s != null && s.length <= 10
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        when (mode) {
            0 -> {
                val rawBinding = binding
                if (editable != null && editable.length > 10) {
                    // Because length is over 10 here, this always keeps exactly 11 characters.
                    val truncated = editable.subSequence(0, Math.min(11, editable.length)).toString()
                    // Index 9 is the 10th character. If it starts a surrogate pair, cutting at 10
                    // would split the pair, so only 9 are kept; nine letters followed by an emoji
                    // become the nine letters.
                    val finalStr = if (Character.isHighSurrogate(truncated[9])) {
                        truncated.substring(0, 9)
                    } else {
                        truncated.substring(0, 10)
                    }
                    (rawBinding.primaryView as WalkietalkieEditText).setText(finalStr)
                    (rawBinding.primaryView as WalkietalkieEditText).setSelection(finalStr.length)
                    (rawBinding.secondaryView as TextView).visibility = View.VISIBLE
                } else {
                    // This also runs inside the nested call caused by setText above, which hides
                    // secondaryView; the outer call then sets it visible again because that step
                    // comes after setText.
                    limitReached.element = false
                    (rawBinding.secondaryView as TextView).visibility = View.GONE
                }
            }
            else -> {
                // Same steps as mode 0 for the other owner's field.
                val rawBinding = binding
                if (editable != null && editable.length > 10) {
                    val truncated = editable.subSequence(0, Math.min(11, editable.length)).toString()
                    val finalStr = if (Character.isHighSurrogate(truncated[9])) {
                        truncated.substring(0, 9)
                    } else {
                        truncated.substring(0, 10)
                    }
                    (rawBinding.primaryView as WalkietalkieEditText).setText(finalStr)
                    (rawBinding.primaryView as WalkietalkieEditText).setSelection(finalStr.length)
                    (rawBinding.secondaryView as TextView).visibility = View.VISIBLE
                } else {
                    limitReached.element = false
                    (rawBinding.secondaryView as TextView).visibility = View.GONE
                }
            }
        }
    }
}
