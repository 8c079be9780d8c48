/*
 * Each call creates a fresh Icon from the SOS message drawable, resolved against the given
 * application.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.app.Application
import android.graphics.drawable.Icon
import com.vivo.walkietalkie.biz_common.R

/**
 * SosNotification 中通知图标的懒初始化。
 */
internal class SosMarkIconAction(
    private val context: Application,
) : () -> Icon {
    override fun invoke(): Icon = Icon.createWithResource(context, R.drawable.ic_notifiy_sos_msg)
}
