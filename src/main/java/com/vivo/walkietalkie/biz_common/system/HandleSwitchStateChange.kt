/*
 * Wraps handleSwitchStateBundle in a supervisorScope and returns once the call completes.
 */
package com.vivo.walkietalkie.biz_common.system

import android.os.Bundle

import kotlinx.coroutines.supervisorScope

internal suspend fun SystemStateManager.handleSwitchStateChange(result: Bundle?) =
    supervisorScope { handleSwitchStateBundle(result) }
