/*
 * Defines the state the codec state machine enters on poor link quality. On entry it records the
 * time and the RSSI. When debugging is on and the connection supports a Codec2 switch, it asks the
 * link to switch to codec type 1; otherwise it falls back to the machine's default codec config.
 * Either way it then updates the subrate factor and replaces any pending message 10 on the machine
 * handler with a new one. It handles no messages itself and clears the entry time on exit.
 */
package app.audio;

import android.os.Handler;
import android.os.Message;

import callback.CodecCallback;

import walkietalkie.bluetooth.gatt.BleConnectionManager;
import walkietalkie.bluetooth.gatt.PreferenceStore;

import statemachine.StateHandler;
import trace.CodecEventTracker;

public final class PoorQoSState
  extends QoSBaseState
{
  public int stateEnterRssi;
  public final AudioCodecConfStateMachine owner;
  
  public PoorQoSState(AudioCodecConfStateMachine owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final String getName()
  {
    return "PoorQoSState";
  }
  
  @Override
  public final boolean processMessage(Message message)
  {
    // Returns false for every message, so this state consumes none of them.
    int what = message.what;
    return false;
  }
  
  @Override
  public final void enter()
  {
    // stateEnterRssi stores the RSSI at entry.
    this.stateEnterTime = System.currentTimeMillis();
    AudioCodecConfStateMachine machine = this.owner;
    AudioCodecConfStateMachine.logDebug("PoorQoSState enter");
    this.stateEnterRssi = machine.currentRssi;
    CodecCallback callback;
    if ((AudioCodecConfStateMachine.debugEnabled) && ((callback = machine.callback) != null) && (((BleConnectionManager)callback.target).isCodec2SwitchSupported()))
    {
      // the connection can switch codecs, so request codec type 1
      machine.lastDelayLevel = AudioCodecConfStateMachine.encodeCodec(1);
      // lastDelayLevel briefly holds the encoded codec config so that the request, the log, the
      // tracker event and the sync update all use the same value. It is reset to -1 afterwards.
      machine.callback.requestCodecChange(machine.lastDelayLevel);
      AudioCodecConfStateMachine.logDebug("PoorQoSState enter connect support request codecConf:0x" + Integer.toHexString(machine.lastDelayLevel) + " responseNecessary:false");
      CodecEventTracker tracker = machine.tracker;
      // The tracker is optional. When it is present, it receives the current signal values and the
      // state name before the codec change event is reported.
      if (tracker != null)
      {
        tracker.updateSignal(machine.currentRssi, machine.rssiLevel, machine.frameDelayLevel);
        tracker.setStateMachine(machine.getCurrentState().getName());
        PreferenceStore.getContextInstance(machine.context).reportSingleEvent("A841|10082", System.currentTimeMillis(), machine.tracker.buildCodecChangeMap(machine.lastDelayLevel));
      }
      AudioCodecConfStateMachine.setCodecConfSync(machine, machine.lastDelayLevel);
      machine.lastDelayLevel = -1;
    }
    else
    {
      // Without debug mode, a callback or switch support, the default config is applied instead
      // and no change is requested through the callback.
      AudioCodecConfStateMachine.setCodecConfSync(machine, AudioCodecConfStateMachine.defaultCodecConf);
      machine.lastDelayLevel = -1;
      // The callback null check guards the isCodec2SwitchSupported call made inside this log
      // message.
      AudioCodecConfStateMachine.logDebug("PoorQoSState enter spt:true en:" + AudioCodecConfStateMachine.debugEnabled + " callback:" + (machine.callback == null ? "Null" : new StringBuilder("notNull conSpt:").append(((BleConnectionManager)machine.callback.target).isCodec2SwitchSupported()).toString()) + " responseNecessary:false");
    }
    AudioCodecConfStateMachine.updateSubrateFactor(machine);
    Handler handler = machine.smHandler;
    if (handler != null) {
      // Removing before sending keeps at most one message 10 queued from this entry. Both steps
      // are skipped when the handler is null.
      handler.removeMessages(10);
    }
    handler = machine.smHandler;
    if (handler != null) {
      handler.sendMessage(Message.obtain(handler, 10));
    }
  }
  
  @Override
  public final void exit()
  {
    this.stateEnterTime = 0L;
    System.currentTimeMillis();
    AudioCodecConfStateMachine.logDebug("PoorQoSState exit");
  }
}
