/*
 * A plain TextView subclass with only the XML constructor; the lint suppression permits extending
 * the framework TextView.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class FontWeightTextView : TextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
