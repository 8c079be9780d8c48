/*
 * Collects flow values and folds device-name or battery changes into the local device's advertise
 * data, with kind picking the branch: 0 takes name strings, any other value takes SystemState
 * snapshots. Each branch first records the raw value on the BluetoothOperator. It then compares,
 * under BluetoothSdkManager.LOCK, against the manager's deviceInfo, and only on a real change
 * writes the field and calls updateAdvertiseData. The observer must be a LocationUpdateListener,
 * since both branches cast it to reach the manager.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import android.text.TextUtils;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.system.SystemState;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * 广播更新流订阅
 */
public final class AdvertiseDataUpdater implements FlowCollector {
    public final AdvertiseObserver observer;
    public final BluetoothOperator operator;
    public final int kind;

    public AdvertiseDataUpdater(BluetoothOperator operator, AdvertiseObserver observer, int kind) {
        this.kind = kind;
        this.operator = operator;
        this.observer = observer;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                String name = (String) value;
                // The name is stored before the lock and even when it matches, so the operator
                // always sees the latest emitted value.
                this.operator.pendingDeviceId = name;
                AdvertiseObserver advertiseObserver = this.observer;
                LocationUpdateListener manager = (LocationUpdateListener) advertiseObserver;
                synchronized (BluetoothSdkManager.LOCK) {
                    LogUtils.debug("BluetoothSdkManager", "name changed, updateAdvertiseData");
                    // TextUtils.equals treats two nulls as equal, so a repeated or still-null name
                    // causes no re-advertise.
                    if (!TextUtils.equals(name, manager.manager.deviceInfo.name)) {
                        BluetoothDeviceInfo deviceInfo = manager.manager.deviceInfo;
                        deviceInfo.name = name;
                        manager.manager.updateAdvertiseData();
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                SystemState it = (SystemState) value;
                StringBuilder sb = new StringBuilder("observerOwnerInfo ");
                androidx.preference.CommonCalls.logValueAppended(it.getPowerCount(), sb, "BluetoothOperator");
                this.operator.pendingStatus = new Integer(it.getPowerCount());
                advertiseObserver = this.observer;
                manager = (LocationUpdateListener) advertiseObserver;
                synchronized (BluetoothSdkManager.LOCK) {
                    LogUtils.debug("BluetoothSdkManager", "power changed, updateAdvertiseData");
                    // Battery is compared as text: a power count of 80 becomes "80", and if
                    // deviceInfo.battery is already "80" nothing is re-advertised.
                    String battery = String.valueOf(it.getPowerCount());
                    if (!TextUtils.equals(battery, manager.manager.deviceInfo.battery)) {
                        BluetoothDeviceInfo deviceInfo = manager.manager.deviceInfo;
                        deviceInfo.battery = battery;
                        manager.manager.updateAdvertiseData();
                    }
                }
                // Unit is returned directly, so this collector never suspends the upstream flow.
                return kotlin.Unit.INSTANCE;
        }
    }
}
