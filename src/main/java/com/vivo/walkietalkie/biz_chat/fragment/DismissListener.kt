package com.vivo.walkietalkie.biz_chat.fragment

import android.content.DialogInterface

/**
 * type 0 expects an IntercomListFragment (the close-feature dialog went away). The group's other
 * kind served a touch-intercepting click listener that exists nowhere and that nothing creates.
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
        }
    }
}
