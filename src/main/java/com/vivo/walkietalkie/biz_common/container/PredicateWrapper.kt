/*
 * A Kotlin lambda adapted to java.util.function.Predicate, so it can be passed to APIs such as
 * removeIf.
 */
package com.vivo.walkietalkie.biz_common.container

import java.util.function.Predicate

class PredicateWrapper(private val predicate: (Any?) -> Boolean) : Predicate<Any?> {
    override fun test(obj: Any?): Boolean {
        return predicate.invoke(obj)
    }
}
