/*
 * A predicate that is true when a WeakReference's referent has been cleared; any other argument
 * type throws ClassCastException.
 */
package com.vivo.walkietalkie.biz_common.utils

import java.lang.ref.WeakReference

internal object ClearedReferenceFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return (p1 as WeakReference<*>).get() == null
    }
}
