/*
 * Each call returns a new Icon built from the big-card weak-signal drawable, with the given
 * application as the resource context.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.app.Application
import android.graphics.drawable.Icon
import com.vivo.walkietalkie.biz_common.R

/**
 * IntercomNotification 中通知图标的懒初始化。
 */
internal class WeakSignalIconBigCardAction(
    private val context: Application,
) : () -> Icon {
    override fun invoke(): Icon = Icon.createWithResource(context, R.drawable.ic_notifaction_weak_sig_big_card)
}
