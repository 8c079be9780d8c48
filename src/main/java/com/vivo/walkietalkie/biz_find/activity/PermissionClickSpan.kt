/*
 * A clickable span whose action picks the click effect: 0 resets the activity's permission state;
 * any other value sets requestingPermission, the flag SosPermissionCallback checks before
 * reporting denials, and launches the coarse and fine location request.
 */
package com.vivo.walkietalkie.biz_find.activity

import android.view.View
import com.vivo.walkietalkie.biz_common.ui.NoUnderlineClickableSpan

class PermissionClickSpan(private val activity: SendSOSActivityKt, private val action: Int) : NoUnderlineClickableSpan() {
    override fun onClick(widget: View) {
        val activity = activity
        when (action) {
            0 -> activity.permissionState.reset()
            else -> {
                activity.permissionState.requestingPermission = true
                activity.requestPermissionLauncher.launch(
                    arrayOf(
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                    )
                )
            }
        }
    }
}
