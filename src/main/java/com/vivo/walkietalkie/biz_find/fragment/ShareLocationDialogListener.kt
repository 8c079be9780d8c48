/*
 * Records the choice made in the location-sharing dialog: mode 0 turns sharing on, and any other
 * mode turns it off. Both branches then store false under keyNeedShowLocationSharedDialog in the
 * private preferences file named keyVersionLocationShared, and clear pendingLocationDialog. The
 * run block takes both key names from the view model.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.content.Context
import android.content.DialogInterface

class ShareLocationDialogListener(
    private val fragment: DiscoverFragment,
    private val context: Context,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                fragment.viewModel.shareLocation(true)
                fragment.viewModel.run {
                    // apply updates the in-memory preferences at once and writes them to disk
                    // asynchronously.
                    context.getSharedPreferences(
                        keyVersionLocationShared,
                        Context.MODE_PRIVATE
                    ).edit().putBoolean(keyNeedShowLocationSharedDialog, false).apply()
                }
                fragment.pendingLocationDialog = false
            }
            else -> {
                fragment.viewModel.shareLocation(false)
                fragment.viewModel.run {
                    context.getSharedPreferences(
                        keyVersionLocationShared,
                        Context.MODE_PRIVATE
                    ).edit().putBoolean(keyNeedShowLocationSharedDialog, false).apply()
                }
                fragment.pendingLocationDialog = false
            }
        }
    }
}
