/*
 * Wraps a lambda as a view click listener; every kind value runs the same callback on each click.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.view.View

class ActionClickListener(private val kind: Int, private val callback: () -> Unit) : View.OnClickListener {
    /** @suppress */
    override fun onClick(v: View) {
        when(kind) {
            0 -> {
                callback()
            }
            else -> {
                callback()
            }
        }
    }
}
