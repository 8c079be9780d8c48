/*
 * Supplies the permission manager from the application's container; the unchecked cast throws
 * ClassCastException if the application isn't a BaseApplication.
 */
package com.vivo.walkietalkie.biz_common.location

import android.app.Application
import com.vivo.walkietalkie.biz_common.BaseApplication
import app.permission.PermissionManager

class PermissionManagerLambda(private val application: Application) : () -> PermissionManager {
    override fun invoke(): PermissionManager {
        return (application as BaseApplication).appContainer.permissionManager
    }
}
