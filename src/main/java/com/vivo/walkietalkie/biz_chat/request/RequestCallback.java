/*
 * Listener for connect-request events; the countdown timer reaches it through
 * ConnectRequestManager.currentDisplay.
 */
package com.vivo.walkietalkie.biz_chat.request;

public interface RequestCallback {
	void notifyEnabled(boolean enabled);

	void notifyRequest(RequestInfo requestInfo);

	void notifyRequestEnded(String deviceId);

	void notifyStatus(int status);

	void notifyTick();
}
