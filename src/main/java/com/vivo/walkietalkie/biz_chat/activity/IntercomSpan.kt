/*
 * Clickable text span whose mode is fixed by the constructor used. Type 0 holds a Typeface, and a
 * tap finishes the message list activity with a result that requests talking. Type 1 holds a URL
 * string and opens it with a VIEW intent from the manifest activity. Both modes draw in the
 * theme's primary color with no underline.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestActivity

class IntercomSpan : ClickableSpan {

    private val payload: Any
    private val activity: BaseActivity
    /**
     * The type decides how payload and activity are cast in onClick and updateDrawState; any value
     * other than 0 takes the URL path.
     */
    private val type: Int

    constructor(activity: DoubleManifestActivity, url: String) : super() {
        type = 1
        payload = url
        this.activity = activity
    }

    constructor(typeface: Typeface, activity: IntercomMessageListActivity) : super() {
        type = 0
        payload = typeface
        this.activity = activity
    }

    override fun onClick(widget: View) {
        when (type) {
            0 -> {
                val intent = Intent()
                intent.putExtra("requestTalk", true)
                // The caller of this activity receives RESULT_OK with requestTalk set to true.
                val host = activity as IntercomMessageListActivity
                host.setResult(Activity.RESULT_OK, intent)
                host.finish()
            }
            else -> {
                val intent = Intent("android.intent.action.VIEW").apply {
                    this.data = Uri.parse(payload as String)
                }
                (activity as DoubleManifestActivity).startActivity(intent)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (type) {
            0 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.typeface = payload as Typeface
                ds.color = ThemeColorUtils.primaryColor
            }
            else -> {
                super.updateDrawState(ds)
                ds.color = ThemeColorUtils.primaryColor
                ds.isUnderlineText = false
            }
        }
    }
}
