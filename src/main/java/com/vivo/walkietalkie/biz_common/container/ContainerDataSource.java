/*
 * Provides four raw flows (state, status, devices and location), plus suspending calls that fetch
 * an item by index and push a VivoMapLocation.
 */
package com.vivo.walkietalkie.biz_common.container;

import com.vivo.libmap.location.VivoMapLocation;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ContainerDataSource {
    Flow observeState();

    Flow observeStatus();

    Flow observeDevices();

    Flow observeLocation();

    Object fetchItem(int index, Continuation continuation);

    Object updateLocation(VivoMapLocation location, Continuation continuation);


}
