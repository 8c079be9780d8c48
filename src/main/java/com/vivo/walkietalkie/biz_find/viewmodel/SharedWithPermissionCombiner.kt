/*
 * Yields true only when first or fourth holds and second and third both hold. For example, false,
 * true, true, true gives true.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

// ===== 合并四个开关状态 =====
internal object SharedWithPermissionCombiner {
    fun combine(first: Boolean, second: Boolean, third: Boolean, fourth: Boolean): Boolean {
        return (first || fourth) && second && third
    }
}
