package com.vivo.walkietalkie.biz_chat.activity

import com.vivo.walkietalkie.biz_common.data.UserViewData

/**
 * a substitution for a lambda: (update, model) -> true
 */
internal object AlwaysTrueBiConsumer : (Boolean, UserViewData?) -> Boolean {
    /**
     * Both arguments are ignored.
     */
    override fun invoke(t: Boolean, u: UserViewData?) = true
}
