/*
 * Forwards telephony call-state changes to the main handler as a PhoneStateTask, skipping any
 * state equal to ConnectRequestManager.processingCount.
 */
package com.vivo.walkietalkie.biz_chat.request;

import android.telephony.TelephonyCallback;

public final class CallStateCallback extends TelephonyCallback implements
    TelephonyCallback.CallStateListener {
  @Override
  public final void onCallStateChanged(int state) {
    if (ConnectRequestManager.processingCount == state)
      return;
    ConnectRequestManager.mainHandler.post(new PhoneStateTask(state));
  }
}
