/*
 * Implements the four states of the codec configuration state machine in one class, with stateId
 * choosing connected (0), disconnected (1), good QoS (2) or idle (any other value) behaviour in
 * every method. State is not kept here. It lives on the shared machine object: connection and talk
 * flags, RSSI samples and level, frame timestamps and delay level, the pending codec request and
 * the event tracker. Idle moves to connected on a connect message. Connected entry may move on to
 * the good or poor state by the latest RSSI, and a dropped link leads to disconnected, whose
 * front-queued reset message returns the machine to idle. The connected role handles signal, audio
 * frame, codec negotiation and decode activity messages and reports tracker statistics.
 */
package app.audio;

import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.CommonCalls;

import callback.CodecCallback;

import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkiesdk.audio.codec2.Codec2;
import com.vivo.walkietalkiesdk.bean.DeviceInfo;

import statemachine.StateHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import walkietalkie.bluetooth.gatt.CallHelpManager;
import walkietalkie.bluetooth.gatt.PreferenceStore;
import app.ui.text.SystemPropertyUtils;
import walkietalkie.bluetooth.gatt.BleConnectionManager;

import trace.CodecEventTracker;

import vivo.util.VLog;

/**
 * Relies on stateEnterTime from its base class, which every enter branch sets to the entry time
 * and every exit branch sets back to zero.
 */
public final class CodecConfState extends QoSBaseState {
    /**
     * Fixed at construction. Values 0, 1 and 2 pick the connected, disconnected and good QoS
     * branches, and every other value falls to the idle branch.
     */
    public final int stateId;
    /**
     * Owning machine whose fields, locks and handler every branch reads and writes. Instances
     * built for the same machine therefore share all data except stateId.
     */
    public final AudioCodecConfStateMachine machine;

    /**
     * type becomes stateId, and the machine reference is kept for every later call.
     */
    public CodecConfState(AudioCodecConfStateMachine machine, int type) {
        this.stateId = type;
        this.machine = machine;
    }

    /**
     * Returns the name used in logs and in tracker reports. Any stateId other than 0, 1 or 2
     * reports as IdleState.
     */
    @Override
    public final String getName() {
        switch (this.stateId) {
            case 0:
                return "ConnectedState";
            case 1:
                return "DisconnectedState";
            case 2:
                return "GoodQoSState";
            default:
                return "IdleState";
        }
    }

