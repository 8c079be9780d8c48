/*
 * Each collection builds a new PreferenceValueFlow from the stored upstream, key and default value
 * and hands the collector to it, so the three fields are inputs for every collect.
 */
package com.vivo.walkietalkie.biz_common.data;

import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;


/**
 * Wraps an upstream flow and collects it through a {@link PreferenceValueFlow}.
 */
final public class PreferenceKeyFlow implements Flow {

    public final Flow upstream;

    public final  Preferences.Key preferenceKey;
    public final Object defaultValue;


    public PreferenceKeyFlow(Flow upstream,  Preferences.Key preferenceKey, Object defaultValue) {
        this.upstream = upstream;
        this.preferenceKey = preferenceKey;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object collect(FlowCollector collector,
            Continuation continuation) {
        // A fresh delegate per call means separate collectors never share one delegate instance.
        PreferenceValueFlow valueFlow = new PreferenceValueFlow(upstream, preferenceKey, defaultValue);
        Object result = valueFlow.collect(collector, continuation);
        // The suspension marker must pass through so the caller suspends; any other completion
        // becomes Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED
                ? result : kotlin.Unit.INSTANCE;
    }
}
