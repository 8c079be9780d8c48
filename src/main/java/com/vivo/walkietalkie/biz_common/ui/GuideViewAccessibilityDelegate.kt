/*
 * Gives the guide view's accessibility node its tip text, with each occurrence of the
 * talk_back_rule_text string replaced by a fixed substitute, or clears the node text when no tip
 * is set.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.vivo.walkietalkie.biz_common.R

class GuideViewAccessibilityDelegate(private val guideView: GuideView) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val tipText = guideView.tipText ?: run {
            info.text = null
            return
        }
        val talkBackText = guideView.context.getString(R.string.talk_back_rule_text)
        info.text = tipText.replace(talkBackText, "chong[=chong2]")
    }
}
