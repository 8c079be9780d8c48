/*
 * An edit text built on VEditText that gives no responsive context and ignores setActivity.
 * IllegalStateException thrown during key-up handling is logged and swallowed.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.torviria.widget.edittext.VEditText
import com.vivo.libbase.log.LogUtils

class WalkietalkieEditText : VEditText {

    constructor(context: Context, attribute: AttributeSet) : super(context, attribute)

    constructor(context: Context, attribute: AttributeSet, defstyle: Int) : super(context, attribute, defstyle)

    /** @suppress */
    override fun getResponsiveContext(): Context? {
        return null
    }

    /** @suppress */
    override fun setActivity(activity: Activity?) {
    }

    /** @suppress */
    final override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // On IllegalStateException the key-up is reported as consumed (true), so the event is not
        // passed on and no exception reaches the caller.
        return try {
            super.onKeyUp(keyCode, event)
        } catch (e: IllegalStateException) {
            LogUtils.debug("WalkietalkieEditText", "onKeyUp err = ${e.message}")
            true
        }
    }
}
