/*
 * Mirrors each switch value into the device sheet's checked state and, when a map controller
 * exists, into setOwnerBottom.
 */
package com.vivo.walkietalkie.biz_find.fragment

/** Observe switch state. */
class SwitchStateObserver(private val fragment: DiscoverFragment) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        val binding = fragment.binding!!
        binding.allDeviceSheet.setChecked(enabled)
        fragment.mapController?.setOwnerBottom(enabled)
    }
}
