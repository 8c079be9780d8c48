/*
 * Allocates an array of nulls sized to the flow count, so two flows yield a two-slot array.
 */
package com.vivo.walkietalkie.biz_common.container

import kotlinx.coroutines.flow.Flow

class MissingFeatureCombineArray(private val flows: Array<out Flow<*>>) {
    operator fun invoke(): Array<Any?> {
        return arrayOfNulls<Any>(flows.size)
    }
}
