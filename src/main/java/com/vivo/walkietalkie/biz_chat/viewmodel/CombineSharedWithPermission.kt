/*
 * True only when b and c both hold and either a or d does.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

internal suspend fun combineSharedWithPermission(a: Boolean, b: Boolean, c: Boolean, d: Boolean) = (a || d) && b && c
