/*
 * A text view that turns off the font's extra top and bottom padding. It wraps every text it is
 * given in a CenteredLineHeightSpan covering the whole string.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

open class NoPaddingTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatTextView(context,
        attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        includeFontPadding = false
    }

    /** @suppress */
    final override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // A null text stays null. Otherwise the text is copied into a SpannableStringBuilder, so
        // the span is added without touching the caller's CharSequence.
        val spannable =
                text?.let { SpannableStringBuilder(it).apply { setSpan(CenteredLineHeightSpan(this@NoPaddingTextView, 1), 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) } }
        super.setText(spannable, type)
    }
}
