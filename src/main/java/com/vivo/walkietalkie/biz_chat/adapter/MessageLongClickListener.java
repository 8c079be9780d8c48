/*
 * Handles a long press on a chat message row. Outside selection mode it hands the position
 * captured at creation and the pressed view to the list activity and consumes the event. In
 * selection mode it returns false, leaving the press unhandled.
 */
package com.vivo.walkietalkie.biz_chat.adapter;

import android.view.View;

/**
 * 消息长按事件监听器
 *
 * <p>mode 为 0 时对应右侧消息，否则对应左侧消息
 */
public final class MessageLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final MessageHolder holder;
    public final int position;

    public MessageLongClickListener(MessageHolder messageHolder, int adapterPosition, int flag) {
        this.mode = flag;
        this.holder = messageHolder;
        this.position = adapterPosition;
    }

    @Override
    public final boolean onLongClick(View view) {
        int adapterPosition = this.position;

        // Mode 0 casts to RightMessageHolder, any other value to LeftMessageHolder; both branches
        // then read the same adapter state, so only the cast differs.
        switch (mode) {
            case 0 -> {
                RightMessageHolder right = (RightMessageHolder) holder;
                MessageAdapter adapter = right.adapter;
                if (!adapter.isSelectable) {
                    adapter.listActivity.onMessageLongClick(adapterPosition, view);
                    return true;
                } else {
                    return false;
                }
            }
            default -> {
                LeftMessageHolder left = (LeftMessageHolder) holder;
                MessageAdapter adapter = left.adapter;
                if (!adapter.isSelectable) {
                    adapter.listActivity.onMessageLongClick(adapterPosition, view);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
}
