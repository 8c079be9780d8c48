/*
 * Runs a hierarchical state machine on its own handler thread that tracks link quality and chooses
 * the codec configuration and connection subrate from it. setRssi and setConnected post messages
 * to the machine's handler. handleRssiUpdated turns recent RSSI samples into rssiLevel, and
 * calcFrameDelayLevelLocked turns frame arrival gaps into a delay level. maintainQosState combines
 * those two levels to move between the connected, good and poor states, and updateSubrateFactor
 * maps the current state and codec to a subrate sent as a vendor command. The codec configuration
 * is a shared static int, with the codec in bits 8-10 and the sub mode in bits 11-13; RSSI samples
 * and frame timestamps each have their own lock.
 */
package app.audio;

import util.LogFormatter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.CommonCalls;

import callback.CodecCallback;

import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager;
import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;
import com.vivo.walkietalkiesdk.audio.codec2.Codec2;

import command.VendorCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import monitor.FrameMonitor;

import app.ui.text.SystemPropertyUtils;
import sdk.SystemUtils;
import walkietalkie.bluetooth.gatt.BleConnectionManager;
import walkietalkie.bluetooth.gatt.BtUtils;

import state.BaseState;

import statemachine.StateHandler;
import statemachine.StateInfo;
import statemachine.StateMachine;

import trace.CodecEventTracker;


import vivo.util.VLog;

public final class AudioCodecConfStateMachine extends StateMachine {
    public static AudioCodecConfStateMachine instance;
    /**
     * Codec values in bits 8-10 that isValidCodecConf accepts; describe labels 1 as Codec2 and any
     * other value as AMR.
     */
    public static final List<Integer> validCodecs;
    /**
     * Sub modes accepted for codec 0; with the list below for codec 1, only sub mode 0 passes for
     * either codec.
     */
    public static final List<Integer> amrSubModes;
    public static final List<Integer> codec2SubModes;
    public static final long durationTimeoutMs;
    public static final int defaultCodecConf;
    /**
     * Last value given to setCodecConf, masked to bits 8-13; it starts at defaultCodecConf, which
     * is 0.
     */
    public static int currentCodecConf;
    public static CodecConf currentCodecInfo;
    /**
     * When true, maintainQosState holds the poor state for at least durationLimitSec seconds
     * before recovering; the constructor can replace both values from system properties.
     */
    public static boolean durationLimitEnabled;
    public static int durationLimitSec;
    public static boolean debugEnabled;
    public static final Object stateLock;
    public static final int maxRssiCount;
    public static final int rssiWindowSec;
    public static final int frameWindowSeconds = 3;
    public static final int delayCountThreshold;
    public static final int delay3xThreshold;
    public static final List<String> defaultCodecList;
    public static int pendingCodecMode;
    public static int codecChangeCount;
    public boolean connected;
    /**
     * If any of pressed, receivePressed and decodeBusy is true the link counts as busy, which
     * tightens the RSSI rule for leaving poor and gives AMR subrate 2 instead of 4.
     */
    public boolean pressed;
    public boolean receivePressed;
    public boolean decodeBusy;
    public int lastLevel;
    /**
     * Newest RSSI accepted by handleRssiUpdated; -127 until the first sample is taken.
     */
    public int currentRssi;
    public int lastDelayLevel;
    public CodecCallback callback;
    /**
     * The integer tag tells the four plain states apart; the constructor puts idle at the root,
     * connected and disconnected under it, and good and poor under connected.
     */
    public final CodecConfState idleState;
    public final CodecConfState connectedState;
    public final CodecConfState disconnectedState;
    public final CodecConfState goodState;
    public final PoorQoSState poorState;
    /**
     * RSSI level: 0 poor, 1 middle, 2 good; it starts at 1 and handleRssiUpdated is the only place
     * that changes it.
     */
    public int rssiLevel;
    public final Object rssiLock;
    /**
     * Pairs of (rssi, timestamp) in arrival order, at most one per second and none older than
     * rssiWindowSec seconds; guarded by rssiLock.
     */
    public final ArrayList rssiSamples;
    public final Object delayLock;
    /**
     * Frame delay level in the 0 to 2 range that calcFrameDelayLevelLocked returns; cleared
     * together with frameTimestamps under delayLock.
     */
    public int frameDelayLevel;
    public final ArrayList frameTimestamps;
    public FrameMonitor frameMonitor;
    public CodecEventTracker tracker;
    public final Context context;

