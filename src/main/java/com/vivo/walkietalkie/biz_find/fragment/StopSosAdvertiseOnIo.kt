/*
 * Runs stopSosAdvertiseInBackground on the IO dispatcher, suspending the caller until the
 * advertising stop returns.
 */
package com.vivo.walkietalkie.biz_find.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Switches to [Dispatchers.IO] and runs [stopSosAdvertiseInBackground].
 */
internal suspend fun DiscoverFragment.stopSosAdvertiseOnIo() {
    withContext(Dispatchers.IO) {
        stopSosAdvertiseInBackground()
    }
}
