/*
 * Pushes each mute flag to the help detail sheet and then to the view model's
 * discoverInfoProvider.
 */
package com.vivo.walkietalkie.biz_find.fragment

/** Handle mute state changed. */
class MuteStateHandler(private val fragment: DiscoverFragment) : (Boolean) -> Unit {
    override fun invoke(isMuted: Boolean) {
        val binding = fragment.binding!!
        binding.helpDetailSheet.setMuted(isMuted, false)
        fragment.viewModel.discoverInfoProvider.updateMuteState(isMuted)
    }
}
