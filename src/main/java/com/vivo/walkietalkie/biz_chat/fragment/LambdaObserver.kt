/*
 * Adapts a one-argument function into a LiveData Observer whose equality and hashing follow the
 * wrapped function.
 */
package com.vivo.walkietalkie.biz_chat.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LambdaObserver(private val function: Function1<Any?, Any?>) : Observer<Any?>, FunctionAdapter {
    /**
     * Gets the function delegate for this observer.
     */
    override fun getFunctionDelegate(): Function1<Any?, Any?> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal.
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
