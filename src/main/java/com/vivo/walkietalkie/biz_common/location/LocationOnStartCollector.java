package com.vivo.walkietalkie.biz_common.location;

import androidx.lifecycle.LifecycleOwner;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;


/**
 * Runs the on-start handler of the register for every emitted location-enabled state.
 */
public final class LocationOnStartCollector implements FlowCollector {

    public final OwnerProcessLocationRegister locationRegister;
    public final LifecycleOwner lifecycleOwner;

    public LocationOnStartCollector(OwnerProcessLocationRegister locationRegister, LifecycleOwner lifecycleOwner) {
        this.locationRegister = locationRegister;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The upstream must emit Booleans. Another type throws ClassCastException here, and null
        // throws on unboxing.
        boolean locationEnableState = (boolean) value;
        // The enable/disable step runs on the main thread (it reads the owner's lifecycle state).
        Object e = kotlinx.coroutines.BuildersKt.withContext(Dispatchers.getMain(),
                (scope, cont) -> {
                    // A fresh action is built per emission, carrying only that emission's state.
                    new OnStartEnableAction(locationRegister, lifecycleOwner, locationEnableState).run();
                    return kotlin.Unit.INSTANCE;
                },
                continuation);
        // Same suspend protocol: propagate COROUTINE_SUSPENDED, otherwise report Unit.
        return e == CoroutineSingletons.COROUTINE_SUSPENDED ? e : kotlin.Unit.INSTANCE;
    }

}
