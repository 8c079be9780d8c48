package com.vivo.walkietalkie.biz_find.fragment

/**
 * Coroutine body for the bottom sheet hide listener. Emits `false` to
 * mark the discover view as no longer visible.
 */
internal suspend fun DiscoverFragment.hideBottomSheet() {
    // Suspends until every collector of the flow has accepted the value.
    discoverVisibleFlow.emit(false)
}
