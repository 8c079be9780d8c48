/*
 * Flow whose collect wraps the downstream collector in one of four collector types and collects
 * upstream through that wrapper. kind picks the wrapper: 0 BluetoothEnabledCollector, 1
 * LocationSnapshotCollector, 2 OwnerInfoFlowCollector, anything else SystemStateFlowCollector.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowTransformer implements Flow {
    public final Flow upstream;
    public final int kind;

    public FlowTransformer(Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (kind) {
            case 0:
                BluetoothEnabledCollector bluetoothEnabledCollector = new BluetoothEnabledCollector(collector);
                Object collect = upstream.collect(bluetoothEnabledCollector, continuation);
                // COROUTINE_SUSPENDED is passed back unchanged, so the caller's continuation
                // resumes later; any completed result is reported as Unit instead.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : kotlin.Unit.INSTANCE;
            case 1:
                LocationSnapshotCollector locationSnapshotCollector = new LocationSnapshotCollector(collector);
                collect = upstream.collect(locationSnapshotCollector, continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : kotlin.Unit.INSTANCE;
            case 2:
                OwnerInfoFlowCollector ownerInfoFlowCollector = new OwnerInfoFlowCollector(collector);
                collect = upstream.collect(ownerInfoFlowCollector, continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : kotlin.Unit.INSTANCE;
            default:
                SystemStateFlowCollector systemStateFlowCollector = new SystemStateFlowCollector(collector);
                collect = upstream.collect(systemStateFlowCollector, continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : kotlin.Unit.INSTANCE;
        }
    }
}
