/*
 * Collects the source flow by wrapping the downstream collector in one of four adapters, chosen by
 * kind, then passing that adapter and the continuation to source.a. Kind 0 uses
 * GeoCodeBatchCollector, kind 1 uses GeoCodeQueryCollector, kind 2 uses ConnectivityFlowMapper,
 * and any other value uses HelpMessageViewHolder. Each branch returns COROUTINE_SUSPENDED
 * unchanged and turns any other result into Unit.INSTANCE.
 */
package com.vivo.walkietalkie.biz_common.container;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.q0_2;

public final class SwitchedFlow implements Flow {
    public final int kind;
    public final q0_2 source;

    public SwitchedFlow(q0_2 flow, int i) {
        this.kind = i;
        this.source = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // kind is fixed at construction; a kind of 5 falls through every test to the
        // HelpMessageViewHolder branch.
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    HelpMessageViewHolder helpHolder = new HelpMessageViewHolder(flowCollector);
                    Object result = source.a(helpHolder, continuation);
                    // Only the suspended marker is passed on; any other value becomes Unit, so
                    // callers never see the source's own result.
                    if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        result = Unit.INSTANCE;
                    }
                    return result;
                }

                ConnectivityFlowMapper connectivityMapper = new ConnectivityFlowMapper(flowCollector);
                Object result = source.a(connectivityMapper, continuation);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result = Unit.INSTANCE;
                }
                return result;
            }
            GeoCodeQueryCollector geoCodeQueryCollector = new GeoCodeQueryCollector(flowCollector);
            Object result = source.a(geoCodeQueryCollector, continuation);
            if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                result = Unit.INSTANCE;
            }
            return result;
        }

        GeoCodeBatchCollector batchCollector = new GeoCodeBatchCollector(flowCollector);
        Object result = source.a(batchCollector, continuation);
        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
            result = Unit.INSTANCE;
        }
        return result;
    }
}
