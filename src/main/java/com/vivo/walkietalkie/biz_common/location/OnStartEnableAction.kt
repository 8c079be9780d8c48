/*
 * Applies an enable or disable request to the register: disabling stops updates, while enabling a
 * disabled register resets its failure count and starts updates only if the owner is already
 * started.
 */
package com.vivo.walkietalkie.biz_common.location

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class OnStartEnableAction(
    private val register: OwnerProcessLocationRegister,
    private val owner: LifecycleOwner,
    private val enabled: Boolean) {
    fun run() {
        if (!enabled) {
            register.stopLocationUpdates()
            return
        }
        // Registers that are already enabled are left untouched, so repeated enables don't restart
        // updates.
        if (!register.enabled) {
            register.enabled = true
            register.failedFixCount = 0
            // The cast throws if the lifecycle isn't a LifecycleRegistry; below STARTED only the
            // flag and counter change.
            if ((owner.lifecycle as LifecycleRegistry).currentState.isAtLeast(
                    Lifecycle.State.STARTED)) {
                register.startLocationUpdates()
                // Clears the cached fix, then notifies every callback with code 3 and no location.
                register.lastLocation = null
                for (invoke in register.callbacks) {
                    invoke.invoke(3, null)
                }
            }
        }
    }
}
