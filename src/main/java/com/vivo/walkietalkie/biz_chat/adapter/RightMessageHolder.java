package com.vivo.walkietalkie.biz_chat.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sps.DisplayUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.utils.StrokedRoundRectDrawable;
import com.torviria.core.utils.SystemColors;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.walkietalkie.biz_chat.R;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;


/**
 * 右侧消息持有者
 */
public final class RightMessageHolder extends MessageHolder implements ButtonOperate {

    public final MessageAdapter adapter;
    public final CircleView avatar;
    public final TextView messageText;
    public final TextView timeText;
    public final ImageView errorImage;
    public final VProgressBar progressBar;
    public final TextView errorTipText;

    public final LottieAnimationView voiceAnimation;
    /**
     * Null unless assigned by the adapter.
     */
    public Handler handler;

    /**
     * Delayed refresh bound to this holder: shows the send error once the wait is over.
     */
    public final Runnable refreshTask = this::showSendError;
    /**
     * The max width last applied to the message text. It stays 0 until the adapter sets it.
     */
    public int cachedMaxWidth;
    public int lastType;
    /**
     * Set during binding. Null until then, so getMessage can return null.
     */
    public MessageData message;

    public RightMessageHolder(MessageAdapter adapter, View msgView) {
        super(msgView);
        this.adapter = adapter;

        avatar = msgView.findViewById(R.id.right_message_image);
        messageText = msgView.findViewById(R.id.right_message_text);
        timeText = msgView.findViewById(R.id.right_message_time);
        errorImage = msgView.findViewById(R.id.message_send_error_img);
        progressBar = msgView.findViewById(R.id.right_message_pro);
        errorTipText = msgView.findViewById(R.id.right_message_error_tip);
        RelativeLayout rightMsgView = msgView.findViewById(R.id.right_message_linear);
        voiceAnimation = msgView.findViewById(R.id.right_voice_anima);

        // 设置消息文本的背景
        int cornerRadius = SystemColors.radiusAtLevel(adapter.context, 100, true, 3);
        // Reads the theme colour at construction, so a later theme change only affects holders
        // created afterwards.
        int bgColor = ThemeColorUtils.primaryColor;
        StrokedRoundRectDrawable drawable = new StrokedRoundRectDrawable(bgColor, (float) cornerRadius, 0, 0);
        drawable.u = true;
        messageText.setBackground(drawable);
        MessageAdapter.applyTextSelectStyle(adapter, messageText);

        // Avatar direction follows the layout direction when the holder is created.
        avatar.setRTLDirection(DisplayUtils.isRtl(msgView.getContext()));
        // Shares one adapter-wide click listener across all rows instead of one per holder.
        msgView.setOnClickListener(adapter.itemClickListener);
    }

    /** Still unsent when the delay is over: the error icon and tip replace the progress. */
    public void showSendError() {
        progressBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorTipText.setVisibility(View.VISIBLE);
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
