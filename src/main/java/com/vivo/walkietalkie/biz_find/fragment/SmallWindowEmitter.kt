package com.vivo.walkietalkie.biz_find.fragment

/** Emit small window state. */
suspend fun DiscoverFragment.emitSmallWindow(isSmallWindow: Boolean) {
    // Suspends until collectors accept the value when the flow's buffer is full.
    helpStateFlow.emit(isSmallWindow)
}
