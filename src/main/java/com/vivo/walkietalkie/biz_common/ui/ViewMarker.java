package com.vivo.walkietalkie.biz_common.ui;

/**
 * Hears a tap on a device of the no-location list (NoLocationDevices), by its device id.
 */
public interface ViewMarker {
    void onEditClick(String deviceId);
}
