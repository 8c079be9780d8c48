/*
 * Keeps a process-wide snapshot of the phone's Bluetooth audio state in public fields that other
 * classes read. Three sources feed it: the broadcast receiver (A2DP play state, headset audio, and
 * headset and A2DP connection changes), the observer on a global setting for LE audio, and the two
 * ProfileListener instances that hand in the A2DP and headset proxies. The constructor only builds
 * these callbacks and never registers them, so the flags stay false until the callbacks are
 * registered and events arrive. getInstance keeps one instance bound to the application context,
 * and WifiStateManager reads a2dpPlaying, leaPlaying and headsetAudioConnected from it whenever
 * the hotspot changes.
 */
package comm.bluetooth;

import android.provider.Settings;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;

import java.util.List;

import vivo.util.VLog;

/**
 * What the phone's other Bluetooth audio is doing, for the intercom's conflict rules: A2DP music
 * (or LE audio) playing, headset audio (a call) on, and which headset is connected. IntercomImpl
 * registers its receiver, observer and profile listeners.
 */
public final class BluetoothStateManager {

    private static final String TAG = "walkietalkiesdk_VivoBluetoothAudioAndMusic";

    /**
     * The shared instance, set once by getInstance; it is public, so other code can also read or
     * replace it directly.
     */
    public static BluetoothStateManager instance;

    /**
     * This is the application context when the object is built through getInstance, so the
     * singleton never holds an activity.
     */
    public final Context context;
    public final BluetoothAdapter bluetoothAdapter;
    public final ProfileListener a2dpListener;
    public final ProfileListener headsetListener;
    public final ContentObserver leaPlayingObserver;
    public final BroadcastReceiver musicAndCallReceiver;
    public BluetoothA2dp a2dpProxy;
    public BluetoothHeadset headsetProxy;
    public BleCallback bleCallback;
    public boolean observerRegistered;
    public boolean receiverRegistered;
    public boolean a2dpPlaying;
    public boolean leaPlaying;
    public boolean headsetAudioConnected;
    public String headsetAddress;

    public BluetoothStateManager(Context context) {
        this.context = context;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Type 0 makes the listener fill a2dpProxy and any other type fills headsetProxy, so these
        // two calls decide which proxy field each listener owns.
        this.a2dpListener = new ProfileListener(this, 0);
        this.headsetListener = new ProfileListener(this, 1);
        // The LE audio playing flag (bluetooth_lea_playing_st) follows the global setting.
        this.leaPlayingObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // A missing setting reads as 0, which setPlayState treats as not playing.
                int leaState = Settings.Global.getInt(BluetoothStateManager.this.context.getContentResolver(), "bluetooth_lea_playing_st", 0);
                VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", "get lea state=" + leaState);
                setPlayState(leaState);
            }
        };
        this.musicAndCallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onMusicAndCall(intent);
            }
        };
    }

    public static synchronized BluetoothStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothStateManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each registered action arrives here. A missing EXTRA_STATE gives -1, which matches no state
     * constant, so an A2DP play or headset audio broadcast without it turns its flag false.
     */
    final void onMusicAndCall(Intent intent) {
        String action = intent.getAction();
        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        VLog.d(TAG, "onReceive " + action + " state:" + state);
        if (BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED.equals(action)) {
            // STATE_PLAYING sets the flag; STATE_NOT_PLAYING or any other value clears it.
            a2dpPlaying = state == BluetoothA2dp.STATE_PLAYING;
        } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
            headsetAudioConnected = state == BluetoothHeadset.STATE_AUDIO_CONNECTED;
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Only connected and disconnected states act. Intermediate states leave the address
            // alone, and a new connection overwrites it, so only the last headset is tracked.
            if (state == BluetoothProfile.STATE_CONNECTED && device != null) {
                headsetAddress = device.getAddress();
            } else if (state == BluetoothProfile.STATE_DISCONNECTED && device != null) {
                onDisconnected(device);
            }
        } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)
                && state == BluetoothProfile.STATE_DISCONNECTED && device != null) {
            onDisconnected(device);
        }
    }

    /** LE audio play state from the setting "bluetooth_lea_playing_st": 1 is playing. */
    public void setPlayState(int playState) {
        leaPlaying = playState == 1;
    }

    /** A device the intercom (or the system) disconnected no longer plays or holds a call. */
    public void onDisconnected(BluetoothDevice device) {
        // Headset state is cleared only when the disconnected device is the tracked headset. If no
        // headset is tracked, the null address never matches a real device's address.
        if (device != null && TextUtils.equals(device.getAddress(), headsetAddress)) {
            headsetAddress = null;
            headsetAudioConnected = false;
        }
        // A2DP playing is cleared for any disconnected device, whether or not it was the one
        // playing; leaPlaying is left to the setting observer.
        a2dpPlaying = false;
    }

    /** True while an A2DP or headset device other than the intercom peer is connected. */
    public boolean hasOtherDeviceConnected() {
        // This short-circuits, and a proxy that is still null (service not yet bound, or unbound)
        // counts as no device.
        return hasConnected(a2dpProxy) || hasConnected(headsetProxy);
    }

    private static boolean hasConnected(BluetoothProfile proxy) {
        if (proxy == null) {
            return false;
        }
        // The proxy is queried live on each call; a null or empty list both give false.
        List<BluetoothDevice> devices = proxy.getConnectedDevices();
        return devices != null && !devices.isEmpty();
    }
}
