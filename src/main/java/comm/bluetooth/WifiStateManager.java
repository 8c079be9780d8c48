/*
 * Listens for the hotspot state broadcast and, on each change, records whether the hotspot is on.
 * It then forwards that, together with BluetoothStateManager's music and call flags, to the app's
 * BleCallback. The receiver is built in the constructor but registered elsewhere, and until
 * bleCallback is set, scanOrBroadcast only logs.
 */
package comm.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;

import vivo.util.VLog;

/**
 * Follows the phone's Wi-Fi hotspot, which shares the radio with Bluetooth: while it is on the
 * engine stops accelerated scanning and advertising. IntercomImpl registers the receiver.
 */
public final class WifiStateManager {

    private static final String TAG = "walkietalkiesdk_VivoWifiState";
    /** WifiManager.WIFI_AP_STATE_ENABLING and WIFI_AP_STATE_ENABLED (hidden constants). */
    private static final int AP_ENABLING = 12;
    private static final int AP_ENABLED = 13;

    /**
     * The shared instance, created lazily by getInstance with the application context.
     */
    public static WifiStateManager instance;

    public final Context context;
    public final WifiManager wifiManager;
    public final BroadcastReceiver receiver;
    public BleCallback bleCallback;
    public boolean receiverRegistered;
    public boolean softApActive;
    public boolean softApConnected;

    public WifiStateManager(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
                    // A broadcast without the extra gives 0, which is neither listed state and so
                    // counts as off.
                    int state = intent.getIntExtra("wifi_state", 0);
                    // Enabling already counts as on. For example, state 12 or 13 gives true, and
                    // any other state gives false.
                    boolean on = state == AP_ENABLED || state == AP_ENABLING;
                    VLog.d(TAG, "wifi ap state:" + state);
                    softApActive = on;
                    // softApConnected always mirrors softApActive; both are set from the same
                    // value.
                    softApConnected = on;
                    // The context here is the one stored by the constructor, and this call creates
                    // the audio singleton if it does not exist yet.
                    BluetoothStateManager audio = BluetoothStateManager.getInstance(context);
                    // Music counts as playing when either A2DP or LE audio is playing.
                    scanOrBroadcast(on, audio.a2dpPlaying || audio.leaPlaying, audio.headsetAudioConnected);
                }
            }
        };
    }

    public static synchronized WifiStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new WifiStateManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Tells the app that acceleration ends because the radio is shared: the hotspot, music or a
     * call.
     */
    public void scanOrBroadcast(boolean wifiAp, boolean playingMusic, boolean headsetAudioOn) {
        VLog.d(TAG, "scanOrBroadcast wifiAp:" + wifiAp + " music:" + playingMusic + " call:" + headsetAudioOn);
        if (bleCallback != null) {
            // The first two arguments are always true from this method; only the hotspot, music
            // and call flags vary.
            bleCallback.scanOrBroadcastAccelerateTimeUp(true, true, wifiAp, playingMusic, headsetAudioOn);
        }
    }
}
