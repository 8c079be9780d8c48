/*
 * Meets FlowProvider by returning the owner container's permission-manager state flow, so the
 * "Bluetooth state" is that flow.
 */
package com.vivo.walkietalkie.biz_common.container;

import kotlinx.coroutines.flow.Flow;

public final class FlowDelegate implements FlowProvider {

    public final AppContainer owner;
    public FlowDelegate(AppContainer owner) {
        this.owner = owner;
    }
    @Override
    public final Flow observeBluetoothState() {
        return owner.getPermissionManager().getState();
    }
}
