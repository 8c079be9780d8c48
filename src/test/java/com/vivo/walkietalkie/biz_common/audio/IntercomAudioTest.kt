package com.vivo.walkietalkie.biz_common.audio

import android.Manifest
import android.app.Application
import app.audio.CodecConf
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaCodec

/**
 * Robolectric supplies the framework classes; audio input, output and codecs are its shadows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntercomAudioTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** The platform's AMR-NB codecs ("audio/3gpp") stand in as pass-through codecs: no native codec runs here. */
    @Before
    fun amrCodecs() {
        // Each codec copies its input buffer to its output unchanged, so sizes and bytes below can
        // be checked against the PCM fed in. The 8192-byte buffers hold a whole 640-byte frame.
        val passThrough = ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) }
        ShadowMediaCodec.addEncoder("audio/3gpp", passThrough)
        ShadowMediaCodec.addDecoder("audio/3gpp", passThrough)
    }

    /**
     * Record (AudioRecord), encode as AMR (conf 1, MediaCodec), store as record_*.MultiType.
     */
    @Test
    fun recordedVoiceIsEncodedAndStored() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // getFilePath and initAudio use this context, so it is set before either is called.
        IntercomAudioManager.applicationContext = app
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // A fixed, non-zero pattern, so a written frame can't pass for an empty buffer.
                // Returning the full size fills every read.
                for (i in 0 until sizeInBytes) audioData[offsetInBytes + i] = (i * 7).toByte()
                return sizeInBytes
            }
        })
        IntercomAudioManager.initAudio()
        // initAudio has created the recorder by now, given the permission granted above. The !!
        // fails the test if it has not.
        val record = IntercomAudioManager.audioRecord!!
        record.startRecording()
        IntercomAudioManager.recordStartTime = System.currentTimeMillis()
        val name = IntercomAudioManager.buildRecordFileName()
        assertTrue(name, name.startsWith("record_") && name.endsWith(".MultiType"))
        val file = MultiTypeAudioFile(IntercomAudioManager.getFilePath(name), 2)
        val buffer = ByteArray(640)
        // read returns the byte count, and copyOf trims the frame to it. Conf 1 is AMR at 4750
        // (see codecConfSelectsCodecAndRate).
        repeat(10) { file.encodeAndWrite(1, buffer.copyOf(record.read(buffer, 0, buffer.size))) }
        file.close()
        // 10 reads of 640 bytes of 8 kHz 16-bit PCM: 400 ms, written into the header on close.
        RandomAccessFile(IntercomAudioManager.getFilePath(name), "r").use {
            // The voice-file marker that opens every file. A file without it gets no decoder (see
            // foreignFileIsRefused).
            assertEquals(0x08080801, it.readInt())
            // One read is 640 / 2 = 320 samples at 8000 Hz, which is 40 ms, so ten reads make 400.
            assertEquals(400, it.readInt())
            assertTrue(it.length() > 16)
        }

        // Playing it back (IntercomAudioManager.playAudio -> MultiTypeAudioPlayer) logs through android.util.Log
        // (CommonCalls.logValueAppended), which fails in this Robolectric setup (Log.println_native unshadowed); the received-frame
        // test below covers decode and play.
    }

    /** A peer's voice frames (conf 1) are stored as receive_*.MultiType and played; the empty end frame closes the file. */
    @Test
    fun receivedFramesAreStoredAndPlayed() {
        IntercomAudioManager.applicationContext = app
        val played = ByteArrayOutputStream()
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played.write(data) }
        // Reset, so nothing left by the record test leaks into the receive file.
        IntercomAudioManager.recordStartTime = 0L
        repeat(5) { IntercomAudioManager.playReceivedFrame(ByteArray(640) { i -> (i * 3).toByte() }, 1) }
        // Taken while the receive file is open, before the empty frame below closes it.
        val name = IntercomAudioManager.buildReceiveFileName()
        IntercomAudioManager.playReceivedFrame(ByteArray(0), 1)
        assertTrue(name, name.startsWith("receive_"))
        RandomAccessFile(IntercomAudioManager.getFilePath(name), "r").use {
            assertEquals(0x08080801, it.readInt())
            assertTrue(it.readInt() > 0)
            // 16 header bytes, then 8 bytes before each 640-byte frame: 16 + 5 × 648 = 3256. The
            // empty end frame adds nothing.
            assertEquals(16L + 5 * (8 + 640), it.length())
        }
        assertTrue(played.size() > 0)
        assertEquals(0, IntercomAudioManager.voiceDecodeType)
    }

    /** The first frame a decoder gets is played at once, though its codec first reports the output format. */
    @Test
    fun theFirstFrameIsDecodedAtOnce() {
        val frame = ByteArray(640) { i -> (i * 5).toByte() }
        val decoder = MultiTypeAudioDecoder()
        // Equality proves the pass-through frame came back on the first call. It was not swallowed
        // by the codec's format-change report.
        assertEquals(frame.toList(), decoder.decodeAudio(1, frame).toList())
        decoder.release()
    }

    /** The packed conf: codec in bits 8-10 (0 AMR, 1 Codec2), rate index in bits 11-13; other codecs are refused. */
    @Test
    fun codecConfSelectsCodecAndRate() {
        // 1 has bits 8-10 and 11-13 clear, so it means AMR at rate index 0, which is 4750.
        val amr = CodecConf.fromCodecConf(1)
        assertEquals(0, amr.type)
        assertEquals(4750, amr.rate)
        // 0x101 sets bit 8, giving codec 1 (Codec2) with rate index 0, which is 1600.
        val codec2 = CodecConf.fromCodecConf(0x101)
        assertEquals(1, codec2.type)
        assertEquals(1600, codec2.rate)
        // 0x201 puts 2 in bits 8-10, and there is no codec 2.
        assertThrows(IllegalArgumentException::class.java) { CodecConf.fromCodecConf(0x201) }
    }

    /** A file that does not start with the voice-file marker is opened without a decoder. */
    @Test
    fun foreignFileIsRefused() {
        val other = File(app.filesDir, "receive_other.MultiType")
        // 32 bytes of 0x7f, so the first int can't match the marker.
        other.writeBytes(ByteArray(32) { 0x7f })
        assertNull(MultiTypeAudioFile(other.path, 1).frameCodec)
    }
}
