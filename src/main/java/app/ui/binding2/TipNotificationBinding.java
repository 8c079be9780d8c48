/*
 * Inflates the tip notification layout without a parent and binds its two required children, a
 * clickable text view and a close button, under a ConstraintLayout root. inflate looks up both IDs
 * in order and throws a NullPointerException naming the first one missing. Otherwise it returns
 * the filled binding.
 */
package app.ui.binding2;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.ui.ActionTextView;

public final class TipNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionTextView clickView;

  @NonNull
  public final ImageButton closeButton;

  public TipNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionTextView clickView, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TipNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is returned directly, so the caller must attach getRoot
    // itself.
    View rootView = inflater.inflate(R.layout.tip_notification_layout, null, false);
    int id;
    // Breaking out skips the return and keeps the failing ID in id for the message below.
    missingId: {
      id = R.id.clickView;
      ActionTextView clickView = (ActionTextView) ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new TipNotificationBinding((ConstraintLayout) rootView, clickView, closeButton);
    }
    // For example, a missing close_button yields a message ending in id/close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