    static {
        validCodecs = Arrays.asList(0, 1);
        amrSubModes = Arrays.asList(0);
        codec2SubModes = Arrays.asList(0);
        durationTimeoutMs = TimeUnit.SECONDS.toMillis(1L);
        defaultCodecConf = encodeCodec(0);
        currentCodecConf = defaultCodecConf;
        currentCodecInfo = CodecConf.fromCodecConf(defaultCodecConf);
        durationLimitEnabled = true;
        durationLimitSec = 4;
        debugEnabled = SystemUtils.debug;
        stateLock = new Object();
        maxRssiCount = 3;
        rssiWindowSec = 7;
        delayCountThreshold = 9;
        delay3xThreshold = 2;
        defaultCodecList = Arrays.asList("0");
        pendingCodecMode = 0;
        codecChangeCount = 0;
    }

    public AudioCodecConfStateMachine(Context context) {
        super();
        Thread thread = new HandlerThread("walkietalkiesdk_AudioCodecConfStateMachine");
        smThread = thread;
        thread.start();
        // getLooper waits until the started thread has created its looper, so every message to the
        // handler built next runs on that thread.
        Looper looper = ((HandlerThread) smThread).getLooper();
        name = "walkietalkiesdk_AudioCodecConfStateMachine";
        this.smHandler = new StateHandler(looper, this);
        connected = false;
        pressed = false;
        receivePressed = false;
        decodeBusy = false;
        lastLevel = -1;
        currentRssi = -127;
        lastDelayLevel = -1;
        callback = null;
        idleState = new CodecConfState(this, 3);
        connectedState = new CodecConfState(this, 0);
        disconnectedState = new CodecConfState(this, 1);
        goodState = new CodecConfState(this, 2);
        poorState = new PoorQoSState(this);
        rssiLevel = 1;
        rssiLock = new Object();
        rssiSamples = new ArrayList<>();
        delayLock = new Object();
        frameDelayLevel = 0;
        frameTimestamps = new ArrayList<>();
        frameMonitor = null;
        this.context = context;
        ((StateHandler) this.smHandler).addState(idleState, null);
        ((StateHandler) this.smHandler).addState(connectedState, idleState);
        ((StateHandler) this.smHandler).addState(disconnectedState, idleState);
        ((StateHandler) this.smHandler).addState(goodState, connectedState);
        ((StateHandler) this.smHandler).addState(poorState, connectedState);
        StateHandler handler = (StateHandler) this.smHandler;
        handler.initialState = idleState;
        // Size the state stacks to the deepest state hierarchy, then enter the initial state.
        HashMap stateInfoMap = handler.stateInfoMap;
        // Depth counts a state plus all its parents: idle is 1, connected and disconnected are 2,
        // good and poor are 3, so both stacks get 3 slots.
        int maxDepth = 0;
        for (StateInfo info : (Collection<StateInfo>) stateInfoMap.values()) {
            int depth = 0;
            for (; info != null; info = info.parentStateInfo) {
                depth++;
            }
            if (maxDepth < depth) {
                maxDepth = depth;
            }
        }
        handler.stateStack = new StateInfo[maxDepth];
        handler.tempStateStack = new StateInfo[maxDepth];
        // Only the initial state's chain is pushed, child first; for idle that is the single entry
        // idle.
        StateInfo current = (StateInfo) stateInfoMap.get(handler.initialState);
        handler.tempStateStackCount = 0;
        for (; current != null; current = current.parentStateInfo) {
            StateInfo[] tempStack = handler.tempStateStack;
            int count = handler.tempStateStackCount;
            tempStack[count] = current;
            handler.tempStateStackCount = count + 1;
        }
        // -1 marks the stack empty before the temp stack is copied into it.
        handler.stateStackTopIndex = -1;
        handler.moveTempStateStackToStateStack();
        // The init message goes to the front of the queue so the handler takes it before any other
        // message.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(-2, StateHandler.INIT_OBJ));
        try {
            // Any property text other than "true" (ignoring case) gives false; the static default
            // survives only if reading the property throws.
            durationLimitEnabled = Boolean.valueOf(SystemPropertyUtils.getProperty(
                    "persist.vivo.bt.walkietalkie.codec.duration.enable", String.valueOf(durationLimitEnabled)));
        } catch (Exception e) {
            CommonCalls.logError(e, "initCodecKeepDurationLimit en ex:", "walkietalkiesdk_AudioCodecConfStateMachine");
        }
        try {
            int seconds = Integer.valueOf(SystemPropertyUtils.getProperty("persist.vivo.bt.walkietalkie.codec.duration.seconds",
                    String.valueOf(durationLimitSec)));
            // Negative or unparseable values keep the current duration; 0 lets the machine leave
            // poor with no wait.
            if (seconds >= 0) {
                durationLimitSec = seconds;
            }
        } catch (Exception e) {
            CommonCalls.logError(e, "initCodecKeepDurationLimit sec ex:", "walkietalkiesdk_AudioCodecConfStateMachine");
        }
        // The native Codec2 library is called here only to log what it returns.
        VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", "testCodec2 stringFromJNI=" + Codec2.stringFromJNI());
        VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", "testCodec2 mode1600=" + Codec2.getCodec2ModeInfos(2));
    }

