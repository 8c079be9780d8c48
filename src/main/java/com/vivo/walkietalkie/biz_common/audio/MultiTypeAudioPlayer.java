/*
 * Plays a local audio file through a streaming 8 kHz mono 16-bit AudioTrack on the calling thread,
 * choosing the source by file extension. Raw PCM is read in 1280-byte blocks, AMR is read in
 * 52-byte blocks and decoded, and a MultiType container is read record by record through
 * MultiTypeAudioFile. play sets up the source, then loops reading, fading and writing PCM until
 * the source ends or playing is cleared. release can end that loop from another thread and frees
 * the track, stream, decoder and container.
 */
package com.vivo.walkietalkie.biz_common.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.compose.runtime.ByteOrderInts;
import androidx.preference.CommonCalls;

import com.vivo.libbase.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class MultiTypeAudioPlayer {
    /**
     * Estimated length in ms; totalBytes is this times 16, the PCM byte count used to place the
     * fade.
     */
    public int audioDuration;
    public AudioTrack audioTrack;
    public MultiTypeAudioFile audioFile;
    /**
     * PCM bytes handed to the track so far, compared with totalBytes to find the fade region.
     */
    public int bytesWritten;
    public FileInputStream fileStream;
    public MultiTypeAudioDecoder frameCodec;
    public byte[] frameBuffer;
    /**
     * Volatile, so release on another thread can stop the play loop.
     */
    public volatile boolean playing;
    /**
     * 1 raw PCM, 2 AMR, 3 MultiType; on a new instance any other extension leaves 0, no source
     * yields data, and the loop ends on its first pass.
     */
    public int sourceType;
    public int totalBytes;

    public final void release() {
        LogUtils.debug("MultiTypeAudioPlayer", "release");
        // Clearing playing first lets a running play loop exit after its current frame.
        this.playing = false;
        AudioTrack audioTrack2 = this.audioTrack;
        if (audioTrack2 != null) {
            audioTrack2.pause();
            this.audioTrack.flush();
            this.audioTrack.stop();
            this.audioTrack.release();
        }
        FileInputStream fileInputStream = this.fileStream;
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                LogUtils.error("MultiTypeAudioPlayer", "release e:" + e.getMessage());
            }
        }
        MultiTypeAudioDecoder multiTypeAudioDecoder = this.frameCodec;
        if (multiTypeAudioDecoder != null) {
            multiTypeAudioDecoder.release();
        }
        MultiTypeAudioFile multiTypeAudioFile = this.audioFile;
        if (multiTypeAudioFile != null) {
            multiTypeAudioFile.close();
        }
    }

    /**
     * Parameter bufferSize is the AudioTrack buffer size in bytes. The track is 8 kHz, mono, 16-bit PCM in
     * streaming mode.
     */
    public final void play(int bufferSize, String filePath) {
        LogUtils.debug("MultiTypeAudioPlayer", "play filePath = ".concat(filePath));
        this.playing = true;
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        this.audioTrack.play();
        // an empty file or a failed open skips the rest of the setup
        initAudioInfo:
        {
            try {
                if (filePath.endsWith(".pcm")) {
                    // A .pcm file has 16 bytes per ms, e.g. 32000 bytes give 2000 ms; an empty
                    // file skips the setup.
                    this.audioDuration = (int) (new File(filePath).length() / 16);
                    if (this.audioDuration == 0) {
                        break initAudioInfo;
                    }
                    this.fileStream = new FileInputStream(filePath);
                    // 1280 bytes are 640 samples, or 80 ms per read.
                    this.frameBuffer = new byte[1280];
                    this.sourceType = 1;
                } else if (filePath.endsWith(".amr")) {
                    // The AMR estimate counts 80 ms per 52-byte frame, e.g. a 5200-byte file gives
                    // 8000 ms.
                    this.audioDuration = (int) ((new File(filePath).length() * 80) / 52);
                    if (this.audioDuration == 0) {
                        break initAudioInfo;
                    }
                    this.fileStream = new FileInputStream(filePath);
                    this.frameBuffer = new byte[52];
                    this.frameCodec = new MultiTypeAudioDecoder();
                    this.sourceType = 2;
                } else if (filePath.endsWith(".MultiType")) {
                    // Duration comes from the container header, and is 0 when the header was short
                    // or rejected.
                    this.audioFile = new MultiTypeAudioFile(filePath, 1);
                    this.audioDuration = this.audioFile.duration;
                    this.sourceType = 3;
                }
                this.totalBytes = this.audioDuration * 16;
                StringBuilder sb = new StringBuilder("initAudioInfo audioDuration = ");
                CommonCalls.logValueAppended(this.audioDuration, sb, "MultiTypeAudioPlayer");
            } catch (IOException e) {
                LogUtils.error("MultiTypeAudioPlayer", "initAudioInfo e:" + e.getMessage());
            }
        }
        while (this.playing) {
            int source = this.sourceType;
            byte[] pcm = null;
            if (source == 1 || source == 2) {
                try {
                    int read = this.fileStream.read(this.frameBuffer);
                    // End of stream leaves pcm null, which ends the loop. A short final read is
                    // trimmed to the bytes actually read.
                    if (read <= 0) {
                        pcm = null;
                    } else if (read != this.frameBuffer.length) {
                        pcm = Arrays.copyOf(this.frameBuffer, read);
                    } else {
                        pcm = this.frameBuffer;
                    }
                    if (pcm != null) {
                        if (this.sourceType != 1) {
                            // AMR blocks are decoded as type 1 by this player's own decoder.
                            pcm = this.frameCodec.decodeAudio(1, pcm);
                        }
                    }
                } catch (IOException e2) {
                    LogUtils.error("MultiTypeAudioPlayer", "nextFrame e:" + e2.getMessage());
                }
            } else if (source == 3) {
                MultiTypeAudioFile multiTypeAudioFile = this.audioFile;
                if (multiTypeAudioFile.mode != 1) {
                    LogUtils.warn("MultiTypeAudioFile", "readNextFrame not support opt");
                } else {
                    InputStream inputStream = multiTypeAudioFile.inputStream;
                    if (inputStream != null) {
                        // each frame: 4-byte type, 4-byte length, then the payload
                        byte[] header = new byte[8];
                        try {
                            // A header read shorter than 8 bytes ends playback.
                            if (inputStream.read(header) >= 8) {
                                int frameType = ByteOrderInts.readInt(header, 0, ByteOrder.BIG_ENDIAN);
                                int frameLength = ByteOrderInts.readInt(header, 4, ByteOrder.BIG_ENDIAN);
                                // Frames over 1 MiB or shorter than their declared length leave
                                // pcm null, which ends playback.
                                if (frameLength >= 0 && frameLength <= 1048576) {
                                    byte[] frame = new byte[frameLength];
                                    if (multiTypeAudioFile.inputStream.read(frame) == frameLength) {
                                        // Each record's type selects how its payload is decoded.
                                        pcm = multiTypeAudioFile.frameCodec.decodeAudio(frameType, frame);
                                    }
                                }
                            }
                        } catch (IOException e3) {
                            LogUtils.error("MultiTypeAudioFile", "nextFrame e:" + e3.getMessage());
                        }
                    }
                }
            }
            // A null frame ends playback; an empty decoded frame is skipped and the loop
            // continues.
            if (pcm == null) {
                break;
            } else if (pcm.length != 0) {
                // fade out over the last 2560 bytes of the track
                if (this.audioDuration > 320) {
                    int length = pcm.length;
                    int position = this.bytesWritten;
                    // Nothing in the first 2560 bytes written is faded.
                    if (position >= 2560) {
                        int fadeStart = this.totalBytes - 2560;
                        if (position + length > fadeStart) {
                            int fadeOffset;
                            // A block straddling fadeStart is faded from the point where it enters
                            // the region; a block fully inside starts at its distance past
                            // fadeStart.
                            if (position < fadeStart) {
                                position = length - (fadeStart - position);
                                fadeOffset = 0;
                            } else {
                                // E.g. totalBytes 128000 gives fadeStart 125440, so a block
                                // starting at 126080 gets fadeOffset 640 and its first sample is
                                // scaled by 1 - 640/2560 = 0.75.
                                fadeOffset = position - fadeStart;
                                position = 0;
                            }
                            while (position < pcm.length) {
                                // Samples are read as little-endian byte pairs, and the gain falls
                                // linearly with the byte distance into the fade region.
                                short s = (short) (((short) ((pcm[position + 1] << 8) | (pcm[position] & 255))) * (1.0f - ((fadeOffset + position) / 2560.0f)));
                                pcm[position + 1] = (byte) (s >> 8);
                                pcm[position] = (byte) (s & 255);
                                position += 2;
                            }
                        }
                    }
                }
                this.audioTrack.write(pcm, 0, pcm.length);
                this.bytesWritten += pcm.length;
            }
        }
        try {
            // stop throws IllegalStateException if release already released the track; the
            // exception is logged.
            this.audioTrack.stop();
        } catch (IllegalStateException e4) {
            LogUtils.error("MultiTypeAudioPlayer", "stop e:" + e4.getMessage());
        }
        this.playing = false;
        LogUtils.debug("MultiTypeAudioPlayer", "play finish");
    }
}
