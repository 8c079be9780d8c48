/*
 * Lets click handling reach a message holder's text view and bound message.
 */
package com.vivo.walkietalkie.biz_chat.adapter;

import android.widget.TextView;

/**
 * 提供消息数据及其文本视图的接口
 */
public interface ButtonOperate {
    TextView getMessageText();

    MessageData getMessage();
}
