package com.vivo.walkietalkie.biz_chat.activity

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestActivity

/**
 * A link in DoubleManifestActivity's text: opens its URL. (Kind 0 of this R8 group, the message
 * list's "request talk" span, has no caller left.)
 */
class IntercomSpan(private val activity: DoubleManifestActivity, private val url: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Opens the URL with an ACTION_VIEW intent; the payload must be a string parsable as a Uri.
        val intent = Intent("android.intent.action.VIEW").apply {
            this.data = Uri.parse(url)
        }
        activity.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ThemeColorUtils.getPrimaryColor()
        ds.isUnderlineText = false
    }
}
