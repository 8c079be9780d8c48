/*
 * Sets up 8 kHz mono 16-bit PCM audio for the intercom through a process-wide singleton. A static
 * block sizes the record and playback buffers once. On demand it creates an AudioRecord and a
 * streaming AudioTrack, starts an AMR-NB decoder and creates timestamped receive files under the
 * app's files directory. setAudioResources is the entry point: it calls createAudioResources and
 * then initAmrNb, which needs audioTrack to exist. A main-looper handler hands message 1006
 * payloads to the intercom executor for sending.
 */
package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Looper;

import android.os.Handler;
import android.os.Message;

import codec.DecoderBusyCallback;

import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;


import walkietalkie.bluetooth.gatt.CallHelpManager;
import walkietalkie.bluetooth.gatt.IntercomImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vivo.util.VLog;

public final class AudioHelper {
    /**
     * Guards only the creation step in getInstance.
     */
    public static final Object lock = new Object();
    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees its
     * constructed fields.
     */
    public static volatile AudioHelper instance = null;
    public final Context context;
    public AudioManager audioManager = null;
    public boolean busy = false;
    // Whether the talk holds the audio focus (IntercomImpl.clickTalkButton).
    public boolean hasAudioFocus = false;
    /**
     * Absolute path of the app's private files directory, set once in the constructor;
     * getWalkieTalkieDir builds on it.
     */
    public String filesDir = null;
    /**
     * Null until createAudioResources runs; setAudioResources uses the null and uninitialised
     * states of this and audioTrack to decide whether to rebuild.
     */
    public AudioRecord audioRecord = null;
    public AudioTrack audioTrack = null;
    /**
     * A single worker thread, so submitted tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    /** Keeps busy in step with the voice decoder while the intercom runs (see CodecHolder). */
    public final DecoderBusyCallback taskPool = busy -> this.busy = busy;
    public Handler handler;
    private static final int BUFFER_SIZE_FACTOR_RECORD = 2;
    private static final int BUFFER_SIZE_FACTOR_TRACKER = 2;
    public static final int AUDIO_RECORD_MIN_BUFFER_SIZE;
    public static final int AUDIO_TRACKER_MIN_BUFFER_SIZE;
    public static final int AUDIO_RECORD_MIN_BUFFER_TIME;
    public static final int AUDIO_TRACKER_MIN_BUFFER_TIME;
    public static final int AUDIO_RECORD_BUFFER_SIZE;
    public static final int TARGET_AUDIO_TRACKER_MIN_BUFFER_SIZE;
    public static final int AUDIO_TRACKER_BUFFER_SIZE;
    /**
     * The handler checks this before any 1006 payload is sent; while it is null, those messages
     * are dropped.
     */
    public BleCallback bluetoothManager;

