package com.vivo.walkietalkie.biz_common.location

import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.utils.DebugUtil

class OwnerLocationListener(
    val context: Context,
    private val lifecycle: Lifecycle,
    listenerLambda: Function2<*, *, *>
) : DefaultLifecycleObserver {

    // The register keeps its listeners under one type; the lambda is stored as that type.
    @Suppress("UNCHECKED_CAST")
    private val listenerLambda = listenerLambda as Function2<Any?, Any?, Any?>

    /**
     * Both lazies are created on first access from the lifecycle callbacks below.
     */
    private val locationManagerLazy = lazy(LocationManagerProvider(this))
    private val register = lazy(LocationRegisterProvider(this))
    /** The owner's network/work state the last location request was made for. */
    var lastNetWorkState: Int = 0
    /** Set once the map has moved to the owner's first usable fix (DiscoverFragment.applyLocationUpdate). */
    var registered = false
    /** When the owner's location was last (re-)enabled; 0 while disabled. */
    var registeredAt = 0L

    override fun onResume(owner: LifecycleOwner) {
        // Guards against adding the same callback twice when start and resume both fire.
        if (register.value?.callbacks?.contains(listenerLambda) == true) return
        register.value?.addCallback(listenerLambda)
    }

    fun unregisterListener() {
        register.value?.addCallback(listenerLambda)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Removes the callback on pause; onResume adds it back.
        register.value?.takeIf { it.callbacks.contains(listenerLambda) }?.let {
            register.value?.callbacks?.remove(listenerLambda)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Also detaches this observer so the lifecycle no longer holds it.
        register.value?.callbacks?.remove(listenerLambda)
        lifecycle.removeObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (register.value?.callbacks?.contains(listenerLambda) == true) return
        register.value?.addCallback(listenerLambda)
    }

    fun updateNetworkState(netState: Int) {
        // Logs up to 20 caller frames to trace who changes the network state.
        LogUtils.d(TAG, "lastNetWorkState: $netState debug: ${DebugUtil.getCallers(20)}")
        lastNetWorkState = netState
    }

    companion object {
        private const val TAG = "OwnerDeviceController"
    }
}
