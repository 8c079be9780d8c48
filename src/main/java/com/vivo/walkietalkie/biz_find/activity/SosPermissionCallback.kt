/*
 * Handles the permission request result. The map always goes to the permission manager, but
 * denials are collected and the flag cleared only when PermissionClickSpan started the request.
 */
package com.vivo.walkietalkie.biz_find.activity

import androidx.activity.result.ActivityResultCallback

class SosPermissionCallback(private val activity: SendSOSActivityKt) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(permissions: Map<String, Boolean>) {
        val activity = activity
        activity.permissionManager.onPermissionsResult(permissions)
        if (activity.permissionState.requestingPermission) {
            val grantedList = ArrayList<String>()
            val deniedList = ArrayList<String>()
            permissions.forEach(BiConsumerAdapter { permission, granted ->
                if (granted == true) {
                    grantedList.add(permission as String)
                } else if (!activity.shouldShowRequestPermissionRationale(permission as String)) {
                    deniedList.add(permission)
                }
            })
            grantedList.isEmpty()
            if (!deniedList.isEmpty()) {
                activity.showPermissionDeniedDialog(deniedList.toTypedArray())
            }
            activity.permissionState.requestingPermission = false
        }
    }
}
