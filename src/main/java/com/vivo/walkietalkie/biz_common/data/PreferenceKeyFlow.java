package com.vivo.walkietalkie.biz_common.data;

import androidx.datastore.preferences.core.b_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;


/**
 * Wraps an upstream flow and collects it through a {@link PreferenceValueFlow}.
 */
final public class PreferenceKeyFlow implements Flow {

    public final Flow upstream;

    public final  b_2 preferenceKey;
    public final Object defaultValue;


    public PreferenceKeyFlow(Flow upstream,  b_2 preferenceKey, Object defaultValue) {
        this.upstream = upstream;
        this.preferenceKey = preferenceKey;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object collect(FlowCollector collector,
            Continuation continuation) {
        // A new PreferenceValueFlow wraps the downstream collector on every collect call, so
        // separate collections never share a wrapper.
        Object valueCollector = new PreferenceValueFlow(collector, preferenceKey, defaultValue);
        Object result = upstream.collect((FlowCollector) valueCollector, continuation);
        // COROUTINE_SUSPENDED is passed through so the caller resumes later; any other result
        // means collection finished and becomes Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED
                ? result : kotlin.Unit.INSTANCE;
    }
}
