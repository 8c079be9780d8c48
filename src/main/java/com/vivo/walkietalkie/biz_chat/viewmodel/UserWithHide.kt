/*
 * Holds a user's optional display names and a required hideSound value.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

data class UserWithHide(
    val nickname: String? = null,
    val productName: String? = null,
    val hideSound: Int
)
