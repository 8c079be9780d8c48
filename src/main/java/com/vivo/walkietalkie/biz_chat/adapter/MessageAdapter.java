/*
 * Binds a list of MessageData into chat rows. View types 1 and 2 inflate the left layout and every
 * other type inflates the right layout. Each bind sets several things on the row: its width limit,
 * an optional time header, accessibility text, and either a voice bubble or selectable text. Right
 * rows also show a send-status indicator with a delayed refresh. The checked state lives both on
 * each MessageData and in the activity's checkedPositions list, and toggleSelection and reset keep
 * the two in step. Screen metrics and font level are read once in the constructor and reused by
 * the width calculations.
 */
package com.vivo.walkietalkie.biz_chat.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_chat.activity.IntercomMessageListActivity;
import com.vivo.walkietalkie.biz_chat.activity.MessageActionModeCallback;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.data.MessageKey;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import app.route.DensityUtils;
import screen.ScreenHelper;
import app.ui.text.SystemPropertyUtils;
import util.LogFormatter;
import app.ui.theme.CompatUtils;
import app.location.LocationTimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public long lastUpdateTime;
   public IntercomMessageListActivity listActivity;
   /**
    * Kept exactly as passed to the constructor, not copied, so the caller's changes appear here
    * after a notify call. Every element is cast to MessageData.
    */
   public ArrayList messages;
   /**
    * Holds the same activity as listActivity; both are assigned from the one constructor argument.
    */
   public IntercomMessageListActivity context;
   /**
    * These three metrics are assigned only in the constructor, so a later display change is not
    * reflected in any width calculation.
    */
   public int screenWidth;
   public float density;
   public float screenWidthDp;
   public String tag;
   /**
    * When true, rows become clickable, message text stops being selectable, and calculateMaxWidth
    * receives selectMode=true.
    */
   public boolean isSelectable;
   public boolean isSelectMode;
   /**
    * Taken from the first TextView that reports a handle, tinted once, then reused for every later
    * TextView.
    */
   public Drawable selectHandleLeft;
   public Drawable selectHandleRight;
   public View.OnClickListener itemClickListener;
   /**
    * When non-empty, this name replaces productName on every left avatar.
    */
   public String overrideName;
   /**
    * A level above 5 on a screen narrower than 360dp switches the row to tighter 12dp avatar
    * margins.
    */
   public int fontLevel;
   public HashSet<LottieAnimationView> selectedItems;

   public MessageAdapter(IntercomMessageListActivity activity, ArrayList messages) {
      this.context = activity;
      this.listActivity = activity;
      this.messages = messages;
      this.tag = "MessageAdapter";
      this.selectedItems = new HashSet<>();
      android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
      this.screenWidth = metrics.widthPixels;
      this.density = metrics.density;
      // Example: 1080 px at density 3.0 gives 360dp.
      this.screenWidthDp = metrics.widthPixels / metrics.density;
      this.fontLevel = SystemPropertyUtils.getFontLevel(activity);
   }

   /** Checks or unchecks one row in select mode; the activity keeps the checked positions in order. */
   public final void toggleSelection(int position) {
      // Throws if position is outside the list; the flag is flipped before the activity list is
      // updated to match it.
      MessageData message = (MessageData) this.messages.get(position);
      message.checked = !message.checked;
      java.util.List<Integer> checked = this.listActivity.checkedPositions;
      if (message.checked) {
         // The contains check prevents duplicates, and the sort keeps positions ascending after an
         // out-of-order tap.
         if (!checked.contains(position)) {
            checked.add(position);
            java.util.Collections.sort(checked);
         }
      } else {
         // Boxing makes this a remove by value; remove(int) would instead drop the element at that
         // index.
         checked.remove(Integer.valueOf(position));
      }
      notifyItemChanged(position);
   }

   /** Leaves select mode: nothing stays checked. */
   public final void reset() {
      // Clears every row's flag, not just the ones listed in checkedPositions.
      for (Object item : this.messages) {
         ((MessageData) item).checked = false;
      }
      this.listActivity.checkedPositions.clear();
      this.isSelectable = false;
      this.isSelectMode = false;
      // A full rebind is needed because every row's clickable and selectable state depends on
      // isSelectable.
      notifyDataSetChanged();
   }

   /**
    * The handle drawables are fetched from the view only while the adapter has none cached, so the
    * tint is applied once. After that, this view and later views all get the same instances.
    */
   public static void applyTextSelectStyle(MessageAdapter adapter, TextView view) {
      view.setHighlightColor(adapter.context.getColor(R.color.message_select_highlight_color));
      if (adapter.selectHandleLeft == null) {
         Drawable handleLeft = view.getTextSelectHandleLeft();
         if (handleLeft != null) {
            adapter.selectHandleLeft = handleLeft;
            handleLeft.setTint(adapter.context.getColor(R.color.message_select_hand_color));
         }
      }

      if (adapter.selectHandleRight == null) {
         Drawable handleRight = view.getTextSelectHandleRight();
         if (handleRight != null) {
            adapter.selectHandleRight = handleRight;
            handleRight.setTint(adapter.context.getColor(R.color.message_select_hand_color));
         }
      }

      if (adapter.selectHandleLeft != null) {
         view.setTextSelectHandleLeft(adapter.selectHandleLeft);
      }

      if (adapter.selectHandleRight != null) {
         view.setTextSelectHandleRight(adapter.selectHandleRight);
      }

   }


   /**
    * Types 1 and 3 produce the voice_message string followed by the duration with units; every
    * other type returns lastMessage as stored, which may be null.
    */
   public static String getMessageText(MessageAdapter adapter, MessageData message) {
      String text;
      if (message.type != 1 && message.type != 3) {
         text = message.lastMessage;
      } else {
         text = adapter.context.getString(R.string.voice_message) + LocationTimeUtils.INSTANCE.formatDurationWithUnits(adapter.context, message.durationMillis);
      }

      return text;
   }

   @Override
   public final int getItemCount() {
      return this.messages.size();
   }

   @Override
   public final int getItemViewType(int position) {
      // The message type doubles as the view type that onCreateViewHolder switches on.
      return ((MessageData)this.messages.get(position)).type;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

      // The row is read by binding adapter position rather than by the position argument; both
      // name the same row while RecyclerView is binding it.
      RecyclerView.ViewHolder holder = (MessageHolder)viewHolder;
      MessageData message = (MessageData)this.messages.get(holder.getBindingAdapterPosition());

      if (holder instanceof LeftMessageHolder) {
         LeftMessageHolder leftHolder = (LeftMessageHolder)holder;
         View itemView = holder.itemView;
         ArrayList messageList = this.messages;
         int bindingPosition = holder.getBindingAdapterPosition();
         CircleView avatar = leftHolder.avatar;
         ViewGroup.MarginLayoutParams avatarLayoutParams = (ViewGroup.MarginLayoutParams)avatar.getLayoutParams();
         MessageAdapter adapter = leftHolder.adapter;
         IntercomMessageListActivity activity = adapter.context;
         // Example: at density 3.0 the narrow, large-font margin is 36 px; otherwise the dimension
         // resource is used.
         if (adapter.screenWidthDp < 360.0F && adapter.fontLevel > 5) {
            avatarLayoutParams.setMarginStart((int)(adapter.density * 12.0F));
         } else {
            avatarLayoutParams.setMarginStart((int)activity.getResources().getDimension(R.dimen.message_margin_start));
         }

         avatar.setLayoutParams(avatarLayoutParams);

         // The Lottie asset is reloaded only when this holder last showed a different type, so
         // rebinding a voice row does not reopen the asset.
         boolean typeChanged = leftHolder.lastType != message.type;
         leftHolder.lastType = message.type;
         leftHolder.message = message;
         itemView.setBackgroundColor(activity.getColor(R.color.account_bg_color));
         StringBuilder description = new StringBuilder();
         MessageKey messageKey = message.messageKey;
         TextView messageText = leftHolder.messageText;
         messageText.setText(messageKey.getTitle());

         // Comparing with cachedMaxWidth skips setMaxWidth, and the layout request it triggers,
         // when the width is unchanged.
         int maxWidth = adapter.calculateMaxWidth(adapter.isSelectable, message);
         if (maxWidth != leftHolder.cachedMaxWidth) {
            messageText.setMaxWidth(maxWidth);
            leftHolder.cachedMaxWidth = maxWidth;
         }

         TextView timeText = leftHolder.timeText;
         long timeStamp = message.updateTimeStamp;
         // The header shows on the first row or after a gap of more than 120000 ms. Example: rows
         // at 10:00:00 and 10:02:01 differ by 121000 ms, so the header shows; a gap of exactly
         // 120000 ms hides it, as does a negative gap.
         if (bindingPosition == 0 || timeStamp - ((MessageData)messageList.get(bindingPosition - 1)).updateTimeStamp > 120000L) {
            String timeString = LocationTimeUtils.INSTANCE.formatRelativeTime(timeStamp, true);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(timeString);
            description.append(timeString);
         } else {
            timeText.setVisibility(View.GONE);
         }

         String tempMessage = getMessageText(adapter, message);
         // Time (if shown), title and message text are concatenated without separators.
         itemView.setContentDescription(description.append(messageKey.getTitle()).append(tempMessage));
         itemView.setClickable(adapter.isSelectable);
         messageText.setContentDescription(tempMessage);
         // Type 1 takes the voice branch; type 2 also uses the left layout but falls through to
         // the text branch.
         if (message.type == 1) {
            if (typeChanged) {
               LottieAnimationView voiceAnimation = leftHolder.voiceAnimation;
               voiceAnimation.setVisibility(View.VISIBLE);
               String lottiePath;
               // Night mode picks the white animation and day mode the black one.
               if (CompatUtils.isNightMode(activity)) {
                  lottiePath = "lottie/white.json";
               } else {
                  lottiePath = "lottie/black.json";
               }

               // A missing or unreadable asset becomes an unchecked exception, so the bind fails
               // instead of continuing.
               try {
                  voiceAnimation.setAnimation(activity.getResources().getAssets().open(lottiePath), lottiePath);
               } catch (IOException e) {
                  throw new RuntimeException(e);
               }
            }

            // LTR puts the full 40dp on the left edge; RTL puts half of it, 20dp, on the left.
            int paddingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, activity.getResources().getDisplayMetrics());
            if (activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
               messageText.setGravity(8388629);
               messageText.setPadding(paddingPx / 2, 0, 0, 0);
            } else {
               messageText.setGravity(8388627);
               messageText.setPadding(paddingPx, 0, 0, 0);
            }

            long durationTime = message.durationMillis;
            messageText.setText(LocationTimeUtils.INSTANCE.formatDuration(durationTime));
            messageText.setContentDescription(activity.getString(R.string.voice_message) + LocationTimeUtils.INSTANCE.formatDurationWithUnits(activity, durationTime));
            // Seconds are truncated, so 2999 ms becomes 2. The width limit is computed with
            // selectMode=false, so select mode does not shrink voice bubbles here.
            adapter.setVoiceLength((int)(durationTime / 1000L), adapter.calculateMaxWidth(false, message), messageText);
            // Both listeners capture the row position and message as they are at this bind.
            messageText.setOnClickListener(new MessageClickListener(leftHolder, message, itemView, bindingPosition, 1));
            messageText.setOnLongClickListener(new MessageLongClickListener(leftHolder, bindingPosition, 1));
         } else {
            int paddingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics());
            messageText.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            messageText.setText(message.lastMessage);
            // Text is selectable only outside select mode, so that in select mode a tap reaches
            // the clickable row instead.
            messageText.setTextIsSelectable(!adapter.isSelectable);
            messageText.setSelectAllOnFocus(false);
            // A new callback is created on each bind so that it refers to this row's current
            // message.
            MessageActionModeCallback actionModeCallback = new MessageActionModeCallback(messageText, adapter.listActivity, message);
            messageText.setCustomSelectionActionModeCallback(actionModeCallback);
         }

         int lottieDir;
         // State 0 selects one color and any other state selects the second; the chosen color is
         // then used for the avatar's border, background and text.
         if (message.state == 0) {
            lottieDir = activity.getColor(R.color.ic_bg_photo_bg_sos_slid);
         } else {
            lottieDir = activity.getColor(R.color.wt_primary_3);
         }

         // isSelf gives avatar type 1, otherwise 0.
         avatar.setType(message.isSelf ? 1 : 0);
         String avatarName;
         if (!TextUtils.isEmpty(adapter.overrideName)) {
            avatarName = adapter.overrideName;
         } else {
            avatarName = message.productName;
         }

         avatar.updateText(avatarName, Boolean.FALSE);
         avatar.setBorderColor(lottieDir);
         avatar.setBackgroundColor(lottieDir);
         avatar.setTextColor(lottieDir);
      } else if (holder instanceof RightMessageHolder) {
         RightMessageHolder rightHolder = (RightMessageHolder)holder;
         View itemView = holder.itemView;
         ArrayList messageList = this.messages;
         int bindingPosition = holder.getBindingAdapterPosition();
         CircleView avatar = rightHolder.avatar;
         ViewGroup.MarginLayoutParams avatarLayoutParams = (ViewGroup.MarginLayoutParams)avatar.getLayoutParams();
         MessageAdapter adapter = rightHolder.adapter;
         IntercomMessageListActivity activity = adapter.context;
         int marginEnd;
         // Mirrors the left row but sets the end margin: 12dp on narrow, large-font screens,
         // otherwise the resource value.
         if (adapter.screenWidthDp < 360.0F && adapter.fontLevel > 5) {
            marginEnd = (int)(adapter.density * 12.0F);

            avatarLayoutParams.setMarginEnd(marginEnd);
         } else {
            marginEnd = (int)activity.getResources().getDimension(R.dimen.message_margin_end);

            avatarLayoutParams.setMarginEnd(marginEnd);
         }

         avatar.setLayoutParams(avatarLayoutParams);

         boolean typeChanged = message.type != rightHolder.lastType;
         rightHolder.lastType = message.type;
         rightHolder.message = message;
         itemView.setBackgroundColor(activity.getColor(R.color.account_bg_color));
         StringBuilder description = new StringBuilder();
         // Right rows always show the fixed myself label, regardless of overrideName or
         // productName.
         avatar.setType(0);
         avatar.setOwnerType(true);
         avatar.updateText(activity.getString(R.string.myself), Boolean.TRUE);
         int maxWidth = adapter.calculateMaxWidth(adapter.isSelectable, message);
         TextView messageText = rightHolder.messageText;
         if (maxWidth != rightHolder.cachedMaxWidth) {
            messageText.setMaxWidth(maxWidth);
            rightHolder.cachedMaxWidth = maxWidth;
         }

         TextView timeText = rightHolder.timeText;
         long updateTimeStamp = message.updateTimeStamp;
         if (bindingPosition == 0 || updateTimeStamp - ((MessageData)messageList.get(bindingPosition - 1)).updateTimeStamp > 120000L) {
            String timeString = LocationTimeUtils.INSTANCE.formatRelativeTime(updateTimeStamp, true);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(timeString);
            description.append(timeString);
         } else {
            timeText.setVisibility(View.GONE);
         }

         String messageDescription = getMessageText(adapter, message);
         itemView.setContentDescription(description.append(message.messageKey.getTitle()).append(messageDescription));
         itemView.setClickable(adapter.isSelectable);
         messageText.setContentDescription(messageDescription);
         LottieAnimationView voiceAnimation = rightHolder.voiceAnimation;
         // Only type 3 gets the voice layout here; its animation is always the white asset,
         // whatever the night mode.
         if (message.type == 3) {
            if (typeChanged) {
               voiceAnimation.setVisibility(View.VISIBLE);
               voiceAnimation.setAnimation("lottie/white.json");
            }

            // The mirror of the left row: LTR pads 40dp on the right, and RTL pads 20dp on the
            // right.
            int paddingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, activity.getResources().getDisplayMetrics());
            if (activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
               messageText.setGravity(8388627);
               messageText.setPadding(0, 0, paddingPx / 2, 0);
            } else {
               messageText.setGravity(8388629);
               messageText.setPadding(0, 0, paddingPx, 0);
            }

            long durationTime = message.durationMillis;
            messageText.setText(LocationTimeUtils.INSTANCE.formatDuration(durationTime));
            messageText.setContentDescription(activity.getString(R.string.voice_message) + LocationTimeUtils.INSTANCE.formatDurationWithUnits(activity, durationTime));
            adapter.setVoiceLength((int)(durationTime / 1000L), adapter.calculateMaxWidth(false, message), messageText);
            messageText.setOnClickListener(new MessageClickListener(rightHolder, message, itemView, bindingPosition, 0));
            messageText.setOnLongClickListener(new MessageLongClickListener(rightHolder, bindingPosition, 0));
         } else {
            int paddingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics());
            messageText.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            // Unlike the left branch, this branch hides the animation view for text rows.
            voiceAnimation.setVisibility(View.GONE);
            messageText.setText(message.lastMessage);
            messageText.setTextIsSelectable(!adapter.isSelectable);
            messageText.setSelectAllOnFocus(false);
            MessageActionModeCallback actionModeCallback = new MessageActionModeCallback(messageText, adapter.listActivity, message);
            messageText.setCustomSelectionActionModeCallback(actionModeCallback);
         }

         // Unlike left rows, the avatar color here does not depend on message.state.
         int avatarColor = activity.getColor(R.color.wt_primary_3);
         avatar.setBorderColor(avatarColor);
         avatar.setTextColor(avatarColor);
         avatar.setBackgroundColor(avatarColor);
         View errorTipText = rightHolder.errorTipText;
         ImageView errorImage = rightHolder.errorImage;
         VProgressBar progressBar = rightHolder.progressBar;
         int sendStatus = message.sendStatus;
         Runnable refreshTask = rightHolder.refreshTask;
         // Removing before posting keeps at most one pending refreshTask per holder, restarting
         // its 5000 ms delay on each bind. The Handler is created on first need on the binding
         // thread.
         if (sendStatus == -1000) {
            progressBar.setContentDescription(activity.getString(R.string.talkback_message_sending));
            ScreenHelper.getInstance();
            ScreenHelper.setAccessibilityClassName(Button.class.getName(), new View[]{errorImage});
            errorImage.setContentDescription(activity.getString(R.string.talkback_message_sending_again));
            progressBar.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.GONE);
            progressBar.restartAnimation();
            errorTipText.setVisibility(View.GONE);
            if (rightHolder.handler == null) {
               rightHolder.handler = new Handler();
            }

            rightHolder.handler.removeCallbacks(refreshTask);
            rightHolder.handler.postDelayed(refreshTask, 5000L);
         } else if (sendStatus != 0) {
            // Any other non-zero status inside 5 s of the update time is still shown as in
            // progress; after that the error icon and tip appear.
            if (System.currentTimeMillis() - updateTimeStamp < 5000L) {
               // While the 5000 ms window from updateTimeStamp is open, the row shows progress and
               // schedules another refresh.
               progressBar.setVisibility(View.VISIBLE);
               errorImage.setVisibility(View.GONE);
               errorTipText.setVisibility(View.GONE);
               progressBar.restartAnimation();
               if (rightHolder.handler == null) {
                  rightHolder.handler = new Handler();
               }

               rightHolder.handler.removeCallbacks(refreshTask);
               rightHolder.handler.postDelayed(refreshTask, 5000L);
            } else {
               // Once the 5000 ms window has passed, no refresh is posted, so the error icon and
               // tip stay until something rebinds the row.
               progressBar.setVisibility(View.GONE);
               errorImage.setVisibility(View.VISIBLE);
               errorTipText.setVisibility(View.VISIBLE);
            }

         } else if (sendStatus == 0) {
            // A status of 0 cancels any pending refresh and hides every send indicator.
            Handler handler = rightHolder.handler;
            if (handler != null) {
               handler.removeCallbacks(refreshTask);
            }

            progressBar.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
            errorTipText.setVisibility(View.GONE);
         }

         String sendLog = LogFormatter.formatWithPrefix(sendStatus, "getSendSuccess : ");
         LogUtils.debug(adapter.tag, sendLog);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


      MessageHolder holder;
      // Types 1 and 2 inflate the left layout; every other value, including types not listed
      // anywhere, inflates the right one.
      if (viewType != 1 && viewType != 2) {
         View rightView = LayoutInflater.from(parent.getContext()).inflate(com.vivo.walkietalkie.biz_chat.R.layout.right_message_item_layout, parent, false);
         holder = new RightMessageHolder(this, rightView);
      } else {
         View leftView = LayoutInflater.from(parent.getContext()).inflate(com.vivo.walkietalkie.biz_chat.R.layout.left_message_item_layout, parent, false);
         holder = new LeftMessageHolder(this, leftView);
      }

      return holder;
   }

   /**
    * Counts checked rows by scanning every message instead of reading checkedPositions, so it
    * costs time proportional to the list size.
    */
   public final int countChecked() {
      int count = 0;

      for (Object item : this.messages) {
         if (((MessageData)item).checked) {
            count++;
         }
      }

      return count;
   }

   /**
    * Screens of 910dp or wider get a flat 508dp. Narrower screens start from the full pixel width,
    * subtract fixed dimension offsets, then subtract a dp margin plus room for a send-status
    * indicator. Example: a 360dp screen at density 3.0 with font level 5, not in select mode,
    * showing type 2, gets a 24dp margin (72 px) and no status width.
    */
   public final int calculateMaxWidth(boolean selectMode, MessageData message) {
      float widthDp = this.screenWidthDp;
      if (widthDp >= 910.0F) {
         return (int)(this.density * 508.0F);
      }

      int margin;
      if (widthDp <= 360.0F) {
         // Within this branch, exactly 360dp falls to the 24dp margin, and select mode then adds
         // 30dp.
         if (widthDp < 360.0F && this.fontLevel > 5) {
            margin = 12;
         } else {
            margin = 24;
         }

         if (selectMode) {
            if (widthDp < 360.0F && this.fontLevel > 5) {
               margin += 48;
            } else {
               margin += 30;
            }
         }
      } else if (widthDp < 520.0F) {
         margin = 65;
      } else {
         margin = 80;
      }

      float statusWidth = 0.0F;
      if (message != null) {
         // Only types 3 and 4 reserve space: 36dp for status -1000, 30dp for any other non-zero
         // status, and none for 0. A null message reserves nothing.
         if (message.type == 3 || message.type == 4) {
            if (message.sendStatus != -1000) {

               if (message.sendStatus == 0) {
                  statusWidth = 0.0F;
               } else {
                  statusWidth = this.density * 30.0F;
               }
            } else {
               statusWidth = this.density * 36.0F;
            }
         }
      }

      IntercomMessageListActivity activity = this.context;
      int dimensionPixelOffset_elementStart = activity.getResources().getDimensionPixelOffset(R.dimen.message_margin_start);
      int dimensionPixelOffset_imageWidth = activity.getResources().getDimensionPixelOffset(com.vivo.walkietalkie.biz_chat.R.dimen.right_message_image_width);
      int dimensionPixelOffset_voiceMarginStart = activity.getResources().getDimensionPixelOffset(R.dimen.voice_message_text_margin_start);
      // The voice text margin is counted twice, once for each side.
      dimensionPixelOffset_voiceMarginStart *= 2;
      int screenWidth = this.screenWidth - dimensionPixelOffset_elementStart - dimensionPixelOffset_imageWidth - dimensionPixelOffset_voiceMarginStart;
      // The margin in dp is converted to pixels and the status width added; the cast truncates any
      // fraction.
      int suggestedWidth = (int)(margin * this.density + statusWidth);
      return screenWidth - suggestedWidth;
   }

   public final void setVoiceLength(int voiceLengthInSeconds, int maxWidth, TextView msgContent) {
      // A clip shorter than one second is widened as if it were one second long.
      if (voiceLengthInSeconds == 0) {
         voiceLengthInSeconds = 1;
      }

      LogUtils.debug(this.tag, LogFormatter.formatWithPrefix(voiceLengthInSeconds, "setVoiceLength voiceLengthInSeconds "));
      int baseWidth = 0;
      int newWidth = 0;
      int minWidth = 0;
      if (screenWidthDp < 360.0F) {
         // The value chosen here only reduces maxWidth, and baseWidth is reassigned below. The
         // font level is read again here rather than taken from the cached fontLevel field.
         baseWidth = SystemPropertyUtils.getFontLevel(context) > 5 ? DensityUtils.dpToPx(48.0F) : DensityUtils.dpToPx(30.0F);
         maxWidth -= baseWidth;
      }

      baseWidth = msgContent.getResources().getDimensionPixelSize(R.dimen.voice_message_max_with);
      // The cap is the smaller of the voice_message_max_with dimension and maxWidth.
      if (baseWidth > maxWidth) {
         baseWidth = maxWidth;
      }

      // Width grows linearly with duration. Example: with a 4 px step and a 100 px minimum, 10 s
      // gives 140 px before the font-scale bonus and the cap.
      newWidth = msgContent.getResources().getDimensionPixelSize(R.dimen.voice_message_offset_with) * voiceLengthInSeconds;
      minWidth = msgContent.getResources().getDimensionPixelSize(R.dimen.voice_message_min_with);
      newWidth += minWidth;
      // 字体放大时适当加宽
      if (msgContent.getResources().getConfiguration().fontScale > 1.0f) {
         newWidth += DensityUtils.dpToPx(5.0f);
      }
      if (newWidth > baseWidth) {
         newWidth = baseWidth;
      }
      LogUtils.debug(tag, "setVoiceLength maxWidth " + baseWidth + " newWidth : " + newWidth);
      ViewGroup.LayoutParams params = msgContent.getLayoutParams();
      // Views without layout params keep their width unchanged.
      if (params != null) {
         params.width = newWidth;
         msgContent.setLayoutParams(params);
      }
   }
}
