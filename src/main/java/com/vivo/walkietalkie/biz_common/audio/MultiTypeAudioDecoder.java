/*
 * Decodes encoded audio into raw 16-bit sample bytes, picking AMR-NB through a platform MediaCodec
 * or codec2 through native calls according to the CodecConf type derived from the audio type. Each
 * decoder is created lazily on the first non-empty input of its type and kept in fields for reuse,
 * so an instance carries state between calls until release() frees both. An unknown type, a failed
 * CodecConf lookup, empty or null input, or a failed decoder setup returns an empty array rather
 * than null.
 */
package com.vivo.walkietalkie.biz_common.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.preference.CommonCalls;

import app.audio.CodecConf;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkiesdk.audio.codec2.Codec2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class MultiTypeAudioDecoder {
    /**
     * Native codec2 handle. A value of 0 means not created; it is checked before each codec2
     * decode and reset by release.
     */
    public long codec2Context;
    /**
     * Encoded bytes per codec2 frame, read from the native context once when it is created.
     */
    public int codec2FrameBytes;
    public int codec2SamplesPerFrame;
    /**
     * This is null until the first AMR decode, after a failed setup, or after release.
     */
    public MediaCodec amrNbCodec;

    public final byte[] decodeAudio(int audioType, byte[] data) {
        CodecConf codecConf;
        try {
            // Any exception from the lookup is logged and gives an empty array.
            codecConf = CodecConf.fromCodecConf(audioType);
        } catch (Exception e) {
            kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder("decodeWithType err = "), "MultiTypeAudioDecode");
            return new byte[0];
        }
        int codecType = codecConf.type;
        // Type 0 is decoded as AMR-NB ("audio/3gpp") at 8000 Hz, mono.
        if (codecType == 0) {
            byte[] result;
            if (data != null && data.length != 0) {
                byte[] outArray = null;
                if (this.amrNbCodec == null) {
                    try {
                        MediaFormat mediaFormat = MediaFormat.createAudioFormat("audio/3gpp", 8000, 1);
                        mediaFormat.setInteger("channel-mask", 16);
                        MediaCodec decoder = MediaCodec.createDecoderByType("audio/3gpp");
                        this.amrNbCodec = decoder;
                        // If any setup step throws, the field is reset to null, so the next AMR
                        // call tries to build the decoder again.
                        decoder.configure(mediaFormat, null, null, 0);
                        this.amrNbCodec.start();
                    } catch (Exception e) {
                        kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder("initAmrNb err ="), "MultiTypeAudioDecode");
                        this.amrNbCodec = null;
                    }
                    if (this.amrNbCodec != null) {
                        LogUtils.debug("MultiTypeAudioDecode", "initAmrNb output format=" + this.amrNbCodec.getOutputFormat());
                    }
                }
                if (this.amrNbCodec == null) {
                    LogUtils.error("MultiTypeAudioDecode", "amrNbDecode amrNbCodec is null");
                    result = new byte[0];
                } else {
                    int length = data.length;
                    int inputOffset = 0;
                    int outLength = 0;
                    // All remaining input is queued into one input buffer at once. If no input
                    // buffer frees up within 10 ms (the timeout is in microseconds), the loop
                    // drains output and tries again.
                    while (inputOffset < length) {
                        int remaining = length - inputOffset;
                        ByteBuffer[] inputBuffers = this.amrNbCodec.getInputBuffers();
                        ByteBuffer[] outputBuffers = this.amrNbCodec.getOutputBuffers();
                        int inputIndex = this.amrNbCodec.dequeueInputBuffer(10000L);
                        if (inputIndex >= 0) {
                            ByteBuffer byteBuffer = inputBuffers[inputIndex];
                            byteBuffer.clear();
                            byteBuffer.put(data, inputOffset, remaining);
                            this.amrNbCodec.queueInputBuffer(inputIndex, 0, remaining, 0L, 0);
                            inputOffset += remaining;
                        }
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        // Draining continues until dequeueOutputBuffer returns some other negative
                        // code, such as INFO_TRY_AGAIN_LATER, waiting up to 10 ms each time. The
                        // format-changed and buffers-changed codes keep the drain going, and the
                        // cached array is refreshed on a buffers change.
                        for (int outputIndex = this.amrNbCodec.dequeueOutputBuffer(bufferInfo, 10000L); outputIndex >= 0 || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED; outputIndex = this.amrNbCodec.dequeueOutputBuffer(bufferInfo, 10000L)) {
                            if (outputIndex < 0) {
                                if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                    outputBuffers = this.amrNbCodec.getOutputBuffers();
                                }
                                continue;
                            }
                            if (outArray == null) {
                                StringBuilder builder = new StringBuilder("decodeV2 bufferInfo.size=");
                                CommonCalls.logValueAppended(bufferInfo.size, builder, "MultiTypeAudioDecode");
                                // Sized from the first output chunk at twice its size; it is
                                // grown below when more output arrives.
                                outArray = new byte[bufferInfo.size * 2];
                            }
                            ByteBuffer byteBuffer2 = outputBuffers[outputIndex];
                            byteBuffer2.position(bufferInfo.offset);
                            byteBuffer2.limit(bufferInfo.offset + bufferInfo.size);
                            byte[] chunk = new byte[bufferInfo.size];
                            byteBuffer2.get(chunk);
                            if (outLength + bufferInfo.size > outArray.length) {
                                // Example: outArray is 640 bytes with 600 filled and a 320-byte
                                // chunk arrives. Since 920 > 640, it grows to max(1280, 920) =
                                // 1280.
                                outArray = Arrays.copyOf(outArray, Math.max(outArray.length * 2, outLength + bufferInfo.size));
                            }
                            System.arraycopy(chunk, 0, outArray, outLength, bufferInfo.size);
                            outLength += bufferInfo.size;
                            byteBuffer2.clear();
                            // Returning the buffer lets the codec reuse it. Without this, the
                            // codec runs out of output buffers.
                            this.amrNbCodec.releaseOutputBuffer(outputIndex, false);
                        }
                    }
                    if (outLength == 0) {
                        result = new byte[0];
                    } else {
                        // Only the filled outLength bytes are copied out, because outArray usually
                        // has spare capacity.
                        result = new byte[outLength];
                        System.arraycopy(outArray, 0, result, 0, outLength);
                    }
                }
            } else {
                result = new byte[0];
            }
            return result;
        }
        // Type 1 uses codec2. The context is created once and its samples-per-frame and frame byte
        // size are cached.
        if (codecType == 1) {
            byte[] result;
            if (data != null && data.length != 0) {
                if (this.codec2Context == 0L) {
                    long context = Codec2.create(2);
                    this.codec2Context = context;
                    this.codec2SamplesPerFrame = Codec2.getSamplesPerFrame(context);
                    this.codec2FrameBytes = Codec2.getBitsSize(this.codec2Context);
                }
                // A zero handle from Codec2.create means no usable context. The field stays 0, so
                // the next call retries creation.
                if (this.codec2Context == 0L) {
                    LogUtils.debug("walkietalkiesdk_AudioDecoder", "decodeCodec2 got invalid codec2 context.");
                    result = new byte[0];
                } else {
                    // Example: if codec2FrameBytes were 8 and 20 bytes arrived, ceil(2.5) = 3
                    // frames. The input is zero-padded to 24 bytes, and the output is 3 ×
                    // samplesPerFrame × 2 bytes.
                    int frameCount = (int) Math.ceil(data.length * 1.0 / this.codec2FrameBytes);
                    // Pad the input to a whole number of codec2 frames
                    byte[] padded = Arrays.copyOf(data, this.codec2FrameBytes * frameCount);
                    int outSize = this.codec2SamplesPerFrame * frameCount * 2;
                    ByteBuffer byteBuffer = ByteBuffer.allocate(outSize);
                    // Each sample is written as 2 bytes in native byte order, so the frames fill
                    // exactly outSize bytes.
                    byteBuffer.order(ByteOrder.nativeOrder());
                    for (int offset = 0; offset < padded.length; offset += this.codec2FrameBytes) {
                        byte[] frame = Arrays.copyOfRange(padded, offset, this.codec2FrameBytes + offset);
                        int samplesPerFrame = this.codec2SamplesPerFrame;
                        short[] samples = new short[samplesPerFrame];
                        Codec2.decode(this.codec2Context, samples, frame);
                        for (int j = 0; j < samplesPerFrame; j++) {
                            byteBuffer.putShort(samples[j]);
                        }
                    }
                    LogUtils.debug("walkietalkiesdk_AudioDecoder", new StringBuilder("decodeCodec2 done, frame ").append(frameCount)
                            .append(", byte int size:").append(data.length).append("(").append(padded.length)
                            .append(") to out size").append(outSize).toString());
                    // array() returns the whole backing buffer, which is outSize long and fully
                    // written.
                    result = byteBuffer.array();
                }
            } else {
                result = new byte[0];
            }
            return result;
        }
        // Types other than 0 and 1 are logged and return an empty array.
        LogUtils.info("MultiTypeAudioDecode", "decodeWithType unsupported audio type : " + audioType);
        return new byte[0];
    }

    /**
     * Frees the codec2 context and zeroes its sizes, then flushes, stops and releases the AMR
     * decoder. Errors there are only logged, and the field is cleared anyway, so a later decode
     * recreates both lazily.
     */
    public final void release() {
        long context = this.codec2Context;
        if (context != 0L) {
            Codec2.destroy(context);
            this.codec2Context = 0L;
            this.codec2SamplesPerFrame = 0;
            this.codec2FrameBytes = 0;
        }
        MediaCodec mediaCodec = this.amrNbCodec;
        if (mediaCodec != null) {
            try {
                mediaCodec.flush();
                this.amrNbCodec.stop();
                this.amrNbCodec.release();
            } catch (Exception e) {
                LogUtils.debug("MultiTypeAudioDecode", "amrNbRelease err : " + e.getMessage());
            }
            this.amrNbCodec = null;
        }
    }
}