    /**
     * Runs the entry work for the role. Connected may immediately request a transition from the
     * latest RSSI. Disconnected posts its own reset message. Good QoS applies a configuration and
     * restarts the status message. Idle restores the default configuration.
     */
    @Override
    public final void enter() {
        switch (this.stateId) {
            case 0:
                stateEnterTime = System.currentTimeMillis();
                AudioCodecConfStateMachine.logDebug("ConnectedState enter");
                // Called first, before the RSSI check below may request a transition out of this
                // state.
                AudioCodecConfStateMachine.updateSubrateFactor(this.machine);
                // rssiLock is held while expired samples are pruned and the newest one is read, so
                // a stale reading cannot decide the level. With no samples left, the level is left
                // alone and the machine stays connected.
                synchronized (this.machine.rssiLock) {
                    this.machine.removeExpiredRssiLocked(System.currentTimeMillis());
                    if (!this.machine.rssiSamples.isEmpty()) {
                        // The newest sample is the last element, and its Pair's first value is the
                        // RSSI in dBm. For example, -70 sets level 2 and moves to goodState, -100
                        // sets 0 and moves to poorState, and -90 keeps the previous level, so a
                        // level of 1 causes no transition.
                        int rssi = (Integer) ((Pair) this.machine.rssiSamples.get(this.machine.rssiSamples.size() - 1)).first;
                        // -80 dBm or stronger is good, -95 dBm or weaker is poor, anything between keeps the level
                        this.machine.rssiLevel = rssi >= -80 ? 2 : rssi <= -95 ? 0 : this.machine.rssiLevel;
                        StringBuilder sb = new StringBuilder();
                        sb.append("ConnectedState enter rssi:").append(rssi).append(" lv:");
                        sb.append(this.machine.rssiLevel);
                        AudioCodecConfStateMachine.logDebug(sb.toString());
                        if (this.machine.rssiLevel == 2) {
                            this.machine.transitionTo(this.machine.goodState);
                        } else if (this.machine.rssiLevel == 0) {
                            this.machine.transitionTo(this.machine.poorState);
                        }
                    }
                }
                if (this.machine.callback != null) {
                    // Starts the status message 10 chain after durationTimeoutMs, but only when a
                    // callback is set. The connected handler keeps rescheduling it while the
                    // callback stays non-null.
                    this.machine.sendMessageDelayed(10, AudioCodecConfStateMachine.durationTimeoutMs);
                    return;
                }
                return;
            case 1:
                stateEnterTime = System.currentTimeMillis();
                AudioCodecConfStateMachine.logDebug("DisconnectedState enter");
                // Cleared on entry regardless of which message led here.
                this.machine.connected = false;
                StateHandler codecHandler = this.machine.smHandler;
                if (codecHandler != null) {
                    // Posted at the front of the queue so the reset in processMessage runs before
                    // any message already waiting. With no handler, no reset is posted and the
                    // machine stays in this state.
                    codecHandler.sendMessageAtFrontOfQueue(Message.obtain(codecHandler, 8));
                    return;
                }
                return;
            case 2:
                stateEnterTime = System.currentTimeMillis();
                AudioCodecConfStateMachine.logDebug("GoodQoSState enter");
                // With debugEnabled set, codec 0 is requested from the peer and applied locally at
                // once. Otherwise the default configuration is applied and no request is sent.
                if (AudioCodecConfStateMachine.debugEnabled) {
                    // encodeCodec(0) gives the configuration value that is sent, applied and
                    // briefly held as the pending request. It is cleared to -1 right after being
                    // applied, so no reply is waited for, as the logs state with
                    // responseNecessary:false.
                    this.machine.lastDelayLevel = AudioCodecConfStateMachine.encodeCodec(0);
                    CodecCallback viewBridge = this.machine.callback;
                    // A request goes out only when a callback exists and its target reports Codec2
                    // switch support. The cast assumes the callback target is a
                    // BleConnectionManager.
                    if (viewBridge != null && ((BleConnectionManager) viewBridge.target).isCodec2SwitchSupported()) {
                        this.machine.callback.requestCodecChange(this.machine.lastDelayLevel);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("GoodQoSState enter connect support request codecConf:0x").append(Integer.toHexString(this.machine.lastDelayLevel)).append(" responseNecessary:false");
                        AudioCodecConfStateMachine.logDebug(sb2.toString());
                        // A tracker exists only while a press or decode event is open. Its signal
                        // and state fields are refreshed before the change map for the requested
                        // configuration is reported.
                        CodecEventTracker tracker = this.machine.tracker;
                        if (tracker != null) {
                            tracker.updateSignal(this.machine.currentRssi, this.machine.rssiLevel, this.machine.frameDelayLevel);
                            tracker.setStateMachine(this.machine.getCurrentState().getName());
                            PreferenceStore.getContextInstance(this.machine.context).reportSingleEvent("A841|10082", System.currentTimeMillis(), this.machine.tracker.buildCodecChangeMap(this.machine.lastDelayLevel));
                        }
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("GoodQoSState enter ");
                        sb3.append("callback ").append(this.machine.callback == null ? "Null" : "notNull conSpt:" + ((BleConnectionManager) this.machine.callback.target).isCodec2SwitchSupported()).append(" responseNecessary:false");
                        AudioCodecConfStateMachine.logDebug(sb3.toString());
                    }
                    // Applied locally even when no request was sent, for example with a null
                    // callback or no switch support.
                    AudioCodecConfStateMachine.setCodecConfSync(this.machine, this.machine.lastDelayLevel);
                    this.machine.lastDelayLevel = -1;
                } else {
                    AudioCodecConfStateMachine.setCodecConfSync(this.machine, AudioCodecConfStateMachine.defaultCodecConf);
                    this.machine.lastDelayLevel = -1;
                    AudioCodecConfStateMachine.logDebug("GoodQoSState enter spt:true en:" + AudioCodecConfStateMachine.debugEnabled);
                }
                AudioCodecConfStateMachine.updateSubrateFactor(this.machine);
                // Any queued status message 10 is removed and one is posted immediately, so only
                // the fresh one stays queued.
                StateHandler codecHandler2 = this.machine.smHandler;
                if (codecHandler2 != null) {
                    codecHandler2.removeMessages(10);
                }
                StateHandler codecHandler3 = this.machine.smHandler;
                if (codecHandler3 != null) {
                    codecHandler3.sendMessage(Message.obtain(codecHandler3, 10));
                    return;
                }
                return;
            default:
                stateEnterTime = System.currentTimeMillis();
                AudioCodecConfStateMachine.logDebug("IdleState enter");
                // Idle always falls back to the default configuration, whatever was negotiated
                // before.
                AudioCodecConfStateMachine.setCodecConfSync(this.machine, AudioCodecConfStateMachine.defaultCodecConf);
                AudioCodecConfStateMachine.updateSubrateFactor(this.machine);
                return;
        }
    }

    /**
     * Clears stateEnterTime in every role. Only the connected role also queues status message 10
     * after durationTimeoutMs, and only when a callback is set.
     */
    @Override
    public final void exit() {
        switch (this.stateId) {
            case 0:
                stateEnterTime = 0L;
                System.currentTimeMillis();
                AudioCodecConfStateMachine.logDebug("ConnectedState exit");
                if (this.machine.callback != null) {
                    this.machine.sendMessageDelayed(10, AudioCodecConfStateMachine.durationTimeoutMs);
                    return;
                }
                return;
            case 1:
                stateEnterTime = 0L;
                System.currentTimeMillis();
                AudioCodecConfStateMachine.logDebug("DisconnectedState exit");
                return;
            case 2:
                stateEnterTime = 0L;
                System.currentTimeMillis();
                AudioCodecConfStateMachine.logDebug("GoodQoSState exit");
                return;
            default:
                stateEnterTime = 0L;
                System.currentTimeMillis();
                AudioCodecConfStateMachine.logDebug("IdleState exit");
                return;
        }
    }

