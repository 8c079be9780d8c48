package codec;

/**
 * Told whether the voice decoder is busy; IntercomImpl registers AudioHelper's one in
 * CodecHolder.callbacks while the intercom communication runs.
 */
public interface DecoderBusyCallback {
    /**
     * Receives true when the decoder turns busy and false when it is free again.
     */
    void onDecoderBusy(boolean busy);
}
