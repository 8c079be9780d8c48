package com.vivo.walkietalkie.biz_chat.request;

/**
 * Receives request lifecycle events from ConnectRequestManager.
 */
public interface RequestCallback {
	void notifyEnabled(boolean z);

	void notifyRequest(RequestInfo requestInfo);

	void notifyRequestEnded(String str);

	void notifyStatus(int i);

	void notifyTick();
}
