package leaudio;

import android.bluetooth.BluetoothAdapter;

import java.lang.reflect.Method;

import vivo.util.VLog;

/**
 * Switches the phone's LE audio on (1) or off (0) while the intercom holds the radio. The switch is
 * a hidden adapter call in the maker's framework, reached by reflection; where it does not exist
 * the call reports false and nothing changes.
 */
public final class BluetoothLeAudioUtils {

    private BluetoothLeAudioUtils() {
    }

    public static boolean setLeAudioMode(int mode) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getDeclaredMethod looks only at BluetoothAdapter itself; a missing method throws,
            // and the catch below returns false.
            Method method = BluetoothAdapter.class.getDeclaredMethod("setLeAudioMode", int.class);
            method.setAccessible(true);
            Object result = method.invoke(adapter, mode);
            // A non-Boolean or null result counts as failure.
            return result instanceof Boolean && (Boolean) result;
        } catch (Throwable th) {
            // This also covers a device without Bluetooth, where the null adapter makes invoke
            // throw.
            VLog.d("walkietalkiesdk_LeAudio", "setLeAudioMode " + mode + " failed: " + th);
            return false;
        }
    }
}
