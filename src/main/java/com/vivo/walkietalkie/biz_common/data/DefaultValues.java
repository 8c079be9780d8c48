/*
 * Builds shared default DeviceInfo, User and Messages instances once, when the class is first
 * loaded.
 */
package com.vivo.walkietalkie.biz_common.data;

import kotlin.collections.CollectionsKt;

public abstract class DefaultValues {

    public static final DeviceInfo defaultDeviceInfo = new DeviceInfo("0", 0, "null", "acme");

    /**
     * The last argument reads the clock only once, at class initialisation, so every use of
     * defaultUser carries that same timestamp.
     */
    public static final User defaultUser = new User(
            "0", 0, 1, -1000.0, -1000.0,
            0L, 0L, 0, 0, "", 1, 1, false, 0,
            0, 0L, 1, -1, 1,
            1, 0, 0L,
            System.currentTimeMillis()
            );

    public static final Messages defaultMessages
            = new Messages(0, "", "", CollectionsKt.arrayListOf(""),
            1, 0L, 1, 0, "",
            new MessageKey(0, 0L, "", CollectionsKt.arrayListOf("")), 0L, 0);
}
