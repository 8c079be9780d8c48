/*
 * Turns the register's permission-and-state flow into a StateFlow in the register's scope and
 * hands each value to a LocationOnStartCollector for this owner.
 */
package com.vivo.walkietalkie.biz_common.location

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.stateIn

class OnStartCollectAction(
    private val register: OwnerProcessLocationRegister,
    private val owner: LifecycleOwner
) {
    suspend fun run() {
        // Suspends until the first value arrives, then keeps collecting until the scope or caller
        // is cancelled.
        register.permissionAndState.stateIn(register.scope).collect(LocationOnStartCollector(register, owner))
    }
}