    static {
        // Asks for 8000 Hz mono 16-bit (encoding 2). The platform minimum is doubled before the
        // check, so a negative error code stays non-positive and the 640-byte fallback applies.
        final var audoRecordSize = AudioRecord.getMinBufferSize(8000,AudioFormat.CHANNEL_IN_MONO,2)*BUFFER_SIZE_FACTOR_RECORD;
        AUDIO_RECORD_MIN_BUFFER_SIZE = audoRecordSize > 0 ? audoRecordSize : 640;

        final var audoTrackSize = AudioTrack.getMinBufferSize(8000,AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT);
        AUDIO_TRACKER_MIN_BUFFER_SIZE = audoTrackSize > 0 ? audoTrackSize : 696;
        // Converts bytes to milliseconds at 16000 bytes per second using integer division: 640
        // bytes gives 40 ms, and 696 bytes gives 1000*696/8000 = 87, then /2 = 43 ms.
        AUDIO_RECORD_MIN_BUFFER_TIME = 1000*AUDIO_RECORD_MIN_BUFFER_SIZE/8000/2;
        AUDIO_TRACKER_MIN_BUFFER_TIME = 1000*AUDIO_TRACKER_MIN_BUFFER_SIZE/8000/2;

        var CALL_AUDIO_RECORD_MIN_BUFFER_TIME = 15;
        // The record buffer must hold at least 15 ms. With the 40 ms fallback the minimum already
        // does, so the record buffer stays at 640 bytes.
        if(CALL_AUDIO_RECORD_MIN_BUFFER_TIME <= AUDIO_RECORD_MIN_BUFFER_TIME){
            AUDIO_RECORD_BUFFER_SIZE = AUDIO_RECORD_MIN_BUFFER_SIZE;
        }else {
            // Otherwise rounds 15 ms up to a whole number of minimum buffers: a 10 ms minimum of
            // 160 bytes gives 15/10 = 1, plus 1 for the remainder, so 2 × 160 = 320 bytes.
            AUDIO_RECORD_BUFFER_SIZE = (CALL_AUDIO_RECORD_MIN_BUFFER_TIME / AUDIO_RECORD_MIN_BUFFER_TIME + (CALL_AUDIO_RECORD_MIN_BUFFER_TIME % AUDIO_RECORD_MIN_BUFFER_TIME > 0 ? 1 : 0)) * AUDIO_RECORD_MIN_BUFFER_SIZE;
        }

        final var TARGET_AUDIO_TRACKER_MIN_BUFFER_TIME = 300;

        // Applies the same ceiling to a 300 ms playback target: with the 696-byte, 43 ms fallback,
        // 300/43 = 6 with remainder 42, so 7 × 696 = 4872 bytes.
        TARGET_AUDIO_TRACKER_MIN_BUFFER_SIZE = (TARGET_AUDIO_TRACKER_MIN_BUFFER_TIME/AUDIO_TRACKER_MIN_BUFFER_TIME + (TARGET_AUDIO_TRACKER_MIN_BUFFER_TIME%AUDIO_TRACKER_MIN_BUFFER_TIME > 0 ? 1 : 0)) * AUDIO_TRACKER_MIN_BUFFER_SIZE;
        // Takes the largest of the three sizes, so playback is never smaller than either record
        // size; with the fallbacks, max(4872, 640, 640) = 4872.
        AUDIO_TRACKER_BUFFER_SIZE = Math.max(Math.max(TARGET_AUDIO_TRACKER_MIN_BUFFER_SIZE,AUDIO_RECORD_BUFFER_SIZE),AUDIO_RECORD_MIN_BUFFER_SIZE);

        final var AUDIO_ECHO_MIN_BUFFER_SIZE = Math.max(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640);
    }

