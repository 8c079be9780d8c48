/*
 * Combiner that yields true only when both flags are true.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

internal val bothTrue: suspend (Boolean, Boolean) -> Boolean = { enabled, powered ->
    enabled && powered
}
