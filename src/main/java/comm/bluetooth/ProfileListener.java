/*
 * Hands a profile proxy to BluetoothStateManager when the profile service binds, and clears the
 * same field when it unbinds. The field, a2dpProxy or headsetProxy, is chosen by the type given at
 * construction, not by the profile number the system passes, which is only logged.
 */
package comm.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import vivo.util.VLog;

/**
 * Receives the A2DP (type 0) or headset (other types) proxy for BluetoothStateManager and drops it
 * when the profile service goes away.
 */
public final class ProfileListener implements BluetoothProfile.ServiceListener {

    public final BluetoothStateManager manager;
    public final int type;

    public ProfileListener(BluetoothStateManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "onServiceConnected profile:" + profile);
        if (type == 0) {
            // The cast throws ClassCastException if a type 0 listener is handed a proxy that is
            // not BluetoothA2dp.
            manager.a2dpProxy = (BluetoothA2dp) proxy;
        } else {
            manager.headsetProxy = (BluetoothHeadset) proxy;
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "onServiceDisconnected profile:" + profile);
        if (type == 0) {
            manager.a2dpProxy = null;
        } else {
            manager.headsetProxy = null;
        }
    }
}
