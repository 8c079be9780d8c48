/*
 * Wraps a Kotlin function as a lifecycle Observer and forwards each change to it. Equality and
 * hash code follow the wrapped function, so two adapters around the same function compare equal
 * whatever their kind.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter<T>(
    // Identifies the creating call site; every kind behaves the same
    private val kind: Int,
    private val delegate : (T) -> Unit
) : Observer<T>, FunctionAdapter {
    constructor(delegate: (T) -> Unit) : this(2, delegate)

    override fun onChanged(t: T) {
        delegate(t)
    }

    override fun getFunctionDelegate() = delegate

    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()

    override fun hashCode() = delegate.hashCode()
}
