/*
 * Clickable text span that sends its data to the callback when clicked and draws its text in the
 * given typeface and colour, with no underline, on top of the default link styling.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TypefaceClickableSpan(
    val typeface: Typeface?,
    val color: Int,
    val callback: HelpDetailResultCallback,
    val data: Any?
) : ClickableSpan() {

    override fun onClick(widget: View) {
        callback.onResult(data)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.typeface = typeface
        ds.color = color
    }
}
