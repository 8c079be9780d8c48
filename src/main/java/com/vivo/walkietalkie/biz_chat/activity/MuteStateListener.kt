/*
 * Shows each mute state in the menu view on its next post, and passes it to the intercom info.
 */
package com.vivo.walkietalkie.biz_chat.activity

/**
 * 静音监听
 *
 */
internal class MuteStateListener(private val activity: IntercomPanelActivity) :
    (Boolean) -> Unit {

    override fun invoke(context: Boolean) {
        activity.binding.menuView.post {
            activity.binding.menuView.setMuted(context, false)
        }
        activity.mViewModel.intercomInfo.onStateChanged(context)

    }

}
