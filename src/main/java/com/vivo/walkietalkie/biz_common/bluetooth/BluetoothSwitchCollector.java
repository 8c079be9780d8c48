/*
 * Reacts to Boolean flow values by enabling or tearing down the Bluetooth feature on the
 * observer's BluetoothSdkManager. Kind 0 handles the Bluetooth switch and any other kind handles
 * the permission state. On true, both branches call enableFeatureIfAvailable. On false, both call
 * disableFeature(false), but only while isSwitchOpen reports the switch on. Only the switch branch
 * also deals with a pending main-handler message 101.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import com.vivo.libbase.log.LogUtils;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * 蓝牙开关订阅观察者
 */
public final class BluetoothSwitchCollector implements FlowCollector {
    public final SwitchObserver observer;
    public final int kind;

    public BluetoothSwitchCollector(SwitchObserver observer, int kind) {
        this.kind = kind;
        this.observer = observer;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                boolean open = ((Boolean) value);
                LocationUpdateListener manager = (LocationUpdateListener) this.observer;
                LogUtils.debug("BluetoothSdkManager", "observerBluetoothSwitch " + open);
                if (open) {
                    manager.manager.enableFeatureIfAvailable();
                    // hasMessages is checked once cheaply and again under LOCK, so only one pass
                    // removes the pending 101 message and acts on it.
                    if (manager.manager.mainHandler.hasMessages(101)) {
                        synchronized (BluetoothSdkManager.LOCK) {
                            if (manager.manager.mainHandler.hasMessages(101)) {
                                manager.manager.mainHandler.removeMessages(101);
                                // After the message is dropped, a feature that is still
                                // unavailable is disabled here and the SDK is told to exit.
                                if (!manager.manager.isFeatureAvailable()) {
                                    LogUtils.debug("BluetoothSdkManager", "observerBluetoothSwitch on, continue disableFeature");
                                    manager.manager.disableFeature(false);
                                    manager.manager.tellSdkToExit();
                                }
                            }
                        }
                    }
                } else {
                    // When the switch is already reported off, a closed event does nothing.
                    if (manager.manager.isSwitchOpen()) {
                        manager.manager.disableFeature(false);
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                open = ((Boolean) value);
                manager = (LocationUpdateListener) this.observer;
                LogUtils.debug("BluetoothSdkManager", "observerBluetoothPermission " + open);
                BluetoothSdkManager operator = manager.manager;
                if (open) {
                    operator.enableFeatureIfAvailable();
                }else {
                    if (operator.isSwitchOpen()) {
                        operator.disableFeature(false);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
