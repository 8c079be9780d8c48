/*
 * Checks how PermissionManager turns granted permissions into the PermissionState it publishes. It
 * first builds the state from the grants present when it is constructed, then folds in a
 * permission result map. Here coarse location alone leaves location off, and fine location turns
 * it on.
 */
package app.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The permission state the location and Bluetooth jobs wait on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void locationNeedsFineAndCoarseAndMissingResultsKeepTheirState() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.ACCESS_COARSE_LOCATION");
        // Built after the grants, so its first state already shows the microphone grant.
        PermissionManager manager = new PermissionManager(app);
        assertTrue(manager.getState().getValue().hasMicPhoneAccess);
        assertFalse(manager.getState().getValue().hasLocationAccess);

        // The user grants fine location; the result says nothing about the microphone.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Map<String, Boolean> result = new HashMap<>();
        result.put("android.permission.ACCESS_FINE_LOCATION", true);
        manager.onPermissionsResult(result);

        PermissionState state = manager.getState().getValue();
        assertTrue(state.hasLocationAccess);
        // The result map held only fine location, so this true comes from the earlier state, not
        // from the result.
        assertTrue(state.hasMicPhoneAccess);
        assertFalse(state.hasBluetoothAccess);
    }
}
