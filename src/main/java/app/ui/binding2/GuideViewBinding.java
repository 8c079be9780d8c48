/*
 * Inflates the guide layout into a given GuideView, attaches it there, and exposes the layout's
 * required child views as final fields. The static inflate factory looks up each child by ID in a
 * fixed order. It either returns a fully populated binding or throws, naming the first ID it could
 * not find. The layout root serves as both rootView and guideContainer, and getRoot returns that
 * root.
 */
package app.ui.binding2;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;
import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.ui.GuideView;

/**
 * All eleven fields are final and set once in the constructor, so a binding never changes which
 * views it points to.
 */
public final class GuideViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final TextView rebootBluetooth;

  @NonNull
  public final ConstraintLayout guideContainer;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View spacerView;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final View topSpacer;

  @NonNull
  public final VButton turnOnButton;

  public GuideViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView guideText,
      @NonNull TextView rebootBluetooth, @NonNull ConstraintLayout guideContainer,
      @NonNull ConstraintLayout contentContainer,
      @NonNull NestedScrollView scrollView, @NonNull View spacerView,
      @NonNull LinearLayout textContainer, @NonNull View topSpacer,
      @NonNull VButton turnOnButton) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.guideText = guideText;
    this.rebootBluetooth = rebootBluetooth;
    this.guideContainer = guideContainer;
    this.contentContainer = contentContainer;
    this.scrollView = scrollView;
    this.spacerView = spacerView;
    this.textContainer = textContainer;
    this.topSpacer = topSpacer;
    this.turnOnButton = turnOnButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull GuideView parent) {
    // Passing parent lets the inflater build layout params for that parent type, while
    // attachToRoot false makes this return the layout root itself rather than parent; the next
    // line then adds it explicitly.
    View root = inflater.inflate(R.layout.guide_view_layout, parent, false);
    // The root is attached before any lookup, so it is already a child of parent when a missing ID
    // leads to the throw below.
    parent.addView(root);
    int id;
    // Each break leaves this labeled block, skips the return and reaches the throw with id still
    // holding the ID whose lookup returned null. A found view of the wrong class fails earlier,
    // with a ClassCastException at its cast.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(root, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = (TextView) ViewBindings.findChildViewById(root, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.reboot_bluetooth;
      TextView rebootBluetooth = (TextView) ViewBindings.findChildViewById(root, id);
      if (rebootBluetooth == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; it is passed both as rootView and as
      // guideContainer, so the two fields refer to the same view.
      ConstraintLayout rootView = (ConstraintLayout) root;

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(root, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spacer_view;
      View spacerView = ViewBindings.findChildViewById(root, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.top_spacer;
      View topSpacer = ViewBindings.findChildViewById(root, id);
      if (topSpacer == null) {
        break missingId;
      }

      id = R.id.turn_on_button;
      VButton turnOnButton = (VButton) ViewBindings.findChildViewById(root, id);
      if (turnOnButton == null) {
        break missingId;
      }

      // Casting root again gives the same object as rootView, so rootView and guideContainer both
      // receive that one layout.
      return new GuideViewBinding((ConstraintLayout) root, animationView, guideText,
          rebootBluetooth, rootView, contentContainer, scrollView, spacerView, textContainer, topSpacer,
          turnOnButton);
    }
    // getResourceName returns the full package:type/entry name, so a missing turn_on_button yields
    // a message ending in id/turn_on_button.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
