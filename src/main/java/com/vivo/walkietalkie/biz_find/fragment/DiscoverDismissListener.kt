/*
 * Clears the fragment's sharedDialog reference and its closeDialogShowing flag once the attached
 * dialog is dismissed by any route.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.content.DialogInterface

class DiscoverDismissListener(private val fragment: DiscoverFragment) : DialogInterface.OnDismissListener{
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.sharedDialog = null
        fragment.closeDialogShowing = false
    }
}
