package com.vivo.walkietalkie.biz_common.location

import android.app.Application
import com.vivo.walkietalkie.biz_common.BaseApplication

class PermissionManagerLambda(private val application: Application) : () -> Any? {
    override fun invoke(): Any? {
        // Hard cast: throws ClassCastException if the application is not a BaseApplication.
        return (application as BaseApplication).appContainer.permissionManager
    }
}
