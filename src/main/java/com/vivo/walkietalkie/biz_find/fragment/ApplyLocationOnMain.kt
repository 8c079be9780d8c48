package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.libmap.location.VivoMapLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body for the location listener. Switches to
 * [Dispatchers.Main] and runs [applyLocationUpdate].
 */
internal suspend fun DiscoverFragment.applyLocationOnMain(location: VivoMapLocation?) =
    withContext(Dispatchers.Main) {
        // Map calls must run on the main thread, whichever thread delivered the fix.
        applyLocationUpdate(location)
    }
