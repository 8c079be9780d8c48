package com.vivo.walkietalkie.biz_common.bluetooth;

import android.content.Intent;

/**
 * Intent created with the given action.
 */
class BluetoothSdkManagerIntentA extends Intent {
    /**
     * Only sets the action; the caller adds any extras.
     */
    public BluetoothSdkManagerIntentA(String action) {
        super(action);
    }
}
