package callback;

import vivo.util.VLog;

import walkietalkie.bluetooth.gatt.BleConnectionManager;

/**
 * What the codec state machine calls back on its connection: target is the BleConnectionManager
 * that owns the machine; requestCodecChange asks the peer to switch to a codec configuration.
 */
public final class CodecCallback {
    /**
     * Stored as Object but cast to BleConnectionManager on each request; any other type fails
     * there.
     */
    public final Object target;

    public CodecCallback(Object target) {
        this.target = target;
    }

    public final void requestCodecChange(int codecConf) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "request change codec 0x" + Integer.toHexString(codecConf));
        // The codec conf is combined with request opcode 0xa, so 0x100 goes out as 0x10a.
        ((BleConnectionManager) target).sendConnectData(null, null, codecConf | 0xa);
    }
}
