package app.ui.binding2;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;
import com.airbnb.lottie.LottieAnimationView;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.ui.NoPaddingTextView;

/**
 * Binding for sheet_help_detail_content; the inflated root is a ScrollView and every field is
 * resolved once in inflate.
 */
public final class HelpDetailContentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView bodyTip;

  @NonNull
  public final TextView helpDetailBody;

  @NonNull
  public final TextView helpDetailBodyTitle;

  @NonNull
  public final View bottomOccupation;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageDesc;

  @NonNull
  public final RelativeLayout messageLinear;

  @NonNull
  public final TextView messagePreview;

  @NonNull
  public final TextView mute;

  @NonNull
  public final LottieAnimationView muteAnimation;

  @NonNull
  public final TextView routing;

  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final TextView send;

  @NonNull
  public final ImageView sendAnimation;

  @NonNull
  public final ImageView sendBackground;

  @NonNull
  public final NoPaddingTextView sendTime;

  @NonNull
  public final ImageView speakAnimation;

  @NonNull
  public final TextView stop;

  @NonNull
  public final ImageView stopImage;

  @NonNull
  public final TextView talkStatus;

  @NonNull
  public final TextView textAnimation;

  @NonNull
  public final ImageView messageArrow;

  @NonNull
  public final CircleView messageCount;

  @NonNull
  public final ImageView messageSendErrorImage;

  public HelpDetailContentBinding(@NonNull ScrollView rootView, @NonNull TextView bodyTip,
      @NonNull TextView helpDetailBody, @NonNull TextView helpDetailBodyTitle,
      @NonNull View bottomOccupation, @NonNull ConstraintLayout locationLayout,
      @NonNull TextView message, @NonNull TextView messageDesc,
      @NonNull RelativeLayout messageLinear, @NonNull TextView messagePreview,
      @NonNull TextView mute, @NonNull LottieAnimationView muteAnimation,
      @NonNull TextView routing, @NonNull ScrollView rootScrollView, @NonNull TextView send,
      @NonNull ImageView sendAnimation, @NonNull ImageView sendBackground,
      @NonNull NoPaddingTextView sendTime, @NonNull ImageView speakAnimation,
      @NonNull TextView stop, @NonNull ImageView stopImage, @NonNull TextView talkStatus,
      @NonNull TextView textAnimation, @NonNull ImageView messageArrow,
      @NonNull CircleView messageCount, @NonNull ImageView messageSendErrorImage) {
    this.rootView = rootView;
    this.bodyTip = bodyTip;
    this.helpDetailBody = helpDetailBody;
    this.helpDetailBodyTitle = helpDetailBodyTitle;
    this.bottomOccupation = bottomOccupation;
    this.locationLayout = locationLayout;
    this.message = message;
    this.messageDesc = messageDesc;
    this.messageLinear = messageLinear;
    this.messagePreview = messagePreview;
    this.mute = mute;
    this.muteAnimation = muteAnimation;
    this.routing = routing;
    this.rootScrollView = rootScrollView;
    this.send = send;
    this.sendAnimation = sendAnimation;
    this.sendBackground = sendBackground;
    this.sendTime = sendTime;
    this.speakAnimation = speakAnimation;
    this.stop = stop;
    this.stopImage = stopImage;
    this.talkStatus = talkStatus;
    this.textAnimation = textAnimation;
    this.messageArrow = messageArrow;
    this.messageCount = messageCount;
    this.messageSendErrorImage = messageSendErrorImage;
  }

  /**
   * Typed accessor returning the same view as getRoot without the cast to ScrollView.
   */
  public ScrollView asScrollView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout params from the XML are not applied and the caller
   * must attach the root itself.
   */
  @NonNull
  public static HelpDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.sheet_help_detail_content, null, false);
    int id;
    // Lookups run in a fixed order and the first missing id ends the block, so only one missing
    // view is ever reported even when several are absent.
    missingId: {
      id = R.id.body_tip;
      TextView bodyTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyTip == null) {
        break missingId;
      }

      id = R.id.help_detail_body;
      TextView helpDetailBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpDetailBody == null) {
        break missingId;
      }

      // The Group is checked for presence but not stored, so removing it from the layout breaks
      // inflation even though nothing in this binding reads it.
      id = R.id.help_detail_body_group;
      Group helpDetailBodyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (helpDetailBodyGroup == null) {
        break missingId;
      }

      id = R.id.help_detail_body_title;
      TextView helpDetailBodyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpDetailBodyTitle == null) {
        break missingId;
      }

      id = R.id.help_detail_bottom_occupation;
      View bottomOccupation = ViewBindings.findChildViewById(rootView, id);
      if (bottomOccupation == null) {
        break missingId;
      }

      // Required to exist but not exposed; renaming or removing this id in the layout makes
      // inflate throw.
      id = R.id.help_detail_ll;
      LinearLayout helpDetailLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (helpDetailLl == null) {
        break missingId;
      }

      id = R.id.help_detail_loc_constr;
      ConstraintLayout locationLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.help_detail_message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.help_detail_message_desc;
      TextView messageDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageDesc == null) {
        break missingId;
      }

      id = R.id.help_detail_message_linear;
      RelativeLayout messageLinear = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageLinear == null) {
        break missingId;
      }

      id = R.id.help_detail_message_preview;
      TextView messagePreview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messagePreview == null) {
        break missingId;
      }

      id = R.id.help_detail_mute;
      TextView mute = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.help_detail_mute_anima;
      LottieAnimationView muteAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (muteAnimation == null) {
        break missingId;
      }

      id = R.id.help_detail_routing;
      TextView routing = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (routing == null) {
        break missingId;
      }

      // The layout root must be a ScrollView; rootView and rootScrollView end up as the same
      // object.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = R.id.help_detail_send;
      TextView send = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.help_detail_send_anima;
      ImageView sendAnimation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendAnimation == null) {
        break missingId;
      }

      id = R.id.help_detail_send_bg;
      ImageView sendBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendBackground == null) {
        break missingId;
      }

      // Also required but not kept, like the Group and the LinearLayout above.
      id = R.id.help_detail_send_layout;
      ConstraintLayout helpDetailSendLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (helpDetailSendLayout == null) {
        break missingId;
      }

      id = R.id.help_detail_send_time;
      NoPaddingTextView sendTime = (NoPaddingTextView) ViewBindings.findChildViewById(rootView, id);
      if (sendTime == null) {
        break missingId;
      }

      id = R.id.help_detail_speak_anima;
      ImageView speakAnimation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (speakAnimation == null) {
        break missingId;
      }

      id = R.id.help_detail_stop;
      TextView stop = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.help_detail_stop_img;
      ImageView stopImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stopImage == null) {
        break missingId;
      }

      id = R.id.help_detail_talk_status;
      TextView talkStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (talkStatus == null) {
        break missingId;
      }

      id = R.id.help_detail_text_anima;
      TextView textAnimation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAnimation == null) {
        break missingId;
      }

      id = R.id.message_arrow;
      ImageView messageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (messageArrow == null) {
        break missingId;
      }

      id = R.id.message_count;
      CircleView messageCount = (CircleView) ViewBindings.findChildViewById(rootView, id);
      if (messageCount == null) {
        break missingId;
      }

      id = R.id.message_send_error_img;
      ImageView messageSendErrorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (messageSendErrorImage == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters exactly; several share the TextView
      // or ImageView type, so a swap still compiles and silently binds the wrong view.
      return new HelpDetailContentBinding((ScrollView) rootView, bodyTip, helpDetailBody,
          helpDetailBodyTitle, bottomOccupation, locationLayout, message, messageDesc,
          messageLinear, messagePreview, mute, muteAnimation, routing, rootScrollView, send,
          sendAnimation, sendBackground, sendTime, speakAnimation, stop, stopImage, talkStatus,
          textAnimation, messageArrow, messageCount, messageSendErrorImage);
    }
    // id holds the first lookup that came back null, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
