package com.vivo.walkietalkie

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.app.Activity
import com.vivo.walkietalkie.biz_chat.fragment.IntercomListFragment

/**
 * Dialog buttons, by kind: 1 confirms closing the intercom (target IntercomListFragment), 2 opens
 * the app's settings page to grant a permission (target an Activity); 0 (the splash's permission
 * explanation) and 3 (the mobile-data warning, the download goes on) only close the dialog.
 */
class DialogClickListener(@JvmField val kind: Int, @JvmField val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> {
                (target as IntercomListFragment).getViewModel().switchIntercom(false)
                dialog.dismiss()
            }

            2 -> {
                val activity = target as Activity
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }

            else -> dialog.dismiss()
        }
    }
}
