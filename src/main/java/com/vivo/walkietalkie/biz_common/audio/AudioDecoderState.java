/*
 * Mutable holder for decoder state: a runtime holder, an AMR-NB MediaCodec, and a native codec2
 * context with its frame sizes.
 */
package com.vivo.walkietalkie.biz_common.audio;

import android.media.MediaCodec;

import androidx.compose.runtime.ByteOrderInts;

public final class AudioDecoderState {
    public ByteOrderInts runtimeHolder;

    public MediaCodec amrNbCodec;
    public long codec2Context;
    public int codec2SamplesPerFrame;
    public int codec2FrameBytes;
}
