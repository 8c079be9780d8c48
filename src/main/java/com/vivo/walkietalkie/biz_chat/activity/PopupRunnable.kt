/*
 * Runnable that dismisses the given popup when run; each mode branch calls dismiss, so callers
 * such as PopupItemClickListener2, which passes 2, get the same result for any mode value.
 */
package com.vivo.walkietalkie.biz_chat.activity

import com.torviria.widget.popup.VListPopupWindow

// Every mode calls f() on the popup
class PopupRunnable(
    private val popup: VListPopupWindow,
    private val mode: Int
) : Runnable {

    override fun run() {
        val popup = this.popup
        when (mode) {
            0 -> {
                popup.dismiss()
            }
            1 -> {
                popup.dismiss()
            }
            else -> {
                popup.dismiss()
            }
        }
    }
}
