package com.vivo.walkietalkie.biz_common.utils

/**
 * Names read from Bluetooth advertisements.
 */
object NameUtils {
    /** Drops padding NULs and other control characters and the blanks around the name. */
    fun normalizeName(name: String): String = name.filterNot { it.isISOControl() }.trim()
}
