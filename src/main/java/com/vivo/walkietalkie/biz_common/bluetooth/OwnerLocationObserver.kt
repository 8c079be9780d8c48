package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The owner's location (LocationSnapshotCollector, kind 1) goes into the advertisement through
 * [listener] while the system location switch is on (OwnerInfoFlowCollector, kind 2); outside an
 * SOS (user_state 0) only while the owner shares the location (gpsChoice 0).
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun observeOwnerLocation(
    operator: BluetoothOperator,
    listener: AdvertiseObserver,
    scope: CoroutineScope
) {
    // combine waits for a first value from all four flows. stateIn then holds only the latest
    // result and drops equal repeats, so the collector sees each distinct adjustment once. With no
    // stored USER_STATE (-1) the owner is not in SOS, and a missing SHARE_LOCATION gives gpsChoice
    // 1.
    combine(
        FlowTransformer(operator.observeLocation(), 1) as Flow<LocationDataForBluetooth>,
        FlowTransformer(operator.secondarySource.observeEvents(), 2) as Flow<Boolean>,
        operator.dataManager.preferenceFlow(PreferencesKeys.USER_STATE, -1).map { it == 0 },
        operator.dataManager.preferenceFlow(PreferencesKeys.SHARE_LOCATION, false).map { if (it == true) 0 else 1 }
    ) { location, locationSwitch, isSos, gpsChoice ->
        adjustLocation(location, locationSwitch, isSos, gpsChoice)
    }.stateIn(scope).collect(
        OwnerLocationCollector(
            Ref.DoubleRef().apply { element = 1000.0 }, Ref.DoubleRef().apply { element = 1000.0 },
            Ref.BooleanRef(), Ref.LongRef(), listener, operator, Ref.LongRef()
        )
    )
}
