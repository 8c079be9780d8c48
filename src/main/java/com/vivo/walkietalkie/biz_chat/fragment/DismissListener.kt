package com.vivo.walkietalkie.biz_chat.fragment

import android.content.DialogInterface
import zenratec.ClickListener

/**
 * type 0 expects an IntercomListFragment; any other type expects a ClickListener whose target
 * stops intercepting touches.
 */
class DismissListener(private val type: Int, private val target: Any) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (type) {
            0 -> {
                val fragment = target as IntercomListFragment
                // Clearing both fields lets the close-feature dialog be shown again.
                fragment.closeFeatureDialog = null
                fragment.closeFeatureShowing = false
            }

            else -> {
                val clickListener = target as ClickListener
                clickListener.target.interceptTouchEvent = false
            }
        }
    }
}
