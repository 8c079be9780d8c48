package com.vivo.walkietalkie.biz_find.viewmodel

internal class NetworkEnableRoutine {
    // True only when the second value is set and the first one is not.
    suspend fun invoke(isConnectedBefore: Boolean, isConnectedNow: Boolean): Boolean {
        // Fires only on a rise, e.g. (false, true) gives true, while (true, true) gives false.
        val networkEnable = isConnectedNow && !isConnectedBefore
        return networkEnable
    }
}
