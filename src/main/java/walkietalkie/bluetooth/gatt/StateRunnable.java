/*
 * Delivers a connection-state change or incoming connect data from a BleConnectionManager to its
 * BleCallback, chosen by the action code. Code 0 sets a global connected flag and forwards the
 * state with the address to deviceConnectSuccess. Any other code passes the manager's current
 * device id and name, plus the address and state, to receiveConnectData.
 */
package walkietalkie.bluetooth.gatt;

import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkiesdk.bean.ConnectState;

import vivo.util.VLog;

public final class StateRunnable implements Runnable {
  public final BleConnectionManager owner;

  public final String address;

  public final int state;
  public final int action;

  public StateRunnable(BleConnectionManager manager, int state, String address,
      int action) {
    this.action = action;
    this.owner = manager;
    this.state = state;
    this.address = address;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0:
        BleConnectionManager manager = this.owner;
        int i = state;
        VLog.d("walkietalkiesdk_VivoUserSelection", "setTalkieConnectedStateGlobal connect: " + i);
        // Only state 2 sets the flag to "true"; every other state value sets "false".
        if (i == 2) {
          BleConnectionManager.setTalkieConnectedState("true");
        } else {
          BleConnectionManager.setTalkieConnectedState("false");
        }
        manager.btExecutor
            .deviceConnectSuccess(i, this.address);
        return;
      default:
        BleConnectionManager manager2 = this.owner;
        BleCallback bt =
            manager2.btExecutor;
        ConnectState connectState = manager2.deviceBean;
        // The device id and name come from deviceBean at run time, and the fourth argument is
        // always null.
        bt
            .receiveConnectData(connectState.deviceId,
                connectState.deviceName, this.address,
            null,
            state);
        return;
    }
  }
}
