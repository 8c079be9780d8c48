package com.vivo.walkietalkie.biz_common.background

/** What the foreground service follows: the intercom switch, the user state and the language. */
data class SwitchState(
    val isOpen: Boolean,
    val state: Int,
    val language: String?
)
