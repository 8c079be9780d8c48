/*
 * Tests the keep-alive manager by overriding the OS version system property. At 14.0, init marks
 * the manager initialized, obtains a service and stores the app's package name as the caller. At
 * 12.0, init leaves it uninitialized with no service. The first test also protects one record and
 * checks that stopProtect takes it out of the service's protected set.
 */
package com.vivo.libkeepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sp.sdk.protect.SpProtectRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Collections;
import java.util.HashMap;

import app.sps.SpSdkContext;
import app.sps.SpSdkContextHolder;
import protect.SpProtectService;

/** Process keep-alive: the SPS SDK is set up on a supported ROM and the record it protected is released. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtectProcessManagerTest {

    @Test
    public void initOnSupportedRomGetsTheServiceAndStopReleasesTheRecord() {
        ShadowSystemProperties.override("ro.vivo.os.version", "14.0");
        new SpSdkContext();
        Application app = RuntimeEnvironment.getApplication();
        ProtectProcessManager manager = new ProtectProcessManager();
        manager.init(app);
        assertTrue(manager.initialized);
        assertNotNull(manager.service);
        assertEquals(app.getPackageName(), SpSdkContextHolder.INSTANCE.callerName);

        SpProtectRecord record = new SpProtectRecord(app.getPackageName(), 10001);
        // The manager's record map is replaced with one holding only this record, so the record
        // stopProtect should release is the one protected just below.
        manager.records = new HashMap<>();
        manager.records.put("com.vivo.walkietalkie", record);
        // The record is protected directly through the service under the caller name that init
        // stored. The final assertion therefore shows a removal, not a record that was never
        // there.
        SpProtectService.protect(false, 1, 1, SpSdkContextHolder.INSTANCE.callerName, Collections.singletonList(record));
        manager.stopProtect();
        assertFalse(SpProtectService.protectedRecords().contains(record));
    }

    @Test
    public void os12IsNotSupportedSoInitLeavesTheSdkUnset() {
        ShadowSystemProperties.override("ro.vivo.os.version", "12.0");
        new SpSdkContext();
        ProtectProcessManager manager = new ProtectProcessManager();
        manager.init(RuntimeEnvironment.getApplication());
        assertFalse(manager.initialized);
        assertNull(manager.service);
    }
}
