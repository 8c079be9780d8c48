/*
 * Takes a snapshot of one MessageViewData, copied field by field in the constructor. Every field
 * is final except checked, which the adapter flips during selection. toString renders the fields
 * for log output.
 */
package com.vivo.walkietalkie.biz_chat.adapter;

import com.vivo.walkietalkie.biz_common.data.MessageKey;
import com.vivo.walkietalkie.biz_common.data.MessageViewData;
import util.LogFormatter;

public final class MessageData {
	public final int state;
	public final int messageId;
	public final long updateTimeStamp;
	public final int sendStatus;
	public final int type;
	public final boolean isSelf;
	public final String deviceId;
	public final String productName;
	public final String lastMessage;
	public final int readFlag;
	public final MessageKey messageKey;
	/**
	 * Flipped only by the adapter's selection methods; it starts false.
	 */
	public boolean checked;
	public final long durationMillis;
	public MessageData(MessageViewData viewData) {
		this.messageId = viewData.getMId();
		this.deviceId = viewData.getDeviceId();
		this.productName = viewData.getProductName();
		this.state = viewData.getState();
		// Held in milliseconds; the adapter truncates it to whole seconds for bubble width.
		this.durationMillis = viewData.getDuration();
		this.sendStatus = viewData.getSendSuccess();
		this.type = viewData.getType();
		this.isSelf = viewData.getRely();
		this.lastMessage = viewData.getLastMessage();
		this.updateTimeStamp = viewData.getUpdateTimeStamp();
		this.readFlag = viewData.isRead();
		this.messageKey = viewData.getMessageId();
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("MessageData{mId='").append(this.messageId).append("', deviceId='").append(this.deviceId).append("', productName='").append(this.productName).append("', state=").append(this.state).append(", lastMessage='").append(this.lastMessage).append("', updateTimeStamp=").append(this.updateTimeStamp).append(", isRead=").append(this.readFlag).append(", messageId=").append(this.messageKey).append(", isChecked=");
		// The checked flag and the closing brace are appended by LogFormatter.
		return LogFormatter.appendAndClose(builder, this.checked, '}');
	}
}
