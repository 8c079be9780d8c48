/*
 * Stores each received bottom inset on the fragment, then passes it to updateNotifyBanner.
 */
package com.vivo.walkietalkie.biz_find.fragment

/** Observe bottom inset changes. */
class BottomInsetObserver(private val fragment: DiscoverFragment) : (Int) -> Unit {
    override fun invoke(value: Int) {
        fragment.bottomInset = value
        fragment.updateNotifyBanner(value)
    }
}
