package com.vivo.walkietalkie.biz_chat.viewmodel

/**
 * Both name fields may be null, so callers must handle a missing nickname or product name.
 */
data class UserWithHide(
    val nickname: String?, // 可能为null
    val productName: String?, // 可能为null
    val hideSound: Int
)
