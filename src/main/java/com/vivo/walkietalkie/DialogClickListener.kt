package com.vivo.walkietalkie

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity

/**
 * Dialog buttons, by kind: 2 opens the app's settings page to grant a permission (target an
 * Activity, the intercom panel); 0 (the splash's permission explanation) only closes the dialog.
 */
class DialogClickListener(@JvmField val kind: Int, @JvmField val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any kind but 2 only dismisses the dialog, and the target is never read.
        when (kind) {
            2 -> {
                // Kind 2 must be given an Activity, or this cast throws.
                val activity = target as Activity
                // Back from the settings page, the panel answers a pending request with whether
                // recording is now granted (IntercomPanelActivity.onResume).
                (activity as? IntercomPanelActivity)?.resumeIntercom = true
                // This button opens the settings page without dismissing the dialog.
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }

            else -> dialog.dismiss()
        }
    }
}
