/*
 * Adapts a two-argument Kotlin function to a java.util.function.BiConsumer and discards its
 * result.
 */
package com.vivo.walkietalkie.biz_common.ui

import java.util.function.BiConsumer

class FunctionBiConsumer(
    private val function: Function2<Any?, Any?, Any?>) : BiConsumer<Any?, Any?>
{
    override fun accept(a: Any? , b: Any?) {
        function.invoke(a,b)
    }
}
