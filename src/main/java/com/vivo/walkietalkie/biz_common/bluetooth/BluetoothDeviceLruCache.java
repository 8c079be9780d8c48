/*
 * Device-info map in access order that evicts the least recently used entry once it holds more
 * than maxEntries.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device cache.
 */
class BluetoothDeviceLruCache extends LinkedHashMap<String, BluetoothDeviceInfo> {
    final int maxEntries;
    final BluetoothSdkManager owner;

    public BluetoothDeviceLruCache(BluetoothSdkManager owner, int initialCapacity, int maxEntries) {
        super(initialCapacity, 0.75f, true);
        this.owner = owner;
        this.maxEntries = maxEntries;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        // With maxEntries 3, the fourth distinct put drops the eldest entry.
        return this.size() > this.maxEntries;
    }
}
