/*
 * When invoked, closes the banner for the miss code fixed at construction, through the activity's
 * view model.
 */
package com.vivo.walkietalkie.biz_chat.activity

/**
 * a substitution for a lambda: () -> viewModel.closeBanner(missCode)
 */
internal class NotifyBannerCloseAction(
    private val activity: IntercomPanelActivity,
    private val missCode: Int
) : () -> Unit {
    override fun invoke() {
        activity.mViewModel.closeBanner(missCode)
    }
}
