package walkietalkie.bluetooth.gatt;

import android.bluetooth.BluetoothAdapter;

import vivo.util.VLog;

/**
 * The adapter's vendor parameters (kind 29 of the merged app.symbol.IconHolder): the hidden
 * BluetoothAdapter.getParameters / setParameters calls, reached by reflection as the code makes
 * its other hidden calls; where the platform has none they answer null / false.
 */
public final class BluetoothAdapterWrapper {
    private static final String TAG = "walkietalkiesdk_VivoBluetoothAdapterWrapper";
    public final BluetoothAdapter adapter;

    public BluetoothAdapterWrapper(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    /** The value of one vendor parameter, or null. */
    public String getBluetoothParameter(String key) {
        String value;
        try {
            // The key is the only String argument. A non-String result fails the cast, ends in the
            // catch and gives null.
            value = (String) ReflectHelper.invokeWithArg(adapter, key, "getParameters", String.class);
        } catch (Exception e) {
            VLog.e(TAG, "getParameters() err=" + e.getMessage());
            value = null;
        }
        // This also logs on failure, with ret=null.
        VLog.d(TAG, "getParameters param=" + key + ", ret=" + value);
        return value;
    }

    /** Lets the stack turn LE audio off by itself while the intercom runs (1) or not (0). */
    public static boolean setAutoDisableLeAudio(int mode) {
        boolean setSuccess;
        try {
            // This goes through the default adapter, not this wrapper's adapter, which is why the
            // method can be static.
            Object result = ReflectHelper.invokeWithArg(BluetoothAdapter.getDefaultAdapter(), "autoDisableLeAudio=" + mode,
                    "setParameters", String.class);
            // Only a Boolean TRUE counts as success; null or any other result gives false.
            setSuccess = Boolean.TRUE.equals(result);
        } catch (Exception e) {
            VLog.e(TAG, "setParameters() err=" + e.getMessage());
            setSuccess = false;
        }
        VLog.d(TAG, "setAutoDisableLeAudio: setSuccess = " + setSuccess);
        return setSuccess;
    }
}
