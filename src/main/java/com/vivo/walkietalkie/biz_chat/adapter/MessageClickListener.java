/*
 * Handles a tap on a chat message row, acting on either of two holder types chosen by mode.
 * Outside selection mode it throttles taps through the adapter's shared lastUpdateTime and stops
 * every voice animation the adapter still tracks. It then reports the click and asks the audio
 * manager to play the message audio. If playback starts, it loops the holder's voice animation for
 * a count taken from the message duration and records that animation so a later tap can stop it.
 * In selection mode it toggles the row and passes the new checked count to the list activity.
 */
package com.vivo.walkietalkie.biz_chat.adapter;

import android.media.AudioRecord;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager;

import app.eventreport.AppDataReportManager;
import app.location.LocationTimeUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 消息点击事件监听器
 *
 * <p>mode 为 0 时对应右侧消息，否则对应左侧消息
 */
public final class MessageClickListener implements View.OnClickListener {

    public final int mode;
    public final MessageHolder holder;
    public final MessageData message;
    public final View view;
    public final int position;

    /**
     * Everything is captured at construction, including the adapter position, so a tap uses the
     * position the row had when the listener was made.
     */
    public MessageClickListener(MessageHolder messageHolder, MessageData messageData, View midView, int adapterPosition, int flag) {
        this.mode = flag;
        this.holder = messageHolder;
        this.message = messageData;
        this.view = midView;
        this.position = adapterPosition;
    }

    @Override
    public final void onClick(View view) {
        int pos = position;
        final View typeView = this.view;
        final MessageData data = this.message;
        final MessageHolder msgHolder = holder;

        // Mode 0 expects a RightMessageHolder and any other value a LeftMessageHolder; a holder of
        // the other type fails the cast. Both branches do the same work on their own holder's
        // fields.
        switch (mode) {
            case 0 -> {
                RightMessageHolder right = (RightMessageHolder) msgHolder;
                MessageAdapter adapter = right.adapter;
                if (!adapter.isSelectable) {
                    long time = System.currentTimeMillis();
                    // Taps closer than 500 ms to the last accepted tap on any row of this adapter
                    // are dropped: after one at 1000 ms, a tap at 1400 returns here and one at
                    // 1500 passes.
                    if (time - adapter.lastUpdateTime < 500L) {
                        return;
                    }
                    adapter.lastUpdateTime = time;

                    // 停止所有正在播放的语音动画
                    for (LottieAnimationView item : adapter.selectedItems) {
                        // Rewinding to progress 0 before cancelling leaves a stopped animation on
                        // its first frame.
                        if (item.isAnimating()) {
                            item.setProgress(0.0F);
                            item.cancelAnimation();
                        }
                    }
                    // 上报数据
                    AppDataReportManager.getInstance(adapter.context).reportIntercomMessageClick("2");
                    AudioRecord audioRecord = IntercomAudioManager.audioRecord;
                    // 播放音频
                    if (IntercomAudioManager.INSTANCE.playAudio(data.lastMessage)) {
                        LottieAnimationView voiceAnima = right.voiceAnimation;
                        if (voiceAnima != null) {
                            // Lottie plays once plus the repeat count, so subtracting one makes
                            // the total plays equal the whole number parsed from the formatted
                            // duration; for example, 4 gives 4 plays.
                            voiceAnima.setRepeatCount(Integer.valueOf(LocationTimeUtils.INSTANCE.formatElapsedSeconds(data.durationMillis)).intValue() - 1);
                            voiceAnima.playAnimation();
                            HashSet<LottieAnimationView> list = adapter.selectedItems;
                            // Recorded so the stop loop on a later tap can reach this animation.
                            list.add(voiceAnima);
                        }
                    }
                } else {
                    // The row's checked state flips and the activity's count follows.
                    adapter.toggleSelection(pos);
                    // Passes the adapter's total row count and the activity's checked count after
                    // the toggle.
                    adapter.listActivity.updateSelectionCount(adapter.getItemCount(), adapter.listActivity.checkedPositions.size());
                }
            }
            default -> {
                LeftMessageHolder left = (LeftMessageHolder) msgHolder;
                MessageAdapter adapter = left.adapter;
                if (!adapter.isSelectable) {
                    long time = System.currentTimeMillis();
                    if (time - adapter.lastUpdateTime < 500L) {
                        return;
                    }
                    adapter.lastUpdateTime = time;

                    // 停止所有正在播放的语音动画
                    for (LottieAnimationView item : adapter.selectedItems) {
                        if (item.isAnimating()) {
                            item.setProgress(0.0F);
                            item.cancelAnimation();
                        }
                    }
                    // 上报数据
                    AppDataReportManager.getInstance(adapter.context).reportIntercomMessageClick("2");
                    AudioRecord audioRecord = IntercomAudioManager.audioRecord;
                    // 播放音频
                    if (IntercomAudioManager.INSTANCE.playAudio(data.lastMessage)) {
                        LottieAnimationView voiceAnima = left.voiceAnimation;
                        if (voiceAnima != null) {
                            voiceAnima.setRepeatCount(Integer.valueOf(LocationTimeUtils.INSTANCE.formatElapsedSeconds(data.durationMillis)).intValue() - 1);
                            voiceAnima.playAnimation();
                            HashSet<LottieAnimationView> list = adapter.selectedItems;
                            list.add(voiceAnima);
                        }
                    }
                } else {
                    // The row's checked state flips and the activity's count follows.
                    adapter.toggleSelection(pos);
                    adapter.listActivity.updateSelectionCount(adapter.getItemCount(), adapter.listActivity.checkedPositions.size());
                }
            }
        }
    }
}
