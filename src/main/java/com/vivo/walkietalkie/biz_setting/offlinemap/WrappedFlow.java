/*
 * Wraps an upstream Flow so that each collection feeds the caller's collector through a
 * SystemStateMapCollector wrapped around it.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappedFlow implements Flow {
    public final Flow upstream;

    public WrappedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new SystemStateMapCollector(collector), continuation);
        // COROUTINE_SUSPENDED is passed back so the caller suspends; any finished result is
        // reported as Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
