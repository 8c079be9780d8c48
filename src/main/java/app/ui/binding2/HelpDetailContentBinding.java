/*
 * Inflates the help detail content sheet without a parent and exposes its required descendant
 * views as final fields. The static inflate factory looks up every listed ID in a fixed order. It
 * stops at the first null and throws a NullPointerException naming that ID; only when all lookups
 * succeed does it build the binding. Many field names differ from their layout IDs, so the field
 * comments below give the source ID. The layout root must be a ScrollView and fills both rootView
 * and scrollView, which asScrollView and getRoot both return.
 */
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

public final class HelpDetailContentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Bound from R.id.body_tip.
   */
  @NonNull
  public final TextView bodyMoreText;

  /**
   * Bound from R.id.help_detail_body.
   */
  @NonNull
  public final TextView bodyContentText;

  @NonNull
  public final TextView bodyTitleText;

  /**
   * Bound from R.id.help_detail_bottom_occupation and kept as a plain View, so any view class is
   * accepted there.
   */
  @NonNull
  public final View bottomArea;

  /**
   * Bound from R.id.help_detail_loc_constr, which must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout bodyCard;

  /**
   * Bound from R.id.help_detail_message.
   */
  @NonNull
  public final TextView messageTitleText;

  /**
   * Bound from R.id.help_detail_message_desc.
   */
  @NonNull
  public final TextView messageDisabledText;

  /**
   * Bound from R.id.help_detail_message_linear, which must be a RelativeLayout for the cast in
   * inflate to pass.
   */
  @NonNull
  public final RelativeLayout messageCard;

  /**
   * Bound from R.id.help_detail_message_preview.
   */
  @NonNull
  public final TextView lastMessageText;

  /**
   * Bound from R.id.help_detail_mute.
   */
  @NonNull
  public final TextView realTimePlayText;

  /**
   * Bound from R.id.help_detail_mute_anima.
   */
  @NonNull
  public final LottieAnimationView muteAnimView;

  @NonNull
  public final TextView routeText;

  /**
   * Holds the same object as rootView; no separate lookup fills it.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Bound from R.id.help_detail_send.
   */
  @NonNull
  public final TextView speakLabel;

  /**
   * Bound from R.id.help_detail_send_anima, typed as an ImageView.
   */
  @NonNull
  public final ImageView requestingView;

  /**
   * Bound from R.id.help_detail_send_bg.
   */
  @NonNull
  public final ImageView speakButton;

  /**
   * Bound from R.id.help_detail_send_time.
   */
  @NonNull
  public final NoPaddingTextView speakStatusText;

  /**
   * Bound from R.id.help_detail_speak_anima, typed as an ImageView.
   */
  @NonNull
  public final ImageView speakingAnimView;

  /**
   * Bound from R.id.help_detail_stop.
   */
  @NonNull
  public final TextView stopText;

  /**
   * Bound from R.id.help_detail_stop_img.
   */
  @NonNull
  public final ImageView stopButton;

  /**
   * Bound from R.id.help_detail_talk_status.
   */
  @NonNull
  public final TextView statusText;

  /**
   * Bound from R.id.help_detail_text_anima.
   */
  @NonNull
  public final TextView talkTitleText;

  /**
   * Bound from R.id.message_arrow.
   */
  @NonNull
  public final ImageView messageArrow;

  /**
   * Bound from R.id.message_count.
   */
  @NonNull
  public final CircleView unreadBadge;

  /**
   * Bound from R.id.message_send_error_img.
   */
  @NonNull
  public final ImageView unreadDot;

  /**
   * Stores each argument as given, without any lookup or check. Callers other than inflate must
   * pass views that match the layout themselves.
   */
  public HelpDetailContentBinding(@NonNull ScrollView rootView, @NonNull TextView bodyMoreText,
      @NonNull TextView bodyContentText, @NonNull TextView bodyTitleText,
      @NonNull View bottomArea, @NonNull ConstraintLayout bodyCard,
      @NonNull TextView messageTitleText, @NonNull TextView messageDisabledText,
      @NonNull RelativeLayout messageCard, @NonNull TextView lastMessageText,
      @NonNull TextView realTimePlayText, @NonNull LottieAnimationView muteAnimView,
      @NonNull TextView routeText, @NonNull ScrollView scrollView, @NonNull TextView speakLabel,
      @NonNull ImageView requestingView, @NonNull ImageView speakButton,
      @NonNull NoPaddingTextView speakStatusText, @NonNull ImageView speakingAnimView,
      @NonNull TextView stopText, @NonNull ImageView stopButton, @NonNull TextView statusText,
      @NonNull TextView talkTitleText, @NonNull ImageView messageArrow,
      @NonNull CircleView unreadBadge, @NonNull ImageView unreadDot) {
    this.rootView = rootView;
    this.bodyMoreText = bodyMoreText;
    this.bodyContentText = bodyContentText;
    this.bodyTitleText = bodyTitleText;
    this.bottomArea = bottomArea;
    this.bodyCard = bodyCard;
    this.messageTitleText = messageTitleText;
    this.messageDisabledText = messageDisabledText;
    this.messageCard = messageCard;
    this.lastMessageText = lastMessageText;
    this.realTimePlayText = realTimePlayText;
    this.muteAnimView = muteAnimView;
    this.routeText = routeText;
    this.scrollView = scrollView;
    this.speakLabel = speakLabel;
    this.requestingView = requestingView;
    this.speakButton = speakButton;
    this.speakStatusText = speakStatusText;
    this.speakingAnimView = speakingAnimView;
    this.stopText = stopText;
    this.stopButton = stopButton;
    this.statusText = statusText;
    this.talkTitleText = talkTitleText;
    this.messageArrow = messageArrow;
    this.unreadBadge = unreadBadge;
    this.unreadDot = unreadDot;
  }

  /**
   * Returns the same object as getRoot, typed as ScrollView so callers need no cast.
   */
  public ScrollView asScrollView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater returns the layout root itself, and no parent layout params
    // apply. The caller must add getRoot to a container before it is shown.
    View rootView = inflater.inflate(R.layout.sheet_help_detail_content, null, false);
    int id;
    // A break from any check jumps past the return to the error path, leaving id set to the lookup
    // that failed. A view of the wrong class fails earlier, with a ClassCastException at its cast.
    missingId: {
      id = R.id.body_tip;
      TextView bodyMoreText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyMoreText == null) {
        break missingId;
      }

      id = R.id.help_detail_body;
      TextView bodyContentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyContentText == null) {
        break missingId;
      }

      id = R.id.help_detail_body_group;
      Group helpDetailBodyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (helpDetailBodyGroup == null) {
        break missingId;
      }

      id = R.id.help_detail_body_title;
      TextView bodyTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyTitleText == null) {
        break missingId;
      }

      id = R.id.help_detail_bottom_occupation;
      View bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.help_detail_ll;
      LinearLayout helpDetailLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (helpDetailLl == null) {
        break missingId;
      }

      id = R.id.help_detail_loc_constr;
      ConstraintLayout bodyCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bodyCard == null) {
        break missingId;
      }

      id = R.id.help_detail_message;
      TextView messageTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageTitleText == null) {
        break missingId;
      }

      id = R.id.help_detail_message_desc;
      TextView messageDisabledText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageDisabledText == null) {
        break missingId;
      }

      id = R.id.help_detail_message_linear;
      RelativeLayout messageCard = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageCard == null) {
        break missingId;
      }

      id = R.id.help_detail_message_preview;
      TextView lastMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastMessageText == null) {
        break missingId;
      }

      id = R.id.help_detail_mute;
      TextView realTimePlayText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (realTimePlayText == null) {
        break missingId;
      }

      id = R.id.help_detail_mute_anima;
      LottieAnimationView muteAnimView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (muteAnimView == null) {
        break missingId;
      }

      id = R.id.help_detail_routing;
      TextView routeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (routeText == null) {
        break missingId;
      }

      // The layout root must be a ScrollView; rootView and scrollView end up as the same
      // object.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.help_detail_send;
      TextView speakLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speakLabel == null) {
        break missingId;
      }

      id = R.id.help_detail_send_anima;
      ImageView requestingView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (requestingView == null) {
        break missingId;
      }

      id = R.id.help_detail_send_bg;
      ImageView speakButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (speakButton == null) {
        break missingId;
      }

      id = R.id.help_detail_send_layout;
      ConstraintLayout helpDetailSendLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (helpDetailSendLayout == null) {
        break missingId;
      }

      id = R.id.help_detail_send_time;
      NoPaddingTextView speakStatusText = (NoPaddingTextView) ViewBindings.findChildViewById(rootView, id);
      if (speakStatusText == null) {
        break missingId;
      }

      id = R.id.help_detail_speak_anima;
      ImageView speakingAnimView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (speakingAnimView == null) {
        break missingId;
      }

      id = R.id.help_detail_stop;
      TextView stopText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stopText == null) {
        break missingId;
      }

      id = R.id.help_detail_stop_img;
      ImageView stopButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.help_detail_talk_status;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.help_detail_text_anima;
      TextView talkTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (talkTitleText == null) {
        break missingId;
      }

      id = R.id.message_arrow;
      ImageView messageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (messageArrow == null) {
        break missingId;
      }

      id = R.id.message_count;
      CircleView unreadBadge = (CircleView) ViewBindings.findChildViewById(rootView, id);
      if (unreadBadge == null) {
        break missingId;
      }

      id = R.id.message_send_error_img;
      ImageView unreadDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order. Many arguments share the
      // TextView or ImageView type, so a swapped pair would still compile but bind the wrong
      // views.
      return new HelpDetailContentBinding((ScrollView) rootView, bodyMoreText, bodyContentText,
          bodyTitleText, bottomArea, bodyCard, messageTitleText, messageDisabledText,
          messageCard, lastMessageText, realTimePlayText, muteAnimView, routeText, scrollView, speakLabel,
          requestingView, speakButton, speakStatusText, speakingAnimView, stopText, stopButton, statusText,
          talkTitleText, messageArrow, unreadBadge, unreadDot);
    }
    // id holds the first lookup that came back null, and its resource name goes into the messageTitleText.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, because lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