    /**
     * Dispatches first by role, then by msg.what. It returns true when the role handled the
     * message and false otherwise, and the good QoS role returns false for everything. Across
     * messages, arg1 carries flags, RSSI, answers or frame codec values, arg2 carries codec
     * values, and obj carries Long timestamps.
     */
    @Override
    public final boolean processMessage(Message msg) {
        // arg1IsOne is the shared boolean result for arg1 == 1 in cases 1 and 3. It starts false
        // each call, so any arg1 other than 1 means false.
        boolean arg1IsOne = false;
        switch (this.stateId) {
            case 0:
                switch (msg.what) {
                    case 1: {
                        AudioCodecConfStateMachine audioCodecConfStateMachine = this.machine;
                        if (msg.arg1 == 1) {
                            arg1IsOne = true;
                        }
                        audioCodecConfStateMachine.connected = arg1IsOne;
                        AudioCodecConfStateMachine.logDebug("ConnectedState process MSG_CONNECTED_CHANGED mConnected:" + this.machine.connected);
                        if (!this.machine.connected) {
                            // When the connection drops, the machine moves to disconnectedState.
                            // Staying connected needs no transition.
                            this.machine.transitionTo(this.machine.disconnectedState);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        // obj must be a non-null Long timestamp, otherwise the cast or unboxing
                        // throws. The sample is stored before maintainQosState runs, so that call
                        // sees it.
                        int rssi = msg.arg1;
                        AudioCodecConfStateMachine.logDebug(this.machine.getCurrentState().getName() + " process MSG_RSSI_CHANGED rssi:" + rssi);
                        AudioCodecConfStateMachine.handleRssiUpdated(this.machine, rssi, ((Long) msg.obj).longValue());
                        AudioCodecConfStateMachine.maintainQosState(this.machine);
                        break;
                    }
                    case 3: {
                        // The old value is kept so tracker work runs only on a real change. A
                        // repeated press or release only updates the flag and the subrate factor.
                        boolean wasTalking = this.machine.pressed;
                        AudioCodecConfStateMachine audioCodecConfStateMachine2 = this.machine;
                        if (msg.arg1 == 1) {
                            arg1IsOne = true;
                        }
                        audioCodecConfStateMachine2.pressed = arg1IsOne;
                        AudioCodecConfStateMachine.logDebug(this.machine.getCurrentState().getName() + " process MSG_PRESS_TALK_CHANGED talking:" + this.machine.pressed);
                        AudioCodecConfStateMachine.updateSubrateFactor(this.machine);
                        if (wasTalking != this.machine.pressed) {
                            if (!this.machine.pressed) {
                                // On release, an open pressTalkDown event is closed and reported,
                                // while any other tracker, or none, is only logged. The tracker is
                                // dropped afterwards in both cases.
                                if (this.machine.tracker != null && TextUtils.equals("pressTalkDown", this.machine.tracker.codecEvent)) {
                                    CodecEventTracker tracker = this.machine.tracker;
                                    if (tracker != null && TextUtils.equals("pressTalkDown", tracker.codecEvent)) {
                                        tracker.updateSignal(this.machine.currentRssi, this.machine.rssiLevel, this.machine.frameDelayLevel);
                                        tracker.setStateMachine(this.machine.getCurrentState().getName());
                                        PreferenceStore store = PreferenceStore.getContextInstance(this.machine.context);
                                        long reportTime = System.currentTimeMillis();
                                        boolean pressedDown = TextUtils.equals("pressTalkDown", tracker.codecEvent);
                                        HashMap stats = tracker.stats;
                                        if (pressedDown) {
                                            // close the press event and add the accumulated codec statistics
                                            tracker.codecEvent = "pressTalkUp";
                                            // Time since startTimeMillis is added to the total for
                                            // the current codec type, 0 or 1. Other types add no
                                            // duration but are still appended to the history. For
                                            // example, type 0 started at 5000 and released at 8000
                                            // adds 3000 to lastBusyTime.
                                            long upTimeMs = System.currentTimeMillis();
                                            stats.put("codecEvent", tracker.codecEvent);
                                            stats.put("up_time", String.valueOf(upTimeMs));
                                            int lastCodec = tracker.currentCodecType;
                                            if (lastCodec == 0) {
                                                tracker.lastBusyTime += upTimeMs - tracker.startTimeMillis;
                                            } else if (lastCodec == 1) {
                                                tracker.lastIdleTime += upTimeMs - tracker.startTimeMillis;
                                            }
                                            ArrayList codecTypes = tracker.codecTypes;
                                            codecTypes.add(Integer.valueOf(lastCodec));
                                            ArrayList timestamps = tracker.timestamps;
                                            timestamps.add(Long.valueOf(upTimeMs));
                                            stats.put("amrCnt", String.valueOf(tracker.pressTalkCount));
                                            stats.put("codec2Cnt", String.valueOf(tracker.idleCount));
                                            stats.put("amrDuration", String.valueOf(tracker.lastBusyTime));
                                            stats.put("codec2Duration", String.valueOf(tracker.lastIdleTime));
                                            // The history lists are flattened by removing spaces,
                                            // so [0, 1] is reported as [0,1].
                                            stats.put("codecTypeHis", codecTypes.toString().replaceAll(" ", ""));
                                            stats.put("codecTypeTsHis", timestamps.toString().replaceAll(" ", ""));
                                        }
                                        store.reportSingleEvent("A841|10082", reportTime, stats);
                                    }
                                } else {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(this.machine.getCurrentState().getName()).append(" process MSG_PRESS_TALK_CHANGED talking:").append(this.machine.pressed).append(" have no unfinished press down event:");
                                    sb.append(this.machine.tracker == null ? "Null" : this.machine.tracker.codecEvent);
                                    AudioCodecConfStateMachine.logDebug(sb.toString());
                                }
                                this.machine.tracker = null;
                                break;
                            } else {
                                // On press, an unfinished press event is only logged and then
                                // replaced. The new tracker starts from the current configuration,
                                // and its initial stats are reported at once.
                                if (this.machine.tracker != null && TextUtils.equals("pressTalkDown", this.machine.tracker.codecEvent)) {
                                    AudioCodecConfStateMachine.logDebug(this.machine.getCurrentState().getName() + " process MSG_PRESS_TALK_CHANGED talking:" + this.machine.pressed + " have unfinished press down event.");
                                }
                                this.machine.tracker = null;
                                int codecConf;
                                // currentCodecConf is static and shared, so it is read under
                                // stateLock, the same lock the disconnect reset holds.
                                synchronized (AudioCodecConfStateMachine.stateLock) {
                                    codecConf = AudioCodecConfStateMachine.currentCodecConf;
                                }
                                this.machine.tracker = new CodecEventTracker(this.machine.context, this.machine.currentRssi, codecConf, "pressTalkDown");
                                this.machine.tracker.updateSignal(this.machine.currentRssi, this.machine.rssiLevel, this.machine.frameDelayLevel);
                                this.machine.tracker.setStateMachine(this.machine.getCurrentState().getName());
                                PreferenceStore.getContextInstance(this.machine.context).reportSingleEvent("A841|10082", System.currentTimeMillis(), this.machine.tracker.stats);
                                break;
                            }
                        }
                        break;
                    }
                    case 4: {
                        // obj must be a non-null Long frame timestamp. arg1 is passed on as the
                        // codec value for decodeCodec and for the busy and idle messages.
                        Long frameTs = (Long) msg.obj;
                        long ts = frameTs;
                        AudioCodecConfStateMachine.logDebug(this.machine.getCurrentState().getName() + " process MSG_RECEIVE_AUDIO_FRAME ts:" + ts);
                        synchronized (this.machine.delayLock) {
                            ArrayList<Long> frameTimestamps = this.machine.frameTimestamps;
                            if (!frameTimestamps.isEmpty()) {
                                // drop timestamps that fell out of the observation window
                                long now = System.currentTimeMillis();
                                // Walking from the end keeps remove(index) from shifting entries
                                // that have not been checked yet. The cutoff uses the current
                                // clock, not the frame's timestamp. For example, with a 2 second
                                // window and now at 10000, an entry at 7500 is removed and one at
                                // 8500 stays.
                                for (int index = frameTimestamps.size() - 1; index >= 0; index--) {
                                    if (now - frameTimestamps.get(index) > TimeUnit.SECONDS.toMillis(AudioCodecConfStateMachine.frameWindowSeconds)) {
                                        frameTimestamps.remove(index);
                                    }
                                }
                            }
                            if (this.machine.frameTimestamps.size() > 0) {
                                ArrayList<Long> remaining = this.machine.frameTimestamps;
                                // The gap runs from the newest surviving timestamp to this frame's
                                // ts. For example, a last entry of 1000 and a ts of 1200 give 200,
                                // which is logged, while a gap of 159 is not. An empty window
                                // skips the check.
                                long gap = ts - remaining.get(remaining.size() - 1);
                                if (gap >= 160L) {
                                    AudioCodecConfStateMachine.logDebug("handleAudioFrameTs frame delay greater than 160ms: " + gap + "ms");
                                }
                            }
                            // Added after pruning and the gap check, so the level is computed over
                            // the current window including this frame, all under delayLock.
                            this.machine.frameTimestamps.add(frameTs);
                            int frameDelayLevel = this.machine.calcFrameDelayLevelLocked();
                            if (this.machine.frameDelayLevel != frameDelayLevel) {
                                AudioCodecConfStateMachine.logDebug("handleAudioFrameTs " + this.machine.getCurrentState().getName() + " frameDelayLevel from " + this.machine.frameDelayLevel + " to " + frameDelayLevel);
                                this.machine.frameDelayLevel = frameDelayLevel;
                            }
                        }
                        // Called outside delayLock, once the level has been updated.
                        AudioCodecConfStateMachine.maintainQosState(this.machine);
                        // While decodeBusy is false, each frame posts message 7 with arg1 1 for
                        // busy and arg2 set to this frame's arg1. When that message is handled,
                        // decodeBusy becomes true and these posts stop.
                        if (!this.machine.decodeBusy) {
                            int len = msg.arg1;
                            StateHandler busyHandler = this.machine.smHandler;
                            if (busyHandler != null) {
                                busyHandler.sendMessage(Message.obtain(busyHandler, 7, 1, len));
                            }
                        }
                        int lastLevel = this.machine.lastLevel;
                        // A lastLevel of -1 means no frame since the last idle, so the first frame
                        // never counts as a codec change. When the decoded codec differs and a
                        // decodeBusy event is open, the old codec's segment is closed and a new
                        // one started.
                        if (lastLevel != -1 && lastLevel != AudioCodecConfStateMachine.decodeCodec(msg.arg1)) {
                            if (this.machine.tracker != null && TextUtils.equals("decodeBusy", this.machine.tracker.codecEvent)) {
                                CodecEventTracker codecEventTracker = this.machine.tracker;
                                int codecType = AudioCodecConfStateMachine.decodeCodec(msg.arg1);
                                VLog.d("walkietalkiesdk_VivoCodecEvent", "updateDecodeCodecType codecType:" + codecType + " on event:" + codecEventTracker.codecEvent + " lastCodec:" + codecEventTracker.currentCodecType);
                                if (TextUtils.equals("decodeBusy", codecEventTracker.codecEvent) && (codecType == 0 || codecType == 1)) {
                                    long upTimeMs = System.currentTimeMillis();
                                    // Only codec types 0 and 1 are tracked. The elapsed time goes
                                    // to lastBusyTime or lastIdleTime and the matching counter
                                    // grows. For example, type 1 started at 2000 and a new type 0
                                    // at 2600 adds 600 to lastIdleTime, increments idleCount, and
                                    // appends 0 with its start time.
                                    if (codecEventTracker.currentCodecType == 0) {
                                        codecEventTracker.lastBusyTime += upTimeMs - codecEventTracker.startTimeMillis;
                                        codecEventTracker.pressTalkCount++;
                                    } else {
                                        if (codecEventTracker.currentCodecType == 1) {
                                            codecEventTracker.lastIdleTime += upTimeMs - codecEventTracker.startTimeMillis;
                                            codecEventTracker.idleCount++;
                                        }
                                    }
                                    codecEventTracker.currentCodecType = codecType;
                                    codecEventTracker.startTimeMillis = System.currentTimeMillis();
                                    codecEventTracker.codecTypes.add(Integer.valueOf(codecEventTracker.currentCodecType));
                                    codecEventTracker.timestamps.add(Long.valueOf(codecEventTracker.startTimeMillis));
                                    HashMap stats = codecEventTracker.stats;
                                    stats.put("currentCodecType", String.valueOf(codecEventTracker.currentCodecType));
                                    stats.put("up_time", String.valueOf(codecEventTracker.startTimeMillis));
                                }
                            }
                        }
                        // Stored after the comparison, so the next frame is compared with this
                        // one.
                        this.machine.lastLevel = AudioCodecConfStateMachine.decodeCodec(msg.arg1);
                        StateHandler idleHandler = this.machine.smHandler;
                        if (idleHandler != null) {
                            // The pending message 12 is removed before being posted again, so idle
                            // fires only after one full second with no frames. Its arg1 of 0 marks
                            // decoding as not busy.
                            idleHandler.removeMessages(12);
                        }
                        int len = msg.arg1;
                        long idleDelay = TimeUnit.SECONDS.toMillis(1L);
                        StateHandler delayedHandler = this.machine.smHandler;
                        if (delayedHandler == null) {
                            break;
                        }
                        // report decode idle if no further frame arrives within the delay
                        delayedHandler.sendMessageDelayed(Message.obtain(delayedHandler, 12, 0, len), idleDelay);
                        break;
                    }
                    case 5: {
                        int request = msg.arg1;
                        // The mask keeps bits 8 to 13 of arg1. For example, arg1 0x0123 gives
                        // 0x0100.
                        int codecType2 = request & 0x3f00;
                        long ts2 = ((Long) msg.obj).longValue();
                        boolean valid = AudioCodecConfStateMachine.isValidCodecConf(codecType2);
                        boolean c2JniLoad = Codec2.jniLoaded;
                        int response;
                        // Agrees (11) only when debugEnabled is set, the value is valid, the
                        // current session address is in defaultCodecList and the Codec2 JNI
                        // library is loaded. A missing session gives the address "-1". Agreeing
                        // also applies the configuration locally, and every other case answers 12.
                        if (AudioCodecConfStateMachine.debugEnabled && valid) {
                            DeviceInfo deviceInfo = CallHelpManager.getInstance(this.machine.context).currentSession;
                            String address = deviceInfo == null ? "-1" : deviceInfo.getAddress();
                            if (AudioCodecConfStateMachine.defaultCodecList.contains(address) && c2JniLoad) {
                                AudioCodecConfStateMachine.setCodecConfSync(this.machine, codecType2);
                                response = 11;
                            } else {
                                response = 12;
                            }
                        } else {
                            response = 12;
                        }
                        if (this.machine.callback != null) {
                            StringBuilder sb2 = new StringBuilder("ConnectedState process request codecType:0x");
                            CommonCalls.appendValueThenText(codecType2, sb2, " response ");
                            sb2.append(response == 11 ? "AGREE" : "DISAGREE");
                            sb2.append(" c2JniLoad:").append(c2JniLoad);
                            AudioCodecConfStateMachine.logDebug(sb2.toString());
                            BleConnectionManager userSelection = (BleConnectionManager) this.machine.callback.target;
                            VLog.d("walkietalkiesdk_VivoUserSelection", "response change codec res: 0x" + Integer.toHexString(response) + "  codec: 0x" + Integer.toHexString(codecType2));
                            // The reply packs the configuration and the answer into one int. The
                            // answer stays below bit 8, clear of the masked bits, so 0x0100 | 11
                            // is 0x010B. With a null callback no reply goes out, but the decision
                            // is still logged.
                            userSelection.sendConnectData(null, null, codecType2 | response);
                        } else {
                            StringBuilder sb3 = new StringBuilder("ConnectedState process request codecType:0x");
                            CommonCalls.appendValueThenText(codecType2, sb3, " callback null can't response ");
                            sb3.append(response == 11 ? "AGREE" : "DISAGREE");
                            sb3.append(" c2JniLoad:").append(c2JniLoad);
                            AudioCodecConfStateMachine.logDebug(sb3.toString());
                        }
                        AudioCodecConfStateMachine.updateSubrateFactor(this.machine);
                        CodecEventTracker tracker = this.machine.tracker;
                        if (tracker != null) {
                            tracker.updateSignal(this.machine.currentRssi, this.machine.rssiLevel, this.machine.frameDelayLevel);
                            tracker.setStateMachine(this.machine.getCurrentState().getName());
                            PreferenceStore store = PreferenceStore.getContextInstance(this.machine.context);
                            long reportTime = System.currentTimeMillis();
                            CodecEventTracker changeTracker = this.machine.tracker;
                            int changeType = AudioCodecConfStateMachine.decodeCodec(codecType2);
                            long upTimeMs = System.currentTimeMillis();
                            // The stats are copied into a new map, so the change fields are
                            // reported without being added to the tracker's own stats.
                            HashMap map = new HashMap<>();
                            map.putAll(changeTracker.stats);
                            map.put("codecChangeSrc", "recReqCodec");
                            map.put("codecChangeType", String.valueOf(changeType));
                            map.put("RSSI", String.valueOf(changeTracker.rssi));
                            map.put("rssiLevel", String.valueOf(changeTracker.rssiLevel));
                            map.put("frameDelayLevel", String.valueOf(changeTracker.frameDelayLevel));
                            map.put("up_time", String.valueOf(upTimeMs));
                            store.reportSingleEvent("A841|10082", reportTime, map);
                            break;
                        }
                        break;
                    }
                    case 6: {
                        int response2 = msg.arg1;
                        int codecType3 = msg.arg2;
                        // arg1 is the peer's answer and arg2 its configuration, masked to bits 8
                        // to 13 as in message 5.
                        int codecType4 = codecType3 & 0x3f00;
                        long ts3 = ((Long) msg.obj).longValue();
                        // Applied only when the answer is 11, the value is valid, and it equals
                        // the pending request, where -1 means nothing is pending. For example,
                        // pending 0x0100 with an AGREE for 0x0100 is applied, while an AGREE for
                        // 0x0200 is only logged.
                        if (response2 != 11 || !AudioCodecConfStateMachine.isValidCodecConf(codecType4) || this.machine.lastDelayLevel == -1 || this.machine.lastDelayLevel != codecType4) {
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append("ConnectedState process CODEC_CONF_RESPONSE ").append(response2 == 11 ? "AGREE" : "DISAGREE");
                            sb4.append(" with codecConf as 0x").append(Integer.toHexString(codecType4)).append(" pending:").append(this.machine.lastDelayLevel).append(" responseNecessary:false");
                            AudioCodecConfStateMachine.logDebug(sb4.toString());
                        } else {
                            AudioCodecConfStateMachine.setCodecConfSync(this.machine, codecType4);
                            AudioCodecConfStateMachine.logDebug("ConnectedState process CODEC_CONF_RESPONSE AGREE update codecConf as 0x" + Integer.toHexString(codecType4));
                        }
                        // The pending request is cleared whatever the outcome, so a later reply
                        // for it cannot be applied.
                        this.machine.lastDelayLevel = -1;
                        AudioCodecConfStateMachine.updateSubrateFactor(this.machine);
                        break;
                    }
                    case 7:
                    case 12: {
                        boolean wasBusy = this.machine.decodeBusy;
                        // When posted by the frame handler, message 7 carries arg1 1 and message
                        // 12 carries arg1 0. In both, arg2 is the frame's codec value.
                        boolean busy = msg.arg1 == 1;
                        this.machine.decodeBusy = busy;
                        int codecArg = msg.arg2;
                        AudioCodecConfStateMachine.logDebug("onDecodeBusy " + busy);
                        // The property defaults to "0". A non-negative integer is stored in
                        // pendingCodecMode, and a negative one is ignored.
                        String dropHalfValue = SystemPropertyUtils.getProperty("persist.vivo.bt.walkietalkie.frame.drop.half", "0");
                        if (!TextUtils.isEmpty(dropHalfValue)) {
                            try {
                                int dropHalf = Integer.valueOf(dropHalfValue);
                                if (dropHalf >= 0) {
                                    VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", "receiveAudioFrame dropHalf=" + dropHalf);
                                    AudioCodecConfStateMachine.pendingCodecMode = dropHalf;
                                }
                            } catch (Exception e) {
                                // invalid property value, keep the current setting
                            }
                        }
                        // Reset on every busy or idle message, whether or not the busy flag
                        // changed.
                        AudioCodecConfStateMachine.codecChangeCount = 0;
                        AudioCodecConfStateMachine.logDebug(this.machine.getCurrentState().getName() + " process MSG_DECODE_BUSY busy:" + this.machine.decodeBusy);
                        // Busy starts the one-second message 9 loop. Idle cancels it and sets
                        // lastLevel to -1, so the next frame is not counted as a codec change.
                        if (this.machine.decodeBusy) {
                            this.machine.sendMessageDelayed(9, TimeUnit.SECONDS.toMillis(1L));
                        } else {
                            StateHandler codecHandler = this.machine.smHandler;
                            if (codecHandler != null) {
                                codecHandler.removeMessages(9);
                            }
                            this.machine.lastLevel = -1;
                        }
                        // Runs in this order for both busy and idle: frame delay reset, then
                        // maintainQosState, then updateSubrateFactor.
                        AudioCodecConfStateMachine.resetFrameDelay(this.machine);
                        AudioCodecConfStateMachine.maintainQosState(this.machine);
                        AudioCodecConfStateMachine.updateSubrateFactor(this.machine);
                        if (wasBusy != this.machine.decodeBusy) {
                            if (!this.machine.decodeBusy) {
                                // Mirrors the press-talk release path. An open decodeBusy event is
                                // closed as decodeIdle with the same duration and history rules
                                // and reported, and any other tracker is only logged. The tracker
                                // is then dropped.
                                if (this.machine.tracker != null && TextUtils.equals("decodeBusy", this.machine.tracker.codecEvent)) {
                                    CodecEventTracker tracker = this.machine.tracker;
                                    if (tracker != null && TextUtils.equals("decodeBusy", tracker.codecEvent)) {
                                        tracker.updateSignal(this.machine.currentRssi, this.machine.rssiLevel, this.machine.frameDelayLevel);
                                        tracker.setStateMachine(this.machine.getCurrentState().getName());
                                        PreferenceStore store = PreferenceStore.getContextInstance(this.machine.context);
                                        long reportTime = System.currentTimeMillis();
                                        boolean decoding = TextUtils.equals("decodeBusy", tracker.codecEvent);
                                        HashMap stats = tracker.stats;
                                        if (decoding) {
                                            // close the busy event and add the accumulated codec statistics
                                            long upTimeMs = System.currentTimeMillis();
                                            tracker.codecEvent = "decodeIdle";
                                            stats.put("codecEvent", "decodeIdle");
                                            stats.put("up_time", String.valueOf(upTimeMs));
                                            int lastCodec = tracker.currentCodecType;
                                            // For example, codec type 1 started at 4000 and idle
                                            // at 9000 adds 5000 to lastIdleTime before the history
                                            // gets its closing entry.
                                            if (lastCodec == 0) {
                                                tracker.lastBusyTime += upTimeMs - tracker.startTimeMillis;
                                            } else if (lastCodec == 1) {
                                                tracker.lastIdleTime += upTimeMs - tracker.startTimeMillis;
                                            }
                                            ArrayList codecTypes = tracker.codecTypes;
                                            codecTypes.add(Integer.valueOf(lastCodec));
                                            ArrayList timestamps = tracker.timestamps;
                                            timestamps.add(Long.valueOf(upTimeMs));
                                            stats.put("amrCnt", String.valueOf(tracker.pressTalkCount));
                                            stats.put("codec2Cnt", String.valueOf(tracker.idleCount));
                                            stats.put("amrDuration", String.valueOf(tracker.lastBusyTime));
                                            stats.put("codec2Duration", String.valueOf(tracker.lastIdleTime));
                                            stats.put("codecTypeHis", codecTypes.toString().replaceAll(" ", ""));
                                            stats.put("codecTypeTsHis", timestamps.toString().replaceAll(" ", ""));
                                        }
                                        store.reportSingleEvent("A841|10082", reportTime, stats);
                                    }
                                } else {
                                    StringBuilder sb5 = new StringBuilder();
                                    sb5.append(this.machine.getCurrentState().getName()).append(" process MSG_DECODE_ ").append(msg.what == 7 ? "BUSY" : "IDLE");
                                    sb5.append(" busy:").append(this.machine.decodeBusy).append(" have no unfinished busy event:");
                                    sb5.append(this.machine.tracker == null ? "Null" : this.machine.tracker.codecEvent);
                                    AudioCodecConfStateMachine.logDebug(sb5.toString());
                                }
                                this.machine.tracker = null;
                                break;
                            } else {
                                if (this.machine.tracker != null && TextUtils.equals("decodeBusy", this.machine.tracker.codecEvent)) {
                                    AudioCodecConfStateMachine.logDebug(this.machine.getCurrentState().getName() + " process MSG_DECODE_ " + (msg.what == 7 ? "BUSY" : "IDLE") + " busy:" + this.machine.decodeBusy + " have unfinished busy event.");
                                }
                                this.machine.tracker = null;
                                // The new event starts from arg2, the frame's codec value, rather
                                // than the current configuration that press events use.
                                this.machine.tracker = new CodecEventTracker(this.machine.context, this.machine.currentRssi, codecArg, "decodeBusy");
                                this.machine.tracker.updateSignal(this.machine.currentRssi, this.machine.rssiLevel, this.machine.frameDelayLevel);
                                this.machine.tracker.setStateMachine(this.machine.getCurrentState().getName());
                                PreferenceStore.getContextInstance(this.machine.context).reportSingleEvent("A841|10082", System.currentTimeMillis(), this.machine.tracker.stats);
                                break;
                            }
                        }
                        break;
                    }
                    case 9: {
                        // Recomputes the level under delayLock without adding a frame, so it is
                        // re-evaluated even when no frame arrives between checks.
                        synchronized (this.machine.delayLock) {
                            int frameDelayLevel = this.machine.calcFrameDelayLevelLocked();
                            if (this.machine.frameDelayLevel != frameDelayLevel) {
                                StringBuilder sb6 = new StringBuilder();
                                sb6.append("handleAudioFrameTs ").append(this.machine.getCurrentState().getName()).append(" frameDelayLevel from ").append(this.machine.frameDelayLevel).append(" to").append(" ").append(frameDelayLevel);
                                AudioCodecConfStateMachine.logDebug(sb6.toString());
                                this.machine.frameDelayLevel = frameDelayLevel;
                            }
                        }
                        AudioCodecConfStateMachine.maintainQosState(this.machine);
                        // Reschedules itself every second. In this class, only the idle path of
                        // messages 7 and 12 removes it.
                        this.machine.sendMessageDelayed(9, TimeUnit.SECONDS.toMillis(1L));
                        break;
                    }
                    case 10: {
                        // While a callback is set, each status message logs describe() and queues
                        // the next one after durationTimeoutMs. Once the callback is null when the
                        // message is handled, the chain ends.
                        if (this.machine.callback != null) {
                            String stateInfo = AudioCodecConfStateMachine.describe(this.machine);
                            BleCallback bleCallback = ((BleConnectionManager) this.machine.callback.target).btExecutor;
                            VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", "UPDATE_STATUS_DBG_MSG " + stateInfo);
                            this.machine.sendMessageDelayed(10, AudioCodecConfStateMachine.durationTimeoutMs);
                            break;
                        }
                        break;
                    }
                    case 11: {
                        // Sets receivePressed, which is separate from pressed. No tracker event is
                        // created or closed for it.
                        this.machine.receivePressed = msg.arg1 == 1;
                        AudioCodecConfStateMachine.logDebug(this.machine.getCurrentState().getName() + " process MSG_PRESS_TALK_CHANGED talking:" + this.machine.pressed);
                        AudioCodecConfStateMachine.resetFrameDelay(this.machine);
                        AudioCodecConfStateMachine.updateSubrateFactor(this.machine);
                        break;
                    }
                    default:
                        // Unknown messages are logged and returned as unhandled.
                        VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", "Connected unhandled msg:" + msg.what);
                        return false;
                }
                return true;
            case 1:
                switch (msg.what) {
                    case 8:
                        // The reset runs under stateLock. It restores the default configuration,
                        // clears the pending request and the RSSI samples, sets the level to the
                        // middle value 1 and clears every activity flag, so the next connected
                        // entry starts from level 1.
                        synchronized (AudioCodecConfStateMachine.stateLock) {
                            this.machine.setCodecConf(AudioCodecConfStateMachine.defaultCodecConf);
                            this.machine.lastDelayLevel = -1;
                            this.machine.rssiSamples.clear();
                            this.machine.rssiLevel = 1;
                            this.machine.pressed = false;
                            this.machine.receivePressed = false;
                            this.machine.decodeBusy = false;
                        }
                        AudioCodecConfStateMachine.logDebug("DisconnectedState process MSG_PROCESS_DISCONNECT");
                        // Entering idle applies the default configuration again and updates the
                        // subrate factor.
                        this.machine.transitionTo(this.machine.idleState);
                        break;
                    default:
                        VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", "Disconnected unhandled msg:" + msg.what);
                        return false;
                }
                return true;
            // The good QoS role handles nothing itself and returns false for every message.
            case 2:
                return false;
            default:
                switch (msg.what) {
                    case 1:
                        // Only arg1 == 1 moves to connected. Any other value only clears the flag
                        // while idle.
                        this.machine.connected = msg.arg1 == 1;
                        AudioCodecConfStateMachine.logDebug("process MSG_CONNECTED_CHANGED mConnected:" + this.machine.connected);
                        if (this.machine.connected) {
                            this.machine.transitionTo(this.machine.connectedState);
                            break;
                        }
                        break;
                    case 10:
                        // Idle logs the status once and does not reschedule it, so the status
                        // chain stops in this role.
                        if (this.machine.callback != null) {
                            VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", "UPDATE_STATUS_DBG_MSG " + AudioCodecConfStateMachine.describe(this.machine));
                            BleCallback bleCallback = ((BleConnectionManager) this.machine.callback.target).btExecutor;
                            break;
                        }
                        break;
                    default:
                        VLog.d("walkietalkiesdk_AudioCodecConfStateMachine", "Idle unhandled msg:" + msg.what);
                        return false;
                }
                return true;
        }
    }
}
