/*
 * Starts OnStartCollectAction as a coroutine in the owner's scope, so run() returns without
 * waiting for collection.
 */
package com.vivo.walkietalkie.biz_common.location

import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.launch

class OwnerRegisterRunnable(
    private val owner: OwnerProcessLocationRegister,
    private val lifecycleOwner: LifecycleOwner
) : Runnable {
    override fun run() {
        owner.scope.launch {
            OnStartCollectAction(owner, lifecycleOwner).run()
        }
    }
}
