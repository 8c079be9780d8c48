/*
 * Runnable bound to a BluetoothAdvertiser that reports the end of a scan or broadcast acceleration
 * to the owner's BleCallback. At run time it reads the current Wi-Fi soft AP, A2DP and headset
 * audio states and passes them along with fixed false and true arguments. The constructor's type
 * argument selects a switch branch, but both branches make the same call.
 */
package walkietalkie.bluetooth.gatt;

import android.content.Context;

import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;

import comm.bluetooth.BluetoothStateManager;
import comm.bluetooth.WifiStateManager;

public final class ConnectivityCheckRunnable implements Runnable {
    public final int type;
    public final BluetoothAdvertiser owner;

    public ConnectivityCheckRunnable(BluetoothAdvertiser owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BleCallback client = this.owner.bleHelper;
                Context context = this.owner.context;
                // The state flags are read from the managers when the runnable runs, not when it
                // is built.
                client.scanOrBroadcastAccelerateTimeUp(false, true, WifiStateManager.getInstance(context).softApConnected,
                        BluetoothStateManager.getInstance(context).a2dpPlaying,
                        BluetoothStateManager.getInstance(context).headsetAudioConnected);
                break;
            default:
                BleCallback client1 = this.owner.bleHelper;
                Context context1 = this.owner.context;
                client1.scanOrBroadcastAccelerateTimeUp(false, true, WifiStateManager.getInstance(context1).softApConnected,
                        BluetoothStateManager.getInstance(context1).a2dpPlaying,
                        BluetoothStateManager.getInstance(context1).headsetAudioConnected);
                break;
        }
    }
}
