/*
 * Runs the intercom's audio as one shared singleton: it sizes the 8 kHz mono 16-bit record and
 * play buffers from the platform minimums, plays voice frames from the peer live while saving them
 * to a receive file, starts saved-message playback on a background coroutine scope, and keeps mute
 * and speakerphone state. init must run first, because getFilePath and the audio manager depend on
 * the context it stores. initAudio builds the recorder, and playReceivedFrame creates the playback
 * track on demand. recordSession, audioTrack and recordStartTime are shared by playReceivedFrame,
 * stopPlaying and destroyProcesses, and destroyProcesses releases the track and recorder.
 */
package com.vivo.walkietalkie.biz_common.audio

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.media.SoundPool
import android.os.Build
import android.os.VibratorManager

import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

import threadpool.ThreadPoolManager

object IntercomAudioManager {
    private const val LOG_TAG = "IntercomAudioManager"

    val readyState = MutableStateFlow(false)
    /**
     * SupervisorJob keeps one failed child coroutine (playback, mute publishing) from cancelling
     * the others launched on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + ThreadPoolManager.getInstance().getDispatcher(ThreadPoolType.BG))


    var callback: AudioCallback? = null

    @Volatile
    var sessionState = 0

    lateinit var applicationContext: Context
    var isInitialized = false
    var pendingFileName: String? = null
    @JvmField
    var talkStartSoundId: Int? = 0

    // SoundPool sample id of the talk-end tone
    @JvmField
    var talkEndSoundId: Int? = 0

    // SoundPool sample id of the tone for a fault-tolerant press
    @JvmField
    var lostSoundId: Int? = 0

    var isMt6991 = false

    // 录音开始时间
    var recordStartTime: Long = 0L

    // 最后一次更新时间记录
    var lastUpdateTime: Long = 0L

    // 录音中标志
    @JvmField
    @Volatile
    var isRecording = false

    var isPlaying = false

    @JvmField
    var isPlayingTrack = false

    // 扬声器默认开启
    @JvmField
    var speakerOnDefault: Boolean = true

    /**
     * getMinBufferSize returns a negative error code when the format is unsupported, which is why
     * the millisecond values below check for a value greater than zero.
     */
    private val minRecordBufferSize = AudioRecord.getMinBufferSize(
        8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
    )
    val minPlayBufferSize = AudioTrack.getMinBufferSize(
        8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT
    )

    // 配置audio缓存大小
    private val recordBufferMs = if (minRecordBufferSize > 0) {
        // Bytes to milliseconds at 8000 samples/s and 2 bytes per sample, e.g. 640 bytes →
        // 640*1000/8000/2 = 40 ms.
        minRecordBufferSize * 1000 / 8000 / 2
    } else {
        // Fallback duration used when the platform reports no valid minimum.
        40
    }
    val playBufferMs = if (minPlayBufferSize > 0) {
        minPlayBufferSize * 1000 / 8000 / 2
    } else {
        43
    }

    /**
     * Rounds up to whole multiples of the minimum until at least 50 ms is covered, e.g. 40 ms per
     * 640-byte minimum → 50/40 = 1 plus 1 for the remainder → 2*640 = 1280 bytes; a minimum
     * already above 50 ms is used as is.
     */
    private val recordBufferSize = if (recordBufferMs > 50) minRecordBufferSize else (50 / recordBufferMs + ((if (50 % recordBufferMs > 0) 1 else 0))) * minRecordBufferSize
    /**
     * Same rounding up to cover 100 ms, e.g. a 688-byte minimum is 43 ms → 2 plus 1 → 3*688 = 2064
     * bytes.
     */
    val playBufferSize = ((if (100 % playBufferMs > 0) 1 else 0) + 100 / playBufferMs) * minPlayBufferSize
    /**
     * Largest of the play, record and minimum record sizes, in bytes.
     */
    private val maxBufferSize = max(max(playBufferSize.toDouble(), recordBufferSize.toDouble()), minRecordBufferSize.toDouble())
        .toInt()

    @JvmField
    var audioRecord: AudioRecord? = null
    private var audioTrack: AudioTrack? = null
    var gainProc: GainProc? = null
    var audioBuffer: ByteArray? = null
    @JvmField
    var audioManager: AudioManager? = null
    private var recordSession: MultiTypeAudioFile? = null
    @JvmField
    var soundPool: SoundPool? = null
    @JvmField
    var notifySoundPool: SoundPool? = null
    var audioPlayer: MultiTypeAudioPlayer? = null
    @JvmField
    var deviceMonitor: DeviceMonitor? = null

    private var vibratorManager: VibratorManager? = null  // 使用VibratorManager
    var deviceName: String? = null
    private var playJob: Job? = null

    /**
     * One instance, so the unregister calls in stopPlaying and destroyProcesses remove the same
     * callback object.
     */
    @JvmField
    val deviceCallback = AudioDeviceChangeCallback()

