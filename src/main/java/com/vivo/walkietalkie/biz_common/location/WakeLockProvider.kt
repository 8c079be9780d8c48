/*
 * Creates a fresh, unacquired partial wake lock tagged for background location, keeping the CPU
 * running once acquired, from the manager's PowerManager.
 */
package com.vivo.walkietalkie.biz_common.location

import android.os.PowerManager

class WakeLockProvider(private val manager: VLocationManager) : () -> PowerManager.WakeLock {
    override operator fun invoke(): PowerManager.WakeLock {
        return (manager.powerManagerLazy.value as PowerManager).newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "com.vivo.walkietalkie:bgLocation"
        )
    }
}
