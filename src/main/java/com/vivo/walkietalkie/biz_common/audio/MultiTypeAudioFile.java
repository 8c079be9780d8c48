/*
 * Reads and writes a container of tagged audio frames behind a 16-byte header: a 4-byte big-endian
 * marker, a 4-byte big-endian duration in milliseconds and 8 zero bytes. The header is followed by
 * records, each a 4-byte type, a 4-byte length and the payload. The constructor picks read mode 1
 * or write mode 2. Read mode opens the stream and leaves it just past the header. Write mode
 * recreates the file and writes a header with duration 0. In write mode, encodeAndWrite and
 * writeAndDecode append records and add to duration, and close then patches the real duration into
 * the header, so close must run before the file is read back. Codec state created on first use is
 * freed by close.
 */
package com.vivo.walkietalkie.biz_common.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.compose.runtime.ByteOrderInts;

import app.audio.CodecConf;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkiesdk.audio.codec2.Codec2;

import kotlin.collections.unsigned.DumpText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

public final class MultiTypeAudioFile {
    /**
     * Created by the first encodeAndWrite call and kept across calls, holding the AMR-NB encoder
     * and the Codec2 context with its frame sizes; close frees both.
     */
    public AudioDecoderState decoderState;
    /**
     * Milliseconds of audio, counted as 16 bytes of PCM per millisecond (8 kHz, 16-bit, mono);
     * read from the header in mode 1, accumulated in mode 2 and written back by close.
     */
    public int duration;
    /**
     * Output file, set only in mode 2 and cleared by close.
     */
    public RandomAccessFile file;
    /**
     * Frame decoder; in mode 1 it exists only when the header check passed.
     */
    public MultiTypeAudioDecoder frameCodec;
    /**
     * Read-mode stream; after construction it sits at the first frame record, and
     * MultiTypeAudioPlayer reads records from it directly.
     */
    public InputStream inputStream;
    /**
     * 1 for reading, 2 for writing, 0 after close; the write methods check for 2 and return null
     * otherwise.
     */
    public int mode = 0;

