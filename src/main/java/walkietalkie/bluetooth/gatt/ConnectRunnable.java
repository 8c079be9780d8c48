/*
 * Runs one of four follow-up steps on a BleConnectionManager, chosen by the action code given at
 * construction. Code 0 reports a talk-button release and resumes scanning. Code 1 forwards txCount
 * and the device id to receiveConnectOtherSideRssi. Code 2 opens a 600000 ms reconnect window. Any
 * other code handles a talk-button press. Every branch reads the manager's fields when run
 * executes, not when the runnable is built.
 */
package walkietalkie.bluetooth.gatt;

import android.os.SystemClock;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;
import com.vivo.walkietalkiesdk.bean.ConnectState;

import vivo.util.VLog;

public final class ConnectRunnable implements Runnable {
  public final BleConnectionManager owner;

  public final int action;

  public ConnectRunnable(BleConnectionManager manager, int action) {
    this.action = action;
    this.owner = manager;
  }

  @Override
  public final void run() {
    // The switch reads owner fields such as deviceBean and txCount at run time, so changes made
    // after posting are seen.
    switch (this.action) {
      case 0:
        BleConnectionManager manager = this.owner;
        manager.btExecutor
            .receiveTalkButtonEvent(manager.deviceBean.deviceId, false);
        manager.recoverScan();
        return;
      case 1:
        BleConnectionManager manager2 = this.owner;
        manager2.btExecutor
            .receiveConnectOtherSideRssi(manager2.txCount, manager2.deviceBean.deviceId);
        return;
      case 2:
        BleConnectionManager manager3 = this.owner;
        BleCallback bt = manager3.btExecutor;
        String connectingDevId = manager3.connectingDevId;
        LogUtils.debug("BluetoothSdkManager_BLE_CONN", "reconnectForAbnormal time:600000");
        // When the feature is unavailable, no deadline, notification or alarm is set.
        if (!bt.getSdkManager().isFeatureAvailable()) {
          LogUtils.warn(
              "BluetoothSdkManager_BLE_CONN",
              "[reconnectForAbnormal] feature is not on available,"
                  +
                  " return");
          return;
        }
        // The deadline, the state notification and the stop alarm are set together under
        // BluetoothSdkManager.LOCK so the alarm uses the same deadline that was stored.
        synchronized (BluetoothSdkManager.LOCK) {
          // For example, an elapsedRealtime of 1000000 stores a deadline of 1600000, and the alarm
          // below receives that same value.
          bt.getSdkManager().deviceInfo.reconnectDeadline = SystemClock.elapsedRealtime() + 600000L;
          bt.deviceConnectSuccess(2000, connectingDevId);
          bt.getSdkManager().createStopConnectAlarm(
              connectingDevId, bt.getSdkManager().deviceInfo.reconnectDeadline,
              1);
        }
        return;
      default:
        BleConnectionManager manager4 = this.owner;
        VLog.d("walkietalkiesdk_VivoUserSelection",
            "receiveConnectData audio press = " + manager4.deviceBean.audioPressed);
        ConnectState connectState = manager4.deviceBean;
        // With pressType 1, only voicePreemption(true) is sent: audioPressed stays true and
        // scanning continues. Any other press type clears audioPressed, reports the button press
        // and stops the scan, the same as the not-pressed branch.
        if (connectState.audioPressed) {
          if (connectState.pressType == 1) {
            manager4.btExecutor.voicePreemption(connectState.deviceId,
                true);
          } else {
            manager4.btExecutor.voicePreemption(connectState.deviceId,
                false);
            connectState.audioPressed = false;
            manager4.btExecutor.receiveTalkButtonEvent(connectState.deviceId,
                true);
            manager4.stopBleScan();
          }
        } else {
          manager4.btExecutor.receiveTalkButtonEvent(connectState.deviceId,
              true);
          manager4.stopBleScan();
        }
        return;
    }
  }
}