    /** Whether the intercom's playback is muted; the screens follow it. */
    val muteStateFlow = MutableStateFlow(false)

    /**
     * Names are resolved against the app's files directory; a missing file counts as not deleted,
     * and the combined result is only logged, never returned.
     */
    fun deleteAudioFiles(context: Context, audioFiles: List<String>) {
        var allDeleted = true
        for (fileName in audioFiles) {
            val file = File(context.filesDir, fileName)
            if (file.exists()) {
                val deleted = file.delete()  // 尝试删除
                if (!deleted) {
                    allDeleted = false
                }
            } else {
                allDeleted = false
            }
        }
        LogUtils.debug(LOG_TAG, "All audio files deleted: $allDeleted, size: ${audioFiles.size}")
    }


    @JvmStatic
    fun ensureSpeakerphoneOn() {
        // Speakerphone is forced on only outside MODE_IN_COMMUNICATION; in that mode the current
        // routing is left alone.
        val manager = audioManager
        if (manager != null && manager.mode != AudioManager.MODE_IN_COMMUNICATION) {
            audioManager?.isSpeakerphoneOn = true
        }
    }

    fun init(application: BaseApplication) {
        applicationContext = application.applicationContext
        audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        deviceMonitor = DeviceMonitor(applicationContext)
    }

    /** Codec type (CodecConf.type) of the last voice frame received: 0 AMR, 1 Codec2. */
    @Volatile
    var voiceDecodeType = 0

    /**
     * One voice frame received from the peer (BleCallback posts it on the audio thread), tagged
     * with the codec conf it was encoded with: it is appended to the receive_* file, decoded and
     * written to the live track. An empty frame is the sender's end marker: the file is closed
     * and the track stops once it has played out (stopPlaying).
     */
    fun playReceivedFrame(content: ByteArray?, type: Int) {
        // An empty frame with no open session is ignored, so repeated end markers do nothing.
        if (content == null || content.isEmpty()) {
            if (recordSession != null) {
                stopPlaying()
                recordSession = null
            }
            return
        }
        var session = recordSession
        // A session opened in any mode other than 2 is replaced, so received audio always goes to
        // its own receive_* file.
        if (session == null || session.mode != 2) {
            // The file timestamp is fixed by the first frame; recordStartTime is set here only
            // while zero, and destroyProcesses resets it.
            if (recordStartTime == 0L) {
                recordStartTime = System.currentTimeMillis()
            }
            session = MultiTypeAudioFile(getFilePath(buildReceiveFileName()), 2)
            recordSession = session
        }
        // Bits 8–10 of type hold the codec, e.g. type 0x0100 → (0x0100 shr 8) and 7 = 1.
        voiceDecodeType = (type shr 8) and 7
        // When the session yields no PCM, the frame is dropped from playback and the track is left
        // untouched.
        val pcm = session.writeAndDecode(type, content) ?: return
        lastUpdateTime = session.duration.toLong()
        var track = audioTrack
        if (track == null) {
            // Created on the first frame after the track has been released, with twice
            // playBufferSize bytes of stream buffer.
            track = AudioTrack(
                AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, playBufferSize * 2, AudioTrack.MODE_STREAM
            )
            audioTrack = track
        }
        if (track.playState != AudioTrack.PLAYSTATE_PLAYING) {
            // A stopped or new track takes its volume from the mute flow's current value before it
            // restarts.
            track.setVolume(if (muteStateFlow.value) 0f else 1f)
            track.play()
        }
        isPlayingTrack = true
        if (pcm.isNotEmpty()) {
            track.write(pcm, 0, pcm.size)
        }
    }

    fun getFilesDirPath(): String {
        // Falls back to a fixed log directory when init has not yet stored a context.
        return if (::applicationContext.isInitialized) applicationContext.filesDir.absolutePath else "/data/bbklog/bt_log/WalkieTalkie/"
    }

    fun getFilePath(fileName: String): String {
        // Needs init to have run, because reading an uninitialized lateinit applicationContext
        // throws.
        return File(applicationContext.filesDir, fileName).absolutePath
    }

    fun buildRecordFileName(): String {
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        return "record" + "_" + sdf.format(Date(recordStartTime)) + ".MultiType"
    }

    fun buildReceiveFileName(): String {
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        return "receive" + "_" + sdf.format(Date(recordStartTime)) + ".MultiType"
    }

    fun destroyProcesses() {
        // Mute reset runs asynchronously on the scope; the teardown below does not wait for it.
        scope.launch {
            resetMuteOnDisconnect()
        }
        // stopPlaying runs before release and needs the still-open session; recordSession is
        // cleared only after it.
        stopPlaying()
        recordSession = null
        recordStartTime = 0L
        audioManager?.unregisterAudioDeviceCallback(deviceCallback)
        try {
            audioTrack?.release()
            audioRecord?.release()
            if(gainProc != null){
                // Release goes through GainProc's static release; the gainProc field itself is
                // kept.
                GainProc.release()
            }
            audioTrack = null
            audioRecord = null
        } catch (e: Throwable) {
            LogUtils.debug(LOG_TAG, "destroyProcesses error:$e")
        }
    }


