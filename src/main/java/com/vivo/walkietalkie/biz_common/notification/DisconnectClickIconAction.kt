/*
 * Each call builds a new resource-backed Icon from the disconnect-click drawable, using the given
 * application as the context for resolving it.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.app.Application
import android.graphics.drawable.Icon
import com.vivo.walkietalkie.biz_common.R

/**
 * IntercomNotification 中通知图标的懒初始化。
 */
internal class DisconnectClickIconAction(
    private val context: Application,
) : () -> Icon {
    override fun invoke(): Icon = Icon.createWithResource(context, R.drawable.ic_notification_disconnect_click_img)
}
