/*
 * Supplies one raw Flow through observeBluetoothState; FlowDelegate implements it.
 */
package com.vivo.walkietalkie.biz_common.container;

import kotlinx.coroutines.flow.Flow;

public interface FlowProvider {

    Flow observeBluetoothState();
}
