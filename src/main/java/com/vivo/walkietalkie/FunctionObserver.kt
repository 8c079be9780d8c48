/*
 * Wraps a one-argument function as a lifecycle Observer whose equality and hash follow the wrapped
 * function, so two wrappers around one function count as the same observer.
 */
package com.vivo.walkietalkie

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer that forwards every change to the wrapped function. */
class FunctionObserver<T>(kind: Int, function: Function1<T, Any?>) : Observer<T>, FunctionAdapter {
    @JvmField
    val kind: Int
    @JvmField
    val function: Function1<T, Any?>

    init {
        this.kind = kind
        this.function = function
    }

    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Kind is ignored here: any Observer that is also a FunctionAdapter with an equal delegate
     * matches, which hashCode mirrors by hashing the same function.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            if (other is FunctionAdapter) return function == (other as FunctionAdapter).getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
