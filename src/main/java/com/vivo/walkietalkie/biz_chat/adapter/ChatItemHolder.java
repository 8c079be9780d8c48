/*
 * Row holder for a device list: keeps the generated binding and wires the row's click and
 * long-click to listeners that each receive this holder, the adapter and the row view.
 */
package com.vivo.walkietalkie.biz_chat.adapter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天项持有者（ViewHolder）
 */
public final class ChatItemHolder extends RecyclerView.ViewHolder {
    public final databinding.DeviceItemBinding presenter;

    public ChatItemHolder(HistoryDeviceAdapter adapter, ConstraintLayout root, databinding.DeviceItemBinding presenter) {
        super(root);
        this.presenter = presenter;

        // 设置聊天项的点击和长按事件
        View itemView = this.itemView;
        itemView.setOnClickListener(new DeviceItemClickListener(this, adapter, itemView));
        itemView.setOnLongClickListener(new DeviceItemLongClickListener(this, adapter, itemView));
    }
}
