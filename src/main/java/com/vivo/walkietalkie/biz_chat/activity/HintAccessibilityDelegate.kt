/*
 * Adjusts the accessibility node built for a view: after the default setup it clears the hint when
 * binding's primaryView, cast to WalkietalkieEditText, holds text. Otherwise it extends the
 * existing hint. The text checked comes from binding, not from the view passed in, and both mode
 * branches run the same code.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import app.ui.binding.DeviceListBinding
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.ui.WalkietalkieEditText

// Appends the product name to the hint while the EditText is empty
class HintAccessibilityDelegate(
    private val binding: DeviceListBinding,
    private val userData: UserViewData?,
    private val mode: Int
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(view: View, node: AccessibilityNodeInfo) {
        when (mode) {
            0 -> {
                // The default call must run first so the node already carries the view's hint
                // before it is read or replaced.
                super.onInitializeAccessibilityNodeInfo(view, node)
                if (!TextUtils.isEmpty((binding.primaryView as WalkietalkieEditText).text)) {
                    node.hintText = null
                } else {
                    // The !! throws if the node has no hint while the field is empty.
                    val hint = node.hintText!!
                    // A null userData or productName appends nothing, so a hint of "Name " stays
                    // "Name ".
                    val name = userData?.productName ?: ""
                    node.hintText = TextUtils.concat(hint, name)
                }
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(view, node)
                if (!TextUtils.isEmpty((binding.primaryView as WalkietalkieEditText).text)) {
                    node.hintText = null
                } else {
                    val hint = node.hintText!!
                    val name = userData?.productName ?: ""
                    node.hintText = TextUtils.concat(hint, name)
                }
            }
        }
    }
}
