/*
 * Exposes a two-argument Kotlin lambda as a Java BiConsumer by forwarding each accept call.
 */
package com.vivo.walkietalkie.biz_find.activity

import java.util.function.BiConsumer

class BiConsumerAdapter(val function: (Any?, Any?) -> Unit) : BiConsumer<Any?, Any?> {
    override fun accept(t: Any?, u: Any?) {
        function.invoke(t, u)
    }
}
