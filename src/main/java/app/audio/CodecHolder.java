package app.audio;

import android.media.MediaCodec;

import codec.DecoderBusyCallback;

import java.util.HashSet;

public final class CodecHolder {

    /**
     * This lock is meant to guard callbacks, since HashSet itself is not synchronized.
     */
    public static final Object                       LOCK      = new Object();
    public static final HashSet<DecoderBusyCallback> callbacks = new HashSet<DecoderBusyCallback>();
    public              MediaCodec          codec;
}
