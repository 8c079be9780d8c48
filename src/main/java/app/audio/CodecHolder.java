package app.audio;

import android.media.MediaCodec;

import java.util.HashSet;

public final class CodecHolder {

    /**
     * This lock is meant to guard activeCodecs, since HashSet itself is not synchronized.
     */
    public static final Object              lock         = new Object();
    public static final HashSet<MediaCodec> activeCodecs = new HashSet<MediaCodec>();
    public              MediaCodec          codec;
}