    public static boolean isValidCodecConf(int conf) {
        // Both the codec and its sub mode must be in the lists; e.g. 0x100 decodes to codec 1, sub
        // mode 0 and passes, while 0x900 decodes to codec 1, sub mode 1 and fails.
        int codec = decodeCodec(conf);
        // sub mode is kept in bits 11-13
        int subMode = conf >> 11 & 7;
        Integer codecValue = codec;
        if (!validCodecs.contains(codecValue)) {
            return false;
        }
        if (codec == 0) {
            Integer subModeValue = subMode;
            if (amrSubModes.contains(subModeValue)) {
                return true;
            }
        }
        if (codec == 1) {
            Integer subModeValue = subMode;
            if (codec2SubModes.contains(subModeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only in connectedState, goodState or poorState. Poor wins when rssiLevel is 0 or
     * frameDelayLevel is 1 or more. goodState needs level 2 with no frame delay. Middle RSSI with
     * no delay keeps the current state.
     */
    public static void maintainQosState(AudioCodecConfStateMachine machine) {
        BaseState current = machine.getCurrentState();
        // The local names differ from the field names: good holds connectedState and pendingGood
        // holds goodState.
        CodecConfState good = machine.connectedState;
        CodecConfState pendingGood = machine.goodState;
        PoorQoSState poor = machine.poorState;
        if (current == good || current == pendingGood || current == poor) {
            logDebug("maintain " + current.getName() + " rssiLv:" + machine.rssiLevel + " delayLv:"
                    + machine.frameDelayLevel);
            int rssiLevel = machine.rssiLevel;
            if (rssiLevel != 0) {
                int delayLevel = machine.frameDelayLevel;
                if (delayLevel < 1) {
                    if (rssiLevel == 2 && delayLevel == 0) {
                        if (current != pendingGood) {
                            logDebug("maintain qos state pending to good as rssiLv:" + machine.rssiLevel + " FraLv:"
                                    + machine.frameDelayLevel);
                            if (current == poor) {
                                // Leaving poor needs both time and signal. With the default 4 s
                                // limit, 3 s in poor keeps it there. After that, a busy link must
                                // have risen 15 or more above its RSSI on entering poor (e.g. -92
                                // to -77), while an idle link only needs -85 or better.
                                long diff = System.currentTimeMillis() - poor.stateEnterTime;
                                boolean durationReached = !(durationLimitEnabled
                                        && diff < TimeUnit.SECONDS.toMillis(durationLimitSec));
                                int rssi = machine.currentRssi;
                                boolean rssiRecovered = rssi - poor.stateEnterRssi >= 15;
                                boolean busy = machine.pressed || machine.receivePressed || machine.decodeBusy;
                                if (durationReached && (busy && rssiRecovered || !busy && rssi >= -85)) {
                                    machine.transitionTo(pendingGood);
                                    return;
                                }
                                logDebug("maintain qos state keep " + current.getName() + " as diff: " + diff
                                        + "ms duration:" + durationLimitSec + "s enterPoorRssi:" + poor.stateEnterRssi
                                        + " currentRssi:" + machine.currentRssi + " press:" + machine.pressed
                                        + " receivePress:" + machine.receivePressed + " decodeBusy:"
                                        + machine.decodeBusy);
                                return;
                            }
                            // From connectedState the move to goodState happens at once.
                            machine.transitionTo(pendingGood);
                        }
                        return;
                    }
                    logDebug("maintain qos keep " + current.getName() + " state as rssiLv:" + machine.rssiLevel
                            + " FraLv:" + machine.frameDelayLevel);
                    return;
                }
            }
            // Reached when rssiLevel is 0 or any frame delay is seen; if the machine is already in
            // poor, it does not enter poor again.
            if (current != poor) {
                logDebug("maintain qos state to poor as rssiLv:" + machine.rssiLevel + " delayLv:"
                        + machine.frameDelayLevel);
                machine.transitionTo(poor);
            }
        }
    }

    /**
     * Runs setCodecConf while holding stateLock, so the update is serialized with the read of
     * currentCodecConf in updateSubrateFactor.
     */
    public static void setCodecConfSync(AudioCodecConfStateMachine machine, int conf) {
        synchronized (stateLock) {
            machine.setCodecConf(conf);
            return;
        }
    }

    public static void resetFrameDelay(AudioCodecConfStateMachine machine) {
        // Level and timestamps are cleared under one hold of delayLock, so other holders of that
        // lock see both cleared at once.
        synchronized (machine.delayLock) {
            machine.frameDelayLevel = 0;
            machine.frameTimestamps.clear();
            return;
        }
    }

    /**
     * Picks a subrate from the state and codec and sends it as vendor command 27 only when
     * subrating is not disabled and is open; nothing happens when callback is null.
     */
    public static void updateSubrateFactor(AudioCodecConfStateMachine machine) {
        if (machine.callback == null) {
            VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", "updateSubrateFactor callback null.");
        } else {
            BaseState state = machine.getCurrentState();
            CodecConfState idle = machine.idleState;
            int subrate;
            // Idle, and any state other than the four handled here (disconnected or null
            // included), gives 4. Poor gives 1. Connected or good gives 1 for Codec2, and for AMR
            // gives 2 while busy and 4 otherwise.
            if (state != idle) {
                if (state != machine.poorState) {
                    if (state != machine.connectedState && state != machine.goodState) {
                        subrate = 4;
                    } else {
                        int codecConf;
                        synchronized (stateLock) {
                            codecConf = currentCodecConf;
                        }
                        boolean isCodec2 = decodeCodec(codecConf) == 1;
                        boolean busy = machine.pressed || machine.receivePressed || machine.decodeBusy;
                        if (!isCodec2) {
                            if (busy) {
                                subrate = 2;
                            } else {
                                subrate = 4;
                            }
                        } else {
                            subrate = 1;
                        }
                    }
                } else {
                    subrate = 1;
                }
            } else {
                subrate = 4;
            }
            VLog.d("walkietalkiesdk_AudioCodecConfStateMachine",
                    LogFormatter.format(subrate, "updateSubrateFactor ", " state:")
                    .append(state == null ? "null" : state.getName())
                    .append(" press:").append(machine.pressed).append(" receivePress:").append(machine.receivePressed)
                    .append(" decode:").append(machine.decodeBusy).toString());
            // callback.target must be a BleConnectionManager; otherwise the cast throws.
            BleConnectionManager selection = (BleConnectionManager) machine.callback.target;
            List list = Arrays.asList(new Integer[]{1, 2, 4});
            boolean subrateOpen = selection.isSubrateFactorOpen();
            if (!selection.subrateDisabled && subrateOpen) {
                if (list.contains(subrate)) {
                    // Records whether the subrate about to be sent is 1.
                    selection.fastestSubrate = subrate == 1;
                    // The third command argument is 1 only for subrate 2; the command's result is
                    // only logged.
                    VLog.d("walkietalkiesdk_VivoUserSelection",
                            "updateSubrateFactor Subrate:" + subrate + "  ret: "
                            + new VendorCommand(27, selection.gatt).send(subrate, subrate, subrate == 2 ? 1 : 0,
                                    BtUtils.getLeLsto(machine.context)));
                } else {
                    CommonCalls.logValue(subrate, "updateSubrateFactor invalid Subrate: ", "walkietalkiesdk_VivoUserSelection");
                }
            } else {
                VLog.d("walkietalkiesdk_VivoUserSelection",
                        "updateSubrateFactor disablSub:" + selection.subrateDisabled + " openSub:" + subrateOpen);
            }
        }
    }

    /**
     * Stores the sample and recomputes rssiLevel under rssiLock; the level changes only when the
     * last three samples all agree.
     */
    public static void handleRssiUpdated(AudioCodecConfStateMachine machine, int rssi, long timestamp) {
        logDebug("handleRssiUpdated rssi:" + rssi + " ts:" + timestamp);
        synchronized (machine.rssiLock) {
            long now = System.currentTimeMillis();
            // Expiring first means the one-per-second check and the three-sample window only see
            // samples from the last 7 seconds.
            machine.removeExpiredRssiLocked(now);
            int level = 1;
            if (!machine.rssiSamples.isEmpty()) {
                ArrayList samples = machine.rssiSamples;
                // take at most one sample per second
                if (now - (Long) ((Pair) samples.get(samples.size() - 1)).second < TimeUnit.SECONDS.toMillis(1L)) {
                    // The dropped sample changes neither currentRssi nor the level.
                    return;
                }
            }
            machine.rssiSamples.add(new Pair(Integer.valueOf(rssi), Long.valueOf(timestamp)));
            machine.currentRssi = rssi;
            ArrayList samples = machine.rssiSamples;
            if (!samples.isEmpty()) {
                int size = samples.size();
                int window = maxRssiCount;
                int goodCount;
                int poorCount;
                int midCount;
                // With fewer than three samples every count stays 0, so the level falls through to
                // its current value.
                if (size >= window) {
                    goodCount = 0;
                    poorCount = 0;
                    midCount = 0;
                    // Values between -95 and -80 count as the current level, which gives
                    // hysteresis. At level 2, samples -78, -79 and -85 count as three good and
                    // keep 2. At level 1 the same samples give two good and one middle, no group
                    // reaches 3, and the level stays 1.
                    for (int index = 1; index <= window; index++) {
                        int sampleRssi = (Integer) ((Pair) samples.get(samples.size() - index)).first;
                        int sampleLevel;
                        if (sampleRssi >= -80) {
                            sampleLevel = 2;
                        } else if (sampleRssi <= -95) {
                            sampleLevel = 0;
                        } else {
                            sampleLevel = machine.rssiLevel;
                        }
                        if (sampleLevel == 2) {
                            goodCount++;
                        } else if (sampleLevel == 0) {
                            poorCount++;
                        } else {
                            midCount++;
                        }
                    }
                } else {
                    goodCount = 0;
                    poorCount = 0;
                    midCount = 0;
                }
                if (goodCount >= window) {
                    level = 2;
                } else if (poorCount >= window) {
                    level = 0;
                } else if (midCount >= window) {
                    level = 1;
                } else {
                    level = machine.rssiLevel;
                }
            }
            // The logged lv is the newest sample's level by the same thresholds.
            logDebug(new StringBuilder("handleRssiUpdated rssi:").append(rssi).append(" lv:")
                    .append(rssi < -80 ? rssi <= -95 ? 0 : machine.rssiLevel : 2).append(" rssiLevel:").append(level)
                    .append(" rssiList=").append(machine.rssiSamples.toString()).toString());
            if (machine.rssiLevel != level) {
                logDebug("handleRssiUpdated " + machine.getCurrentState().getName() + " rssiLevel from " + machine.rssiLevel + " to "
                        + level);
                machine.rssiLevel = level;
            }
        }
    }

    public static String describe(AudioCodecConfStateMachine machine) {
        // Any codec value other than 1 is shown as AMR.
        return new StringBuilder().append(machine.getCurrentState().getName()).append(" RSSI:").append(machine.currentRssi)
                .append(" Lv:").append(machine.rssiLevel).append(" FraLv:").append(machine.frameDelayLevel).append(" ")
                .append(decodeCodec(currentCodecConf) == 1 ? "Codec2" : "AMR").toString();
    }

    public static void logDebug(String message) {
        VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", message);
    }

    // codec type is kept in bits 8-10
    public static int encodeCodec(int codec) {
        // Example: encodeCodec(1) is 0x100; inputs above 7 lose their high bits, so 9 also gives
        // 0x100.
        return (codec & 7) << 8;
    }

    public static int decodeCodec(int conf) {
        // Reads only bits 8-10, so sub mode bits in the same value don't affect the result.
        return conf >> 8 & 7;
    }

    /**
     * Counts gaps between consecutive timestamps: a gap of 240 or more adds to both tallies, a gap
     * of 160 to 239 only to the 2x tally. With fewer than two timestamps both tallies are 0 and
     * the result is 0.
     */
    public final int calcFrameDelayLevelLocked() {
        ArrayList timestamps = this.frameTimestamps;
        if (timestamps.isEmpty()) {
            return 0;
        }
        int index = timestamps.size() - 1;
        int delay3xCount = 0;
        int delay2xCount = 0;
        for (; index > 0; index--) {
            long gap = (Long) timestamps.get(index) - (Long) timestamps.get(index - 1);
            if (gap >= 160L) {
                delay2xCount++;
            }
            if (gap >= 240L) {
                delay3xCount++;
            }
        }
        VLog.i("walkietalkiesdk_AudioCodecConfStateMachine",
                getCurrentState().getName() + " calcFrameDelayLevelLocked delay2xCnt:" + delay2xCount + " delay3xCnt:" + delay3xCount);
        // Two or more gaps of at least 240, or 18 or more of at least 160, give 2. 9 to 17 give 1,
        // no late gaps give 0, and anything else keeps the current level. E.g. ten gaps of 160-239
        // plus one of 250 make 11 and 1 and return 1.
        if (delay3xCount < delay3xThreshold) {
            int threshold = delayCountThreshold;
            if (delay2xCount < threshold * 2) {
                if (delay2xCount >= threshold) {
                    return 1;
                }
                if (delay3xCount <= 0 && delay2xCount <= 0) {
                    return 0;
                }
                return frameDelayLevel;
            }
        }
        return 2;
    }

    /**
     * currentCodecInfo is built from the full value while currentCodecConf keeps only bits 8-13.
     */
    public final void setCodecConf(int conf) {
        try {
            int oldCodec = decodeCodec(currentCodecConf);
            CodecConf codecConf = currentCodecInfo = CodecConf.fromCodecConf(conf);
            currentCodecConf = conf & 0x3f00;
            int newCodec = codecConf.type;
            VLog.e("walkietalkiesdk_AudioCodecConfStateMachine", "set codecconf with:" + conf);
            // The switch is handled later on the machine's thread, and only when the codec type
            // changes and callback is set, so repeated calls with the same codec don't notify
            // again.
            if (currentCodecInfo != null && callback != null && oldCodec != newCodec) {
                ((StateHandler) this.smHandler).post(() -> updateEncodeCodecType(newCodec));
            }
        } catch (Exception e) {
            VLog.e("walkietalkiesdk_AudioCodecConfStateMachine", "set codecconf with:" + conf + " got ex:" + e, e);
        }
    }

    /**
     * Records a change of the encode codec type: the intercom's session state follows it, the
     * first switch to Codec2 shows the weak-signal toast (when in the foreground), and the tracker
     * closes the time span of the codec being left.
     */
    public final void updateEncodeCodecType(int codecMode) {
        BleCallback executor = ((BleConnectionManager) callback.target).btExecutor;
        // Without a btExecutor the session and toast steps are skipped, but the tracker is still
        // updated.
        if (executor != null) {
            IntercomAudioManager.INSTANCE.setSessionState(codecMode);
            if (codecMode == 1) {
                BluetoothSdkManager manager = executor.getSdkManager();
                // powerModeFlags counts switches to Codec2; the toast is shown only when the count
                // first reaches 1.
                int newCount = manager.powerModeFlags + 1;
                manager.powerModeFlags = newCount;
                if (newCount == 1) {
                    if (manager.processForeground) {
                        manager.showToast(manager.appContext.getString(R.string.toast_show_switch_voice_decode));
                    } else {
                        // If not in the foreground, bit 30 is set on the counter, so it no longer
                        // equals 1 after later rises.
                        manager.powerModeFlags = newCount | 0x40000000;
                    }
                }
            }
        }
        CodecEventTracker reporter = tracker;
        if (reporter != null) {
            VLog.d("walkietalkiesdk_VivoCodecEvent", "updateEncodeCodecType codecType:" + codecMode + " on event:"
                    + reporter.codecEvent + " lastCodec:" + reporter.currentCodecType);
            // If currentCodecType is neither 0 nor 1, no bucket grows, but a new span still
            // starts.
            if (TextUtils.equals("pressTalkDown", reporter.codecEvent) && (codecMode == 0 || codecMode == 1)) {
                // Time since the last start is added to the bucket of the codec being left.
                if (reporter.currentCodecType == 0) {
                    reporter.lastBusyTime += System.currentTimeMillis() - reporter.startTimeMillis;
                    reporter.pressTalkCount++;
                } else if (reporter.currentCodecType == 1) {
                    reporter.lastIdleTime += System.currentTimeMillis() - reporter.startTimeMillis;
                    reporter.idleCount++;
                }
                // The new span starts now; its codec and start time are appended to the history
                // and copied into stats.
                reporter.currentCodecType = codecMode;
                reporter.startTimeMillis = System.currentTimeMillis();
                reporter.codecTypes.add(reporter.currentCodecType);
                reporter.timestamps.add(reporter.startTimeMillis);
                reporter.stats.put("currentCodecType", String.valueOf(reporter.currentCodecType));
                reporter.stats.put("up_time", String.valueOf(reporter.startTimeMillis));
            }
        }
    }

    public final void setRssi(int rssi) {
        // A negative integer in this debug property replaces every incoming RSSI; the default "0",
        // or any non-negative or unparseable value, leaves it unchanged.
        String debugRssi = SystemPropertyUtils.getProperty("persist.vivo.bt.walkietalkie.rssi", "0");
        if (!TextUtils.isEmpty(debugRssi)) {
            try {
                int value = Integer.valueOf(debugRssi);
                if (value < 0) {
                    VLog.d("walkietalkiesdk_AudioCodecConfStateMachine",
                            "setRssi replace rssi " + rssi + " as " + value);
                    rssi = value;
                }
            } catch (Exception e) {
                VLog.e("walkietalkiesdk_AudioCodecConfStateMachine", "setRssi invalid dbg rssi val:" + debugRssi, e);
            }
        }
        logDebug("setRssi " + rssi + " debugRssiVal:" + debugRssi);
        // The sample is queued as message 2 with the RSSI in arg1 and the current time as obj;
        // nothing is queued when the handler is null.
        Long now = System.currentTimeMillis();
        Handler handler = (StateHandler) this.smHandler;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 2, rssi, 0, now));
        }
    }

    /**
     * Walks from the end so a removal doesn't shift entries still to be checked; drops samples
     * stamped in the future or 7 or more seconds old. handleRssiUpdated calls it inside rssiLock.
     */
    public final void removeExpiredRssiLocked(long now) {
        ArrayList samples = this.rssiSamples;
        for (int index = samples.size() - 1; index >= 0; index--) {
            Pair pair = (Pair) samples.get(index);
            if (now < (Long) pair.second || now - (Long) pair.second >= TimeUnit.SECONDS.toMillis(rssiWindowSec)) {
                samples.remove(index);
            }
        }
    }

    public final void setConnected(boolean connected) {
        logDebug("setConnected " + connected);
        Handler handler = (StateHandler) this.smHandler;
        if (handler != null) {
            // Queued as message 1 with arg1 set to 1 for connected and 0 for disconnected.
            handler.sendMessage(Message.obtain(handler, 1, connected ? 1 : 0, 0));
        }
    }
}
