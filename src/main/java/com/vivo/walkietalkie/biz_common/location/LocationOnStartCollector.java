package com.vivo.walkietalkie.biz_common.location;

import androidx.lifecycle.LifecycleOwner;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.internal.m;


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
        boolean locationEnableState = (boolean) value;
        Object e = kotlinx.coroutines.BuildersKt.withContext(m.a, 
                new OwnerProcessLocationRegister$onStart$1$1$1$1(
                        locationEnableState,
                        locationRegister,
                        lifecycleOwner,
                        null
                ), 
                continuation);
        return e == CoroutineSingletons.COROUTINE_SUSPENDED ? e : kotlin.Unit.INSTANCE;
    }

}
