package com.vivo.walkietalkie.biz_chat.activity

/**
 * a substitution for a lambda: () -> Unit
 */
internal class ActivityNoArgAction(private val activity: IntercomPanelActivity) :
    () -> Unit {
    /**
     * Does nothing; the activity reference is kept but never read.
     */
    override fun invoke() {
        // no-op
    }
}