    public AudioHelper(Context context) {

        // Handles messages on the main thread whatever thread sends them. Code 1006 carries an
        // outgoing audio payload in obj and a value in arg2; every other code is only logged.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what != 1006) {
                    VLog.d("walkietalkiesdk_VivoAudioManagerHelp", "msg:" + message.what);
                } else {
                    int arg2 = message.arg2;
                    byte[] payload = (byte[]) message.obj;
                    // bluetoothManager is the enclosing AudioHelper's field, while the this passed
                    // to SendDataTask below is the Handler itself, together with the original
                    // Message.
                    if (IntercomImpl.getInstance().executor != null && bluetoothManager != null) {
                        // The audio send is done on the intercom executor, off this looper;
                        // nothing is sent when the executor or the bluetooth manager is null.
                        IntercomImpl.getInstance().executor.submit(new SendDataTask(this, message, arg2, payload));
                    }
                }
            }
        };
        this.context = context;
        final var AMR_BUFFER_SIZE = 10240;
        new ByteArrayInputStream(new byte[AMR_BUFFER_SIZE]);
        new ByteArrayOutputStream(AMR_BUFFER_SIZE);
        // String.valueOf turns the File into its path string.
        this.filesDir = String.valueOf(context.getFilesDir());
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        VLog.d("walkietalkiesdk_VivoAudioManagerHelp","mFilesDir = " + filesDir);

    }

    //获取当前实体
    public static AudioHelper getInstance(Context context) {
        // Uses double-checked locking. Only the context from the first call is kept; later calls
        // return the same instance whatever context they pass.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AudioHelper(context);
                }
            }
        }
        return instance;
    }

    // 创建音频资源
    public final void createAudioResources() {
        VLog.i("walkietalkiesdk_VivoAudioManagerHelp","audioCreate BUFFER_SIZE_FACTOR_RECORD=" + BUFFER_SIZE_FACTOR_RECORD + ", BUFFER_SIZE_FACTOR_TRACKER=" + BUFFER_SIZE_FACTOR_TRACKER + ", AUDIO_RECORD_MIN_BUFFER_SIZE=" + AUDIO_RECORD_MIN_BUFFER_SIZE + ", AUDIO_TRACKER_MIN_BUFFER_SIZE=" + AUDIO_TRACKER_MIN_BUFFER_SIZE);
        VLog.i("walkietalkiesdk_VivoAudioManagerHelp","audioCreate AUDIO_RECORD_MIN_BUFFER_TIME=" + AUDIO_RECORD_MIN_BUFFER_TIME + ", AUDIO_TRACKER_MIN_BUFFER_TIME=" + AUDIO_TRACKER_MIN_BUFFER_TIME + ", AUDIO_RECORD_BUFFER_SIZE=" + AUDIO_RECORD_BUFFER_SIZE + ", AUDIO_TRACKER_BUFFER_SIZE=" + AUDIO_TRACKER_BUFFER_SIZE);
        VLog.i("walkietalkiesdk_VivoAudioManagerHelp","audioCreate TARGET_AUDIO_TRACKER_MIN_BUFFER_TIME=300, TARGET_AUDIO_TRACKER_MIN_BUFFER_SIZE=" + TARGET_AUDIO_TRACKER_MIN_BUFFER_SIZE);
        final var main_AudioAttribute = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .setFlags(AudioAttributes.FLAG_LOW_LATENCY)
                .build();
        final var main_Format = new AudioFormat.Builder().setSampleRate(8000)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build();
        // Builds a stream-mode track at 8 kHz mono 16-bit with a low-latency flag and session id
        // 0. The buffer is the derived playback size doubled, e.g. 4872 × 2 = 9744 bytes. Each
        // call replaces both fields with new objects.
        audioTrack = new AudioTrack(main_AudioAttribute,main_Format,AUDIO_TRACKER_BUFFER_SIZE * BUFFER_SIZE_FACTOR_TRACKER,AudioTrack.MODE_STREAM,0);
        // Captures from the voice-communication source in the same format; the buffer is the
        // record size doubled, e.g. 640 × 2 = 1280 bytes.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, AUDIO_RECORD_BUFFER_SIZE * BUFFER_SIZE_FACTOR_RECORD);
    }

    // 获取AMR接收文件
    public final File getAmrRecvFile() {
        if(!new File(getWalkieTalkieDir()).exists()){
            CallHelpManager.getInstance(context);
        }

        // The name has one-second resolution, so two calls within the same second resolve to the
        // same file.
        final var amrFile = new File(getWalkieTalkieDir(),"recv_amr_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".amr");
        if(amrFile.exists()){
            CallHelpManager.getInstance(context);
        }
        try {
            // createNewFile returns false rather than throwing when the file already exists. An
            // IOException, such as when the directory is absent, is only logged, and the File is
            // still returned.
            amrFile.createNewFile();
        } catch (Exception e) {
            VLog.e("walkietalkiesdk_VivoAudioManagerHelp","getAMRRecvFile create AMR file fail=" + e, e);
        }
        return amrFile;
    }

    // 获取对讲机文件目录
    public final String getWalkieTalkieDir() {
        // Always ends in a slash; both receive-file methods resolve their names against it.
        return filesDir + "/WalkieTalkie/";
    }

    // 获取PCM接收文件路径
    public final File getPcmRecvFile() {

        if(!new File(getWalkieTalkieDir()).exists()){
            CallHelpManager.getInstance(context);
        }
        // Uses the same recv_amr_ prefix as the AMR file and differs only by the .pcm extension.
        final var pcmFile = new File(getWalkieTalkieDir(),"recv_amr_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".pcm");
        if(pcmFile.exists()){
            CallHelpManager.getInstance(context);
        }

        try {
            pcmFile.createNewFile();
        } catch (Exception e) {
            VLog.e("walkietalkiesdk_VivoAudioManagerHelp","getPCMRecvFile create AMR file fail=" + e, e);
        }
        return pcmFile;
    }

    // 判断当前设备类型是否为 3 或 5
    public final boolean isLittleGenius() {
        // Reads the current session of the CallHelpManager singleton; with no session the answer
        // is false.
        final var deviceInfo = CallHelpManager.getInstance(context).currentSession;
        if (deviceInfo == null) {
            return false;
        }
        VLog.d("walkietalkiesdk_VivoAudioManagerHelp","isLittleGenius: " + deviceInfo.getDeviceType());
        // Compares the device type as a string, so only exactly "3" or "5" match.
        if ("3".equals(deviceInfo.getDeviceType()) || "5".equals(deviceInfo.getDeviceType())) {
            return true;
        }
        return false;
    }

    // 设置音频资源
    public final void setAudioResources() {
        VLog.d("walkietalkiesdk_VivoAudioManagerHelp","setAudioResources");
        // Rebuilds only when both objects are null, or both exist and neither reports initialised.
        // A mixed state, where one is initialised and the other is not, leaves both as they are.
        if (audioRecord == null && audioTrack == null) {
            VLog.d("walkietalkiesdk_VivoAudioManagerHelp","recorder && track is null ,setAudioResources is create audio");
            createAudioResources();
            initAmrNb();
        } else if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED && audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            VLog.d("walkietalkiesdk_VivoAudioManagerHelp","recorder && track not is null ,but is STATE_UNINITIALIZED ,setAudioResources is create audio");
            createAudioResources();
            initAmrNb();
        }
    }

    // 初始化AMR NB
    public final void initAmrNb() {
        // Starts playback before the decoder, so the track is already playing even if decoder
        // setup fails below. audioTrack must be non-null here, which createAudioResources ensures
        // on the path from setAudioResources.
        audioTrack.play();
        final var moniAudioReceive = new CodecHolder();
        try {
            // audio/3gpp is AMR narrowband; 8000 Hz mono matches the track's PCM format.
            MediaFormat format = MediaFormat.createAudioFormat("audio/3gpp", 8000, 1);
            format.setInteger("channel-mask", 16);
            DeviceInfo2 deviceInfo = CallHelpManager.getInstance(getInstance(this.context).context).currentSession;
            // Only sessions whose device type is "5" raise the decoder's input size limit to 8192
            // bytes.
            if (deviceInfo != null && "5".equals(deviceInfo.getDeviceType())) {
                format.setInteger("max-input-size", 8192);
            }
            moniAudioReceive.codec = MediaCodec.createDecoderByType("audio/3gpp");
            moniAudioReceive.codec.configure(format, null, null, 0);
            moniAudioReceive.codec.start();
        } catch (Exception e) {
            VLog.e("walkietalkiesdk_AudioDecoder","initAmrNb e=" + e.getMessage());
            // Any failure creating, configuring or starting the decoder ends setup here, which
            // skips the output-format log and the receive files.
            return;
        }
        VLog.i("walkietalkiesdk_AudioDecoder","initAmrNb output format=" + moniAudioReceive.codec.getOutputFormat());
        try {
            // Opening each stream creates or truncates its timestamped file; an IOException while
            // opening is only logged.
            new FileOutputStream(getAmrRecvFile());
            new FileOutputStream(getPcmRecvFile());
        } catch (IOException e) {
            VLog.d("walkietalkiesdk_VivoAudioManagerHelp","create FileOutputStream fail=" + e);
        }
    }

}
