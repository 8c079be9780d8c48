/*
 * Returns a new array of nulls with one slot per given flow, so three flows give three null slots.
 */
package com.vivo.walkietalkie.biz_common.container

import kotlinx.coroutines.flow.Flow

class GetOwnerInfoCombineArray(private val flows: Array<out Flow<*>>) {
    operator fun invoke(): Array<Any?> {
        return arrayOfNulls<Any>(flows.size)
    }
}
