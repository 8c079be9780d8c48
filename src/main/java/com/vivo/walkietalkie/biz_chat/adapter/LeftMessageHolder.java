/*
 * Holds the views of one incoming message row and lets shared click code reach its text and bound
 * message through ButtonOperate. The constructor looks up the avatar, text, time and voice
 * animation views, gives the text a rounded background in the shared item colour, applies the
 * adapter's text selection style, mirrors the avatar for right-to-left layouts and routes row taps
 * to the adapter's single item click listener. Nothing here fills the message field, so the holder
 * depends on outside code to set it.
 */
package com.vivo.walkietalkie.biz_chat.adapter;

import android.view.View;
import android.widget.TextView;

import app.sps.DisplayUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.utils.StrokedRoundRectDrawable;
import com.torviria.core.utils.SystemColors;
import com.vivo.walkietalkie.biz_chat.R;
import com.vivo.walkietalkie.biz_common.ui.CircleView;

/**
 * 左侧消息持有者
 */
public final class LeftMessageHolder extends MessageHolder implements ButtonOperate {

    public final MessageAdapter adapter;
    public final CircleView avatar;
    public final TextView messageText;
    public final TextView timeText;

    public final LottieAnimationView voiceAnimation;

    /**
     * The max width last applied to the message text; 0 until the adapter sets it during binding.
     */
    public int cachedMaxWidth;
    public int lastType;
    /**
     * Stays null until assigned; getMessage returns it as is.
     */
    public MessageData message;

    public LeftMessageHolder(MessageAdapter adapter, View msgView) {
        super(msgView);
        this.adapter = adapter;

        avatar = msgView.findViewById(R.id.left_message_image);
        messageText = msgView.findViewById(R.id.left_message_text);
        timeText = msgView.findViewById(R.id.left_message_time);

        voiceAnimation = msgView.findViewById(R.id.left_voice_anima);

        // 设置消息文本的背景
        int bgColor = msgView.getResources().getColor(com.vivo.walkietalkie.biz_common.R.color.sos_message_item_bg);
        int cornerRadius = SystemColors.radiusAtLevel(adapter.context, 100, true, 3);
        StrokedRoundRectDrawable drawable = new StrokedRoundRectDrawable(bgColor, (float) cornerRadius, 0, 0);
        drawable.u = true;
        messageText.setBackground(drawable);
        MessageAdapter.applyTextSelectStyle(adapter, messageText);

        avatar.setRTLDirection(DisplayUtils.isRtl(msgView.getContext()));
        msgView.setOnClickListener(adapter.itemClickListener);
    }

    @Override
    public TextView getMessageText() {
        return messageText;
    }

    @Override
    public MessageData getMessage() {
        return message;
    }
}
