/*
 * A predicate that is true for a WeakReference that is cleared or that points to the given
 * listener (matched by equals), so one pass can drop both kinds of entry.
 */
package com.vivo.walkietalkie.biz_common.utils

import floating.view.FloatingRequestView
import java.lang.ref.WeakReference

internal class ListenerRemovalFilter(listener: FloatingRequestView) : (Any?) -> Boolean {
    private val listener: MarkerInterface = listener

    override fun invoke(p1: Any?): Boolean {
        return (p1 as WeakReference<*>).get() == null || p1.get() == listener
    }
}