    fun initAudio() {
        // The recorder is created once and reused on later calls; its buffer is twice
        // recordBufferSize bytes.
        if (audioRecord == null) {
            LogUtils.info(LOG_TAG, "Initializing AudioRecord with BUFFER_SIZE_FACTOR_RECORD=2, " +
                    "AUDIO_RECORD_MIN_BUFFER_SIZE=$minRecordBufferSize, " +
                    "AUDIO_RECORD_MIN_BUFFER_TIME=$recordBufferMs, " +
                    "AUDIO_RECORD_BUFFER_SIZE=$recordBufferSize"
            )
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                recordBufferSize * 2)
        }
        // MT6991(ENG) 芯片启用增益处理
        isMt6991 = Build.SOC_MODEL.contains("MT6991(ENG)")
        LogUtils.debug(LOG_TAG,"hardware: ${Build.SOC_MODEL}")
        // A new GainProc is created and initialised on every call when the chip matches.
        if(isMt6991){
            gainProc = GainProc()   // 创建增益算法
            gainProc!!.init()
        }
    }


    fun playAudio(fileName: String): Boolean {
        // 点击正在播放的声音,停止播放
        var playSuc = true
        // Tapping the file that is pending again clears it and returns false, but only after any
        // current playback is stopped below.
        if (pendingFileName != null && pendingFileName == fileName) {
            pendingFileName = null
            playSuc = false
        }
        var stopped = false
        // Cancelling the job alone may not end a write loop quickly, so the player's playing flag
        // is also cleared first.
        if (isPlaying) {
            isPlaying = false
            // 立即中断协程，快速停止播放，清理资源
            audioPlayer?.playing = false
            playJob?.cancel()
            playJob = null
            stopped = true
        }
        if (!playSuc) {
            return false
        }

        playJob = scope.launch {
            // playHistoryAudio receives, through the BooleanRef, whether an earlier playback was
            // interrupted by this call.
            playHistoryAudio(kotlin.jvm.internal.Ref.BooleanRef().also { it.element = stopped }, fileName)
        }
        return true
    }


    fun releaseHistoryAudio() {
        try {
            audioPlayer?.release()
        } catch (e: Exception) {
            LogUtils.error(LOG_TAG, "Error when releasing history message audio: ${e.message}")
        } finally {
            // The player reference is dropped even when release throws, so the next playback
            // starts from a fresh player.
            audioPlayer = null
        }
    }

    private class PlaybackMarkerListener : AudioTrack.OnPlaybackPositionUpdateListener {
        /**
         * Fires once the track's head reaches the marker set in stopPlaying, i.e. when buffered
         * audio has played out, and then restores the speaker default.
         */
        override fun onMarkerReached(track: AudioTrack) {
            audioManager?.isSpeakerphoneOn = speakerOnDefault
            isPlayingTrack = false
        }

        override fun onPeriodicNotification(track: AudioTrack) {
            // 不需要实现
        }
    }

    // 停止播放
    fun stopPlaying() {
        recordSession?.close()
        deviceMonitor?.abandonFocus()
        audioManager?.unregisterAudioDeviceCallback(deviceCallback)
        // Expected length in frames from the session duration in ms, e.g. 2500 ms → 2.5 * 8000 =
        // 20000 frames.
        val totalFrames = ((recordSession?.duration ?: 0) / 1000.0f) * 8000
        val currFrames = audioTrack?.playbackHeadPosition ?: 0
        isPlayingTrack = false
        // In stream mode stop lets data already written play to the end, so the head can still be
        // short of totalFrames afterwards.
        audioTrack?.stop()
        // While audio is still queued, routing is restored by the marker listener instead of now,
        // so the tail is not cut over to another output.
        if(currFrames < totalFrames){
            audioTrack?.setPlaybackPositionUpdateListener(PlaybackMarkerListener())
            audioTrack?.notificationMarkerPosition = totalFrames.toInt()
            LogUtils.debug(LOG_TAG, "stopPlaying totalFrames = $totalFrames  currFrames = $currFrames")
        }else{
            audioManager?.isSpeakerphoneOn = speakerOnDefault
        }

    }

    fun toggleMute(isMute: Boolean) {
        LogUtils.debug(LOG_TAG,"toggleMute isMute=$isMute")
        scope.launch {
            publishMuteState(isMute)
        }
        val volume = if (isMute) {
            0f // 完全静音
        } else {
            1f // 恢复默认（无衰减）
        }
        // Only the current track changes here; a track started later reads its volume from the
        // mute flow.
        audioTrack?.setVolume(volume)
    }
}
