package com.vivo.walkietalkie.biz_setting.offlinemap;

import kotlin.coroutines.b_2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.i_2;
import kotlinx.coroutines.flow.j_2;

import stdlib.UnitResult;

/**
 * Wraps the upstream flow so each emitted value passes through a SystemStateMapCollector before
 * reaching the caller's collector.
 */
public final class WrappedFlow implements i_2 {
    public final i_2 upstream;

    public WrappedFlow(i_2 upstream) {
        this.upstream = upstream;
    }

    @Override // kotlinx.coroutines.flow.i_2
    public final Object a(j_2 collector, b_2 continuation) {
        Object result = this.upstream.a(new SystemStateMapCollector(collector), continuation);
        // Suspension is passed up unchanged; any other completion is reported as Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : UnitResult.INSTANCE;
    }
}
