/*
 * Shared holder base that lets click listeners accept either message row type.
 */
package com.vivo.walkietalkie.biz_chat.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 消息持有者
 *
 * <p>它是其他消息持有者的基类
 */
public abstract class MessageHolder extends RecyclerView.ViewHolder {
    public MessageHolder(View msgView) {
        super(msgView);
    }
}