    public MultiTypeAudioFile(String path, int mode) {
        // Read mode: a missing file leaves inputStream null and duration 0 without an error.
        if (mode == 1) {
            File audioFile = new File(path);
            if (audioFile.exists()) {
                try {
                    InputStream newInputStream = Files.newInputStream(audioFile.toPath());
                    this.inputStream = newInputStream;
                    this.duration = 0;
                    byte[] header = new byte[16];
                    // A file shorter than the header has its stream closed and gets no frame
                    // decoder.
                    if (newInputStream.read(header) != 16) {
                        this.inputStream.close();
                    } else {
                        int marker = ByteOrderInts.readInt(header, 0, ByteOrder.BIG_ENDIAN);
                        // The marker must share at least one bit with the mask and have a low byte
                        // of 0 or 1; otherwise the stream stays open but no decoder is made.
                        if ((marker & 134744064) == 0 || (marker & 255) > 1) {
                            LogUtils.warn("MultiTypeAudioFile", "initWithLocalFile not support File firstNum = " + marker);
                        } else {
                            // Bytes 4 to 7 hold the duration that close wrote; bytes 8 to 15 are
                            // read past and ignored.
                            this.duration = ByteOrderInts.readInt(header, 4, ByteOrder.BIG_ENDIAN);
                            this.frameCodec = new MultiTypeAudioDecoder();
                        }
                    }
                } catch (IOException e) {
                    LogUtils.error("MultiTypeAudioFile", "initMultiTypeFile e:" + e.getMessage());
                }
            }
        } else if (mode == 2) {
            File audioFile = new File(path);
            if (audioFile.exists()) {
                // The existing file is deleted because "rw" mode does not truncate, so old records
                // past the new header would otherwise remain.
                audioFile.delete();
            }
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(path, "rw");
                this.file = randomAccessFile;
                randomAccessFile.write(ByteOrderInts.toBytes(134744065, ByteOrder.BIG_ENDIAN));
                this.duration = 0;
                // Duration placeholder at offset 4, overwritten by close with the accumulated
                // total.
                this.file.write(ByteOrderInts.toBytes(0, ByteOrder.BIG_ENDIAN));
                // Eight zero bytes pad the header to the 16 bytes that read mode consumes.
                this.file.write(new byte[8]);
            } catch (IOException e) {
                LogUtils.error("MultiTypeAudioFile", "generateMultiTypeFile e:" + e.getMessage());
            }
        } else {
            // Any other mode throws before mode is stored.
            throw new RuntimeException("MultiTypeAudioFile not support opt mode");
        }
        this.mode = mode;
    }

    /**
     * Finishes a written file by patching the duration, or closes the read stream, then frees
     * codec state; setting mode to 0 makes the write methods return null afterwards.
     */
    public final void close() {
        if (this.mode == 2) {
            RandomAccessFile randomAccessFile = this.file;
            if (randomAccessFile != null) {
                try {
                    // Offset 4 is the header's duration slot, so the frame records already written
                    // are left untouched.
                    randomAccessFile.seek(4);
                    this.file.write(ByteOrderInts.toBytes(this.duration, ByteOrder.BIG_ENDIAN));
                    this.file.close();
                } catch (IOException e) {
                    LogUtils.error("MultiTypeAudioFile", "close e:" + e.getMessage());
                } catch (Throwable th) {
                    // On an unexpected error the field is cleared before rethrowing; after a
                    // logged IOException it is cleared below.
                    this.file = null;
                    throw th;
                }
                this.file = null;
            }
        } else if (this.mode == 1) {
            InputStream inputStream2 = this.inputStream;
            if (inputStream2 != null) {
                try {
                    inputStream2.close();
                } catch (Exception e2) {
                    LogUtils.error("MultiTypeAudioFile", "close e:" + e2.getMessage());
                } catch (Throwable th2) {
                    this.inputStream = null;
                    throw th2;
                }
                this.inputStream = null;
            }
        }
        this.mode = 0;
        MultiTypeAudioDecoder multiTypeAudioDecoder = this.frameCodec;
        if (multiTypeAudioDecoder != null) {
            multiTypeAudioDecoder.release();
        }
        AudioDecoderState audioDecoderState = this.decoderState;
        if (audioDecoderState != null) {
            // Teardown errors from the encoder are logged at debug level, and the reference is
            // dropped either way.
            MediaCodec mediaCodec = audioDecoderState.amrNbCodec;
            if (mediaCodec != null) {
                try {
                    mediaCodec.flush();
                    audioDecoderState.amrNbCodec.stop();
                    audioDecoderState.amrNbCodec.release();
                } catch (Exception e3) {
                    LogUtils.debug("MultiTypeAudioEncode", "amrNbRelease err : " + e3.getMessage());
                }
                audioDecoderState.amrNbCodec = null;
            }
            long codec2Context = audioDecoderState.codec2Context;
            // Zero means no Codec2 context; resetting the sizes to 0 restores the state that the
            // creation check in encodeAndWrite looks for.
            if (codec2Context != 0) {
                Codec2.destroy(codec2Context);
                audioDecoderState.codec2Context = 0;
                audioDecoderState.codec2SamplesPerFrame = 0;
                audioDecoderState.codec2FrameBytes = 0;
            }
        }
    }

    /**
     * Encodes 16-bit PCM with the codec selected by audioType and appends the result as a frame tagged
     * with audioType. It returns the encoded bytes, an empty array on any failure or unsupported type, and
     * null when not in write mode.
     */
    public final byte[] encodeAndWrite(int audioType, byte[] pcm) {
        byte[] encoded;
        if (this.mode != 2) {
            LogUtils.warn("MultiTypeAudioFile", "encodeAndWrite not support opt");
            return null;
        }
        // Codec state persists across calls, so the AMR encoder and the Codec2 context are each
        // created once per file.
        if (this.decoderState == null) {
            this.decoderState = new AudioDecoderState();
        }
        AudioDecoderState audioDecoderState = this.decoderState;
        CodecConf codecConf;
        try {
            // A failing lookup is logged and handled like an unsupported type, giving an empty
            // result.
            codecConf = CodecConf.fromCodecConf(audioType);
        } catch (Exception e) {
            DumpText.logError(e, new StringBuilder("decodeWithType err = "), "MultiTypeAudioEncode");
            codecConf = null;
        }
        if (codecConf == null) {
            encoded = new byte[0];
        } else if (codecConf.type == 0) {
            if (pcm == null || pcm.length == 0) {
                encoded = new byte[0];
            } else {
                // The encoder is made on first use; a failed setup leaves it null, and each later
                // call tries again.
                if (audioDecoderState.amrNbCodec == null) {
                    try {
                        MediaFormat createAudioFormat = MediaFormat.createAudioFormat("audio/3gpp", 8000, 1);
                        createAudioFormat.setInteger("bitrate", 4750);
                        createAudioFormat.setInteger("channel-mask", 16);
                        audioDecoderState.amrNbCodec = MediaCodec.createEncoderByType("audio/3gpp");
                        audioDecoderState.amrNbCodec.configure(createAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                        audioDecoderState.amrNbCodec.start();
                    } catch (Exception e) {
                        DumpText.logError(e, new StringBuilder("initAmrNb err ="), "MultiTypeAudioEncode");
                        audioDecoderState.amrNbCodec = null;
                    }
                }
                if (audioDecoderState.amrNbCodec == null) {
                    LogUtils.error("MultiTypeAudioEncode", "amrNbDecode amrNbCodec is null");
                    encoded = new byte[0];
                } else {
                    // output accumulates the encoded bytes of this call in one 4096-byte array,
                    // allocated when the first output buffer arrives.
                    byte[] output = null;
                    int outputLength = 0;
                    int inputOffset = 0;
                    while (inputOffset < pcm.length) {
                        // PCM is fed in chunks of at most 2048 bytes, e.g. 5000 bytes go in as
                        // 2048, 2048 and 904.
                        int chunkSize = Math.min(2048, pcm.length - inputOffset);
                        ByteBuffer[] inputBuffers = audioDecoderState.amrNbCodec.getInputBuffers();
                        ByteBuffer[] outputBuffers = audioDecoderState.amrNbCodec.getOutputBuffers();
                        // Waits up to 10 ms (the timeout is in microseconds) for a free input
                        // buffer.
                        int dequeueInputBuffer = audioDecoderState.amrNbCodec.dequeueInputBuffer(10000);
                        // input only advances once a buffer has been queued
                        if (dequeueInputBuffer >= 0) {
                            ByteBuffer byteBuffer = inputBuffers[dequeueInputBuffer];
                            byteBuffer.clear();
                            byteBuffer.put(pcm, inputOffset, chunkSize);
                            audioDecoderState.amrNbCodec.queueInputBuffer(dequeueInputBuffer, 0, chunkSize, 0, 0);
                            inputOffset += chunkSize;
                        }
                        // After each input attempt, output is drained until no buffer is ready
                        // within 10 ms; format and buffer-set changes are passed over, and a
                        // buffer-set change also refetches the array.
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        int dequeueOutputBuffer = audioDecoderState.amrNbCodec.dequeueOutputBuffer(bufferInfo, 10000);
                        while (dequeueOutputBuffer >= 0 || dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            if (dequeueOutputBuffer < 0) {
                                if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                    outputBuffers = audioDecoderState.amrNbCodec.getOutputBuffers();
                                }
                                dequeueOutputBuffer = audioDecoderState.amrNbCodec.dequeueOutputBuffer(bufferInfo, 10000);
                                continue;
                            }
                            if (output == null) {
                                output = new byte[4096];
                            }
                            ByteBuffer byteBuffer2 = outputBuffers[dequeueOutputBuffer];
                            byteBuffer2.position(bufferInfo.offset);
                            byteBuffer2.limit(bufferInfo.offset + bufferInfo.size);
                            byte[] chunk = new byte[bufferInfo.size];
                            byteBuffer2.get(chunk);
                            System.arraycopy(chunk, 0, output, outputLength, bufferInfo.size);
                            outputLength += bufferInfo.size;
                            byteBuffer2.clear();
                            audioDecoderState.amrNbCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
                            dequeueOutputBuffer = audioDecoderState.amrNbCodec.dequeueOutputBuffer(bufferInfo, 10000);
                        }
                    }
                    // The result is trimmed to the bytes produced, or is empty when the encoder
                    // emitted nothing.
                    if (outputLength == 0) {
                        encoded = new byte[0];
                    } else {
                        encoded = new byte[outputLength];
                        System.arraycopy(output, 0, encoded, 0, outputLength);
                    }
                }
            }
        } else if (codecConf.type == 1) {
            if (pcm == null || pcm.length == 0) {
                encoded = new byte[0];
            } else {
                // On first use this creates the Codec2 context, caches samples per frame and bytes
                // per encoded frame, and records the native byte order used to read the samples.
                if (audioDecoderState.codec2Context == 0) {
                    audioDecoderState.codec2Context = Codec2.create(2);
                    audioDecoderState.codec2SamplesPerFrame = Codec2.getSamplesPerFrame(audioDecoderState.codec2Context);
                    audioDecoderState.codec2FrameBytes = Codec2.getBitsSize(audioDecoderState.codec2Context);
                    ByteOrderInts endianHolder = new ByteOrderInts();
                    endianHolder.bigEndian = false;
                    endianHolder.bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
                    audioDecoderState.runtimeHolder = endianHolder;
                }
                if (audioDecoderState.codec2Context == 0) {
                    LogUtils.debug("walkietalkiesdk_AudioDecoder", "decodeCodec2 got invalid codec2 context.");
                    encoded = new byte[0];
                } else {
                    ByteOrderInts endianHolder2 = audioDecoderState.runtimeHolder;
                    // convert the PCM bytes to 16-bit samples in native byte order
                    int sampleCount = pcm.length / 2;
                    short[] samples = new short[sampleCount];
                    for (int sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++) {
                        byte[] sampleBytes = new byte[2];
                        for (int k = 0; k < 2; k++) {
                            sampleBytes[k] = pcm[sampleIndex * 2 + k];
                        }
                        short s;
                        // In big-endian order byte 0 is the high byte; otherwise the bytes are
                        // combined from index 1 down, so {0x34, 0x12} gives 0x1234.
                        if (endianHolder2.bigEndian) {
                            s = 0;
                            for (int k = 0; k < 2; k++) {
                                s = (short) ((short) (s << 8) | sampleBytes[k] & 0xff);
                            }
                        } else {
                            s = 0;
                            for (int k = 1; k >= 0; k--) {
                                s = (short) ((short) (s << 8) | sampleBytes[k] & 0xff);
                            }
                        }
                        samples[sampleIndex] = s;
                    }
                    // Samples are zero-padded to whole frames: 500 samples at 320 per frame give 2
                    // frames, 640 samples and 2 × frameBytes output bytes.
                    int frameCount = (int) Math.ceil(sampleCount * 1.0 / audioDecoderState.codec2SamplesPerFrame);
                    short[] paddedSamples = Arrays.copyOf(samples, audioDecoderState.codec2SamplesPerFrame * frameCount);
                    encoded = new byte[frameCount * audioDecoderState.codec2FrameBytes];
                    int outIndex = 0;
                    for (int frameStart = 0; frameStart < paddedSamples.length; frameStart += audioDecoderState.codec2SamplesPerFrame) {
                        short[] frameSamples = Arrays.copyOfRange(paddedSamples, frameStart, audioDecoderState.codec2SamplesPerFrame + frameStart);
                        char[] frameBits = new char[audioDecoderState.codec2FrameBytes];
                        Codec2.encode(audioDecoderState.codec2Context, frameSamples, frameBits);
                        for (int k2 = 0; k2 < frameBits.length; k2++) {
                            // Each char from Codec2.encode carries one byte, so only its low 8
                            // bits are kept.
                            encoded[outIndex] = (byte) (frameBits[k2] & 255);
                            outIndex++;
                        }
                    }
                }
            }
        } else {
            LogUtils.info("MultiTypeAudioEncode", "decodeWithType unsupported audio type : " + audioType);
            encoded = new byte[0];
        }
        // Duration grows by the input PCM length at 16 bytes per ms, e.g. 320 bytes add 20 ms,
        // even when encoding produced nothing.
        this.duration += ((pcm == null ? 0 : pcm.length) * 1000) / 16000;
        try {
            // A record is appended only for non-empty output: type, then length as big-endian
            // ints, then the encoded bytes.
            if (this.file != null && encoded.length > 0) {
                this.file.write(ByteOrderInts.toBytes(audioType, ByteOrder.BIG_ENDIAN));
                this.file.write(ByteOrderInts.toBytes(encoded.length, ByteOrder.BIG_ENDIAN));
                this.file.write(encoded);
            }
        } catch (IOException e2) {
            LogUtils.error("MultiTypeAudioFile", "writeRawPCMFrame e:" + e2.getMessage());
        }
        return encoded;
    }

    /**
     * Decodes an already encoded frame to PCM for the caller and appends the original frame, not
     * the PCM, as a record; duration grows by the length of the decoded PCM.
     */
    public final byte[] writeAndDecode(int audioType, byte[] frame) {
        // Outside write mode, or for an empty frame, it returns null and writes nothing.
        if (this.mode != 2 || frame.length == 0) {
            LogUtils.warn("MultiTypeAudioFile", "writeAndDecode not support opt");
            return null;
        }
        if (this.frameCodec == null) {
            this.frameCodec = new MultiTypeAudioDecoder();
        }
        byte[] decodeAudio = this.frameCodec.decodeAudio(audioType, frame);
        // Here the duration comes from the output, e.g. 640 decoded bytes add 40 ms.
        this.duration += (decodeAudio.length * 1000) / 16000;
        try {
            // Unlike encodeAndWrite, the record is written even when decoding returned an empty
            // array.
            if (this.file != null) {
                this.file.write(ByteOrderInts.toBytes(audioType, ByteOrder.BIG_ENDIAN));
                this.file.write(ByteOrderInts.toBytes(frame.length, ByteOrder.BIG_ENDIAN));
                this.file.write(frame);
            }
            return decodeAudio;
        } catch (IOException e) {
            LogUtils.error("MultiTypeAudioFile", "writeAudioFrame e:" + e.getMessage());
        }
        // A write failure is logged, and the decoded PCM is still returned.
        return decodeAudio;
    }
}
