/*
 * Empty interface; BluetoothSwitchCollector casts its SwitchObserver to LocationUpdateListener.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

public interface SwitchObserver {
}
