package com.vivo.walkietalkie.biz_common.bluetooth;

import android.media.AudioRecord;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager;
import com.vivo.walkietalkie.biz_common.audio.MultiTypeAudioFile;

/**
 * The own talk, posted on the audio thread when the talk button is pressed: the microphone is
 * recorded on a thread of its own; each 20 ms frame is encoded into the record_* file and sent to
 * the connected device, until the stop task clears IntercomAudioManager.isRecording. The first
 * frame saves the voice message (type clue 1), the last one closes it (type clue 3).
 */
public final class AudioStartTask implements Runnable {
    private static final String TAG = "BluetoothSdkManager_BLE_AUDIO";
    /** 20 ms of 16-bit mono PCM at 8 kHz. */
    private static final int FRAME_BYTES = 320;

    public final BluetoothSdkManager manager;
    public final String label;
    public final int kind;

    public AudioStartTask(BluetoothSdkManager manager, String label, int kind) {
        this.manager = manager;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The recorder is created on the first talk.
        if (IntercomAudioManager.audioRecord == null) {
            IntercomAudioManager.INSTANCE.initAudio();
        }
        AudioRecord record = IntercomAudioManager.audioRecord;
        // Without an initialized recorder the talk ends here: isRecording stays false and nothing
        // is sent, not even the end clue.
        if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
            LogUtils.warn(TAG, "[startAudioRecording] no microphone");
            return;
        }
        IntercomAudioManager.INSTANCE.setRecordStartTime(System.currentTimeMillis());
        record.startRecording();
        // Set before the thread starts, so its loop runs.
        IntercomAudioManager.isRecording = true;
        // Read by the stop task: a recording is running.
        manager.screenOn = true;
        LogUtils.debug(TAG, "[startAudioRecording]");
        // A thread of its own, because the loop blocks in read until the stop task clears the
        // flag.
        new Thread(() -> recordAndSend(record), "djj_record_thread").start();
    }

    private void recordAndSend(AudioRecord record) {
        // The codec conf travels in the bits above the low byte of the data type (1 = audio).
        int codec = IntercomAudioManager.INSTANCE.getVoiceDecodeType();
        // Example: codec 2 gives 1 | 0x200 = 0x201.
        int dataType = 1 | (codec << 8);
        MultiTypeAudioFile file = new MultiTypeAudioFile(
                IntercomAudioManager.INSTANCE.getFilePath(IntercomAudioManager.INSTANCE.buildRecordFileName()), 2);
        byte[] pcm = new byte[FRAME_BYTES];
        boolean first = true;
        try {
            while (IntercomAudioManager.isRecording) {
                // Blocks until up to one 320-byte frame is read.
                int read = record.read(pcm, 0, FRAME_BYTES);
                // A read of 0 or an error code is skipped; the loop ends only when isRecording
                // clears.
                if (read <= 0) {
                    continue;
                }
                byte[] frame = file.encodeAndWrite(dataType, pcm);
                IntercomAudioManager.INSTANCE.setLastUpdateTime(file.duration);
                // Clue 1 for the first frame, 2 for each later one.
                manager.sendDataToConnectedDevice(label, dataType, frame, null, 0, first ? 1 : 2);
                first = false;
            }
        } finally {
            // Runs even if encoding or sending throws, so the file is closed and the end clue is
            // always sent.
            file.close();
            // An empty frame with clue 3 ends the voice message; it is stored, not sent.
            manager.sendDataToConnectedDevice(label, dataType, null, null, 0, 3);
        }
    }
}
