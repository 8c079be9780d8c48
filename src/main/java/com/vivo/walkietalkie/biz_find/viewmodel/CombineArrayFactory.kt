/*
 * Builds a fresh all-null array with one slot per flow, so three flows give three nulls.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.flow.Flow

class CombineArrayFactory(
    private val flows: Array<Flow<*>>
) {
    operator fun invoke(): Array<Any?> {
        return arrayOfNulls(flows.size)
    }
}
