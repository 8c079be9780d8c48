/*
 * Flags the fragment's pendingLocationDialog when the attached dialog is cancelled, for example by
 * back or an outside touch.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.content.DialogInterface

class DiscoverCancelListener(private val fragment: DiscoverFragment) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        fragment.pendingLocationDialog = true
    }
}
