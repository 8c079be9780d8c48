/*
 * Shows a tip bubble with an arrow in a PopupWindow and animates it in and out. A show call sets
 * pendingShow and registers a TipsAttachListener. When the window attaches and accessibilityState
 * is 1, that listener clips the window's root to a rounded outline from TipsOutlineProvider and
 * addArrowPath. After a short delay it scales and fades the root in from the arrow tip through
 * PopupScaleUpdateListener and PopupShowListener. dismiss runs the reverse unless the global
 * animator duration scale is "0", and the pendingShow and dismissing flags keep show and dismiss
 * calls from overlapping.
 */
package tips.popup;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;

import app.sps.DisplayUtils;

import com.torviria.widget.tipspopupwindow.R;
import com.torviria.widget.tipspopupwindow.VTipsContainer;
import com.torviria.widget.tipspopupwindow.VTipsLayout;

import app.util.ViewFinder;

import app.util2.ReflectUtils;

public final class TipsPopupWindow extends PopupWindow {
   public final int noValue;
   public TipsContentHolder content;
   public final boolean outsideTouchable;
   public final boolean clippingEnabled;
   /**
    * Static, so every instance shares it: each constructor overwrites it with its own dp
    * conversion, and TipsOutlineProvider reads it to place corner arrows.
    */
   public static int arrowMargin;
   public final View.OnAttachStateChangeListener dismissAction;
   public View animatedView;
   public RelativeLayout contentLayout;
   public VTipsContainer container;
   public VTipsLayout layout;
   public final ContextThemeWrapper themedContext;
   /**
    * While dismissing is set, show calls and further dismiss calls are ignored. It is cleared when
    * the dismiss animation ends or is cancelled, or at once when animations are off.
    */
   public boolean dismissing;
   public int maxContentWidth;
   /**
    * Pixels that TipsOutlineProvider adds to the arrow tip along its edge; set through
    * setArrowOffset.
    */
   public int arrowOffset;
   /**
    * Android Gravity value that picks the edge and corner for the arrow; starts as TOP.
    */
   public int gravity;
   /**
    * Starts at -1. The attach listener clips and shades the root, and PopupShowListener moves
    * focus, only when this is 1.
    */
   public int accessibilityState;
   /**
    * Set by a show call and cleared when the show animation ends or is cancelled, or when dismiss
    * runs; no new show is accepted while it is set.
    */
   public boolean pendingShow;
   public boolean isFlipDevice;
   public final int delayMs;
   public final int spacing;
   public final int maxWidth;
   public final int minWidth;
   public final int initialHeight;
   public final boolean showArrow;
   public final Handler hideHandler;
   public final boolean useElevation;
   public final boolean useShadow;
   /**
    * Replaced on every accepted show call and unregistered again when the window detaches.
    */
   public TipsAttachListener attachListener;
   public final TipsLayoutChangeListener layoutListener;
   /** The container takes the system's colour and corner radius (VTipsContainer.setFollowSystemColor/Radius). */
   public boolean followSystemColor = true;
   public boolean followSystemRadius = true;
   /** Anchors are measured in window coordinates instead of screen coordinates. */
   public boolean useWindowLocation = false;
   /** The tallest the tip may be: the screen's height unless a host limits it. */
   public int maxHeight;

   /**
    * Builds the theme, the view tree and the PopupWindow settings. Arrow margin and width limits
    * are converted from dp with the themed context's density.
    */
   public TipsPopupWindow(Context context) {
      this.outsideTouchable = true;
      this.clippingEnabled = true;
      this.container = null;
      this.layout = null;
      this.gravity = Gravity.TOP;
      this.contentLayout = null;
      this.attachListener = null;
      this.pendingShow = false;
      this.dismissing = false;
      this.accessibilityState = -1;
      this.noValue = -1;
      this.isFlipDevice = false;
      this.delayMs = 10;
      this.spacing = 2;
      this.initialHeight = -1;
      this.showArrow = true;
      this.useElevation = true;
      this.useShadow = true;
      this.layoutListener = new TipsLayoutChangeListener(this, 0);
      this.maxContentWidth = Integer.MAX_VALUE;
      this.maxHeight = context.getResources().getDisplayMetrics().heightPixels;
      // The anchor going away closes the tip.
      this.dismissAction = new View.OnAttachStateChangeListener() {
         @Override
         public void onViewAttachedToWindow(View v) {
         }

         @Override
         public void onViewDetachedFromWindow(View v) {
            dismiss();
         }
      };
      // Runs on the main looper. A message with what 0 dismisses the tip, and dismiss removes any
      // such message still queued.
      this.hideHandler = new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
               dismiss();
            }
         }
      };
      com.torviria.core.utils.WidgetLog.d("vtipspopupwindow_6.0.0.15", "new instance");
      int POPUP_DEFAULT_STYLE = R.style.VTipsPopupWindow_Domestic_Rom15_0;
      ContextThemeWrapper ctw;
      // Overseas builds use a different style; the themed wrapper is then used for dimensions,
      // settings and accessibility lookups.
      if (ReflectUtils.isOverSeas()) {
         POPUP_DEFAULT_STYLE = R.style.VTipsPopupWindow_Overseas_Vos7_0;
         ctw = new ContextThemeWrapper(context, POPUP_DEFAULT_STYLE);
      } else {
         ctw = new ContextThemeWrapper(context, POPUP_DEFAULT_STYLE);
      }

      themedContext = ctw;

      boolean isFlipC;
      // A flip device whose first listed display has id 1 counts as flip. Any exception, such as
      // one from an empty display list, leaves the flag false.
      try {
         DisplayManager dm = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
         isFlipC = false;
         if (ViewFinder.isDeviceType("flip") && dm.getDisplays(null)[0].getDisplayId() == 1) {
            isFlipC = true;
         }
      } catch (Exception ignored) {
         isFlipC = false;
      }

      isFlipDevice = isFlipC;
      VTipsContainer popRoot = new VTipsContainer(context, null);
      container = popRoot;
      // The layout and content view come from the container, and layout.init runs before the
      // container becomes the window's content.
      layout = container.getVTips();
      contentLayout = container.getVTipsContent();
      layout.init();

      this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      this.setOutsideTouchable(true);
      this.setFocusable(false);
      this.setContentView(container);
      // Style 0 turns off the window animations; the tip's own animators handle show and dismiss.
      this.setAnimationStyle(0);
      float arrowMarginDp;
      // Overseas builds on an OS below 5.0 use a 15 dp arrow margin; all others use 28 dp.
      if (ReflectUtils.isOverSeas() && !DisplayUtils.isOsVersionAtLeast(ctw, 5.0F)) {
         arrowMarginDp = (float) 15.0;
      } else {
         arrowMarginDp = (float) 28.0;
      }
      arrowMargin = dpToPx(ctw, arrowMarginDp);
      minWidth = dpToPx(ctw, (float)184.0);

      int minMaxWidth;
      // Maximum width in dp by build and device type: overseas builds use 510 on foldables and 340
      // otherwise; domestic builds use 438 on tablets and 312 otherwise.
      if (ReflectUtils.isOverSeas()) {
         if (ViewFinder.isDeviceType("foldable")) {
            minMaxWidth = 510;
         } else {
            minMaxWidth = 340;
         }
      } else if (ViewFinder.isDeviceType("tablet")) {
         minMaxWidth = 438;
      } else {
         minMaxWidth = 312;
      }
      maxWidth = dpToPx(ctw, (float)minMaxWidth);
      dpToPx(ctw, (float)25.0);
      dpToPx(ctw, (float)50.0);
   }

   /**
    * Closes the window at once, bypassing the dismiss animation and its guards.
    */
   public static void forceDismiss(TipsPopupWindow popup) {
      popup.callSuperDismiss();
   }

   /**
    * Same as forceDismiss: closes at once without animation.
    */
   public static void dismissWithoutAnimation(TipsPopupWindow popup) {
      popup.callSuperDismiss();
   }

   /**
    * Appends the rounded arrow to shadowPath, choosing a branch by gravity. The TOP mask is tested
    * first, then BOTTOM, LEFT and RIGHT. Each test compares the whole mask, so RIGHT (5) does not
    * match LEFT (3) and TOP|RIGHT (53) takes the TOP branch. The path runs from one base corner to
    * near the tip, over an arc, and on to the other base corner.
    */
   public static void addArrowPath(TipsPopupWindow popup, Path shadowPath, PointF point, View tipsLayout) {
      // Half the apex angle is atan(half width / height). With width 20 and height 10 this is 45
      // degrees, so arcRadius = 3 / sin 45 ≈ 4.243 and offset = 3 - (4.243 - 4.243·cos 45) ≈
      // 1.757.
      double gradient = Math.atan((double)((float)popup.getArrowWidth() / 2.0F / (float)popup.getArrowHeight()));
      double RADIAN = Math.toDegrees(gradient);
      double gradient_radian = Math.toRadians(RADIAN);
      double sinRadian = Math.sin(gradient_radian);
      double cosRadian = Math.cos(gradient_radian);
      int ARROW_CORNER_R = 3;
      // radius of the rounded arrow tip and how far its arc is inset from the arrow point
      double arcRadius = (double)ARROW_CORNER_R / sinRadian;
      double offset = (double)ARROW_CORNER_R - (arcRadius - cosRadian * arcRadius);
      int gravity = popup.gravity;
      if ((gravity & Gravity.TOP) == Gravity.TOP) {
         // Top arrows take the tip to be at y 0, so the base sits at y = arrow height.
         shadowPath.moveTo(point.x - (float)popup.getArrowWidth() / 2.0F, (float)popup.getArrowHeight());
         shadowPath.lineTo(point.x - (float)ARROW_CORNER_R, point.y + (float)ARROW_CORNER_R);
         // The arc's bounding square starts offset below the tip and sweeps 2·RADIAN degrees
         // centred on 270, the upward direction. With the numbers above it starts at 225 and
         // sweeps 90.
         shadowPath.arcTo((float)((double)point.x - arcRadius), (float)offset, (float)((double)point.x + arcRadius), (float)(arcRadius * 2.0 + offset), (float)(270.0 - RADIAN), (float)(RADIAN * 2.0), false);
         shadowPath.lineTo(point.x + (float)ARROW_CORNER_R, point.y + (float)ARROW_CORNER_R);
         shadowPath.lineTo((float)popup.getArrowWidth() / 2.0F + point.x, (float)popup.getArrowHeight());
      } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
         shadowPath.moveTo(point.x - (float)popup.getArrowWidth() / 2.0F, point.y - (float)popup.getArrowHeight());
         shadowPath.lineTo(point.x - (float)ARROW_CORNER_R, point.y - (float)ARROW_CORNER_R);
         double arcBottom = (double)point.y - offset;
         // Bottom arrows mirror the top case: the square ends offset above the tip and its arc is
         // centred on 90, the downward direction.
         shadowPath.arcTo((float)((double)point.x - arcRadius), (float)(arcBottom - arcRadius * 2.0), (float)((double)point.x + arcRadius), (float)arcBottom, (float)(90.0 - RADIAN), (float)(RADIAN * 2.0), false);
         shadowPath.lineTo(point.x + (float)ARROW_CORNER_R, point.y - (float)ARROW_CORNER_R);
         shadowPath.lineTo((float)popup.getArrowWidth() / 2.0F + point.x, point.y - (float)popup.getArrowHeight());
      } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
         shadowPath.moveTo((float)popup.getArrowHeight(), point.y - (float)popup.getArrowWidth() / 2.0F);
         shadowPath.lineTo(point.x + (float)ARROW_CORNER_R, point.y - (float)ARROW_CORNER_R);
         double arcLeft = (double)point.x + offset;
         // Left arrows centre their arc on 180 and right arrows on 0, with the square inset by
         // offset from the tip horizontally.
         shadowPath.arcTo((float)arcLeft, (float)((double)point.y - arcRadius), (float)(arcRadius * 2.0 + arcLeft), (float)((double)point.y + arcRadius), (float)(180.0 - RADIAN), (float)(RADIAN * 2.0), false);
         shadowPath.lineTo(point.x + (float)ARROW_CORNER_R, point.y + (float)ARROW_CORNER_R);
         shadowPath.lineTo((float)popup.getArrowHeight(), (float)popup.getArrowWidth() / 2.0F + point.y);
      } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
         shadowPath.moveTo((float)tipsLayout.getWidth() - (float)popup.getArrowHeight(), point.y - (float)popup.getArrowWidth() / 2.0F);
         shadowPath.lineTo(point.x - (float)ARROW_CORNER_R, point.y - (float)ARROW_CORNER_R);
         double arcRight = (double)point.x - offset;
         shadowPath.arcTo((float)(arcRight - arcRadius * 2.0), (float)((double)point.y - arcRadius), (float)arcRight, (float)((double)point.y + arcRadius), (float)(-RADIAN), (float)(RADIAN * 2.0), false);
         shadowPath.lineTo(point.x - (float)ARROW_CORNER_R, point.y + (float)ARROW_CORNER_R);
         shadowPath.lineTo((float)tipsLayout.getWidth() - (float)popup.getArrowHeight(), (float)popup.getArrowWidth() / 2.0F + point.y);
      }

   }

   /**
    * Adds 0.5 before truncating, which rounds to nearest for positive values: 15 dp at density
    * 2.75 is 41.25 + 0.5 = 41.75, giving 41.
    */
   public static int dpToPx(Context context, float dp) {
      return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Closes at once with no animation or guard checks; the attach listener calls this when the
    * window detaches.
    */
   public final void dismissNow() {
      super.dismiss();
   }

   public final void dismiss() {
      if (this.isShowing() && !this.dismissing && this.layout != null) {
         this.dismissing = true;
         this.hideHandler.removeMessages(0);
         String SCALE_CLOSE = "0";
         // The setting is read as a string and is null when unset; null does not equal "0", so
         // that case takes the animated path.
         String durationScale = Settings.Global.getString(themedContext.getContentResolver(), "animator_duration_scale");

         if (TextUtils.equals(SCALE_CLOSE, durationScale)) {
            super.dismiss();
            this.pendingShow = false;
            this.dismissing = false;
         } else if (this.animatedView != null) {
            // Pivoting on the arrow tip makes the bubble shrink toward where its arrow points.
            PointF point = this.layout.getArrowTopPoint();
            this.animatedView.setPivotX(point.x);
            this.animatedView.setPivotY(point.y);
            ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
            animator.setDuration(300L);
            animator.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
            animator.setRepeatCount(0);
            animator.addUpdateListener(new PopupScaleUpdateListener(this,1));
            // End and cancel both close the window and hide the layout, so dismissing is cleared
            // either way and later calls are accepted.
            animator.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animation) {
                  callSuperDismiss();
                  layout.setVisibility(View.INVISIBLE);
                  dismissing = false;
               }

               @Override
               public void onAnimationCancel(Animator animation) {
                  callSuperDismiss();
                  layout.setVisibility(View.INVISIBLE);
                  dismissing = false;
               }
            });
            // Clearing pendingShow here lets a show call made after the window closes go through.
            this.pendingShow = false;
            animator.start();
         }
      }

   }

   public final int getArrowHeight() {
      return this.layout != null ? this.layout.getArrowHeight() : 0;
   }

   public final int getArrowWidth() {
      return this.layout != null ? this.layout.getArrowWidth() : 0;
   }

   /**
    * Returns a new Size holding the layout's values, or null when there is no layout.
    */
   public final Size getContentSize() {
      if (this.layout != null) {
         Size finalSize = this.layout.getContentSize();
         int finalHeight = finalSize.getHeight();
         int finalWidth = finalSize.getWidth();
         return new Size(finalWidth, finalHeight);
      } else {
         return null;
      }
   }

   /**
    * Stored for TipsOutlineProvider and also passed on to the layout.
    */
   public final void setArrowOffset(int arrowHorizontalOffset) {
      this.arrowOffset = arrowHorizontalOffset;
      if (this.layout != null) {
         this.layout.setArrowOffset(arrowHorizontalOffset);
      }

   }

   /**
    * Caps the text width at the smaller of maxContentWidth and the container width minus
    * horizontalPadding. With a width of 1080, padding of 96 and the default Integer.MAX_VALUE cap,
    * the result is 984. Does nothing until content and its text view are set.
    */
   public final void limitTextWidth(int anchorContainerWidth) {
      if (this.content != null && this.content.textView != null) {
         int availableWidth = anchorContainerWidth - this.content.horizontalPadding;
         this.content.textView.setMaxWidth(Math.min(this.maxContentWidth, availableWidth));
      }

   }

   /**
    * Speaks the tip text only when touch exploration is on. It sends a
    * TYPE_NOTIFICATION_STATE_CHANGED event (64) that the text view fills and that is classed as a
    * Toast.
    */
   public final void announceForAccessibility() {
      if (this.content != null && this.content.textView != null) {
         Context context = this.themedContext;
         AccessibilityManager a11yManager = (AccessibilityManager)context.getSystemService("accessibility");
         if (a11yManager != null && a11yManager.isEnabled() && a11yManager.isTouchExplorationEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(64);
            event.setClassName(Toast.class.getName());
            event.setPackageName(context.getPackageName());
            this.content.textView.dispatchPopulateAccessibilityEvent(event);
            a11yManager.sendAccessibilityEvent(event);
         }
      }

   }

   /**
    * Accepted only when the window is not showing, not pending, not dismissing and has a layout. A
    * fresh attach listener is registered before the window is shown so that it receives the
    * attach.
    */
   public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
      if (!this.isShowing() && !this.pendingShow && !this.dismissing && this.layout != null) {
         DisplayUtils.initRomVersion(this.themedContext);
         this.pendingShow = true;
         this.container.getViewTreeObserver().addOnWindowAttachListener(this.attachListener = new TipsAttachListener());
         super.showAsDropDown(anchor, xoff, yoff, gravity);
      }

   }

   /**
    * Same guards and listener set-up as showAsDropDown, but for a position given against a parent.
    */
   public final void showAtLocation(View parent, int gravity, int x, int y) {
      if (!this.isShowing() && !this.pendingShow && !this.dismissing && this.layout != null) {
         DisplayUtils.initRomVersion(this.themedContext);
         this.pendingShow = true;
         this.container.getViewTreeObserver().addOnWindowAttachListener(this.attachListener = new TipsAttachListener());
         super.showAtLocation(parent, gravity, x, y);
      }

   }

   // Closes the window without running the dismiss animation.
   private void callSuperDismiss() {
      super.dismiss();
   }

   /**
    * Attach/detach of the tip's window: on attach it hides the window's root, clips it to the
    * corner radius and 36 ms later runs the show animation; on detach it closes the window.
    */
   public final class TipsAttachListener implements ViewTreeObserver.OnWindowAttachListener {
      /**
       * The container's parent becomes animatedView, the view the animators scale and fade. With
       * accessibilityState 1 it is hidden, gets the shadow layout listener and is clipped to a
       * rounded outline whose radius starts at 12 dp.
       */
      @Override
      public void onWindowAttached() {
         TipsPopupWindow tipsPopupWindow = TipsPopupWindow.this;
         tipsPopupWindow.animatedView = (View) tipsPopupWindow.container.getParent();
         if (tipsPopupWindow.animatedView != null && tipsPopupWindow.accessibilityState == 1) {
            tipsPopupWindow.animatedView.setAlpha(0f);
            tipsPopupWindow.animatedView.addOnLayoutChangeListener(tipsPopupWindow.layoutListener);
            ContextThemeWrapper themedContext = tipsPopupWindow.themedContext;
            int radius = TipsPopupWindow.dpToPx(themedContext, 12f);
            if (tipsPopupWindow.noValue != -1) {
               radius = tipsPopupWindow.noValue;
            } else {
               boolean clipping = tipsPopupWindow.clippingEnabled;
               // The radius is recomputed only when clipping is on and the display supports
               // fillets or the ROM version is at least 14.
               if (clipping && (DisplayUtils.isFilletRadiusSupported(themedContext) || DisplayUtils.getRomVersion(themedContext) >= 14.0f)) {
                  int spacing = tipsPopupWindow.spacing;
                  if (com.torviria.core.utils.SystemColors.followsSystemColor()) {
                     radius = com.torviria.core.utils.SystemColors.radiusAtLevel(themedContext, 100, clipping, spacing);
                  } else {
                     com.torviria.core.utils.SystemColors.refresh();
                     // cornerLevel is clamped to spacing (2): level 5 becomes 2 and gives 17 dp,
                     // level 0 gives 4 dp, and level 1 or a negative level gives 12 dp.
                     int level = com.torviria.core.utils.SystemColors.cornerLevel;
                     if (level > spacing) {
                        level = spacing;
                     }
                     switch (level) {
                        case 0:
                           radius = TipsPopupWindow.dpToPx(themedContext, 4f);
                           break;
                        case 2:
                           radius = TipsPopupWindow.dpToPx(themedContext, 17f);
                           break;
                        case 3:
                           radius = TipsPopupWindow.dpToPx(themedContext, 24f);
                           break;
                        default:
                           radius = TipsPopupWindow.dpToPx(themedContext, 12f);
                     }
                  }
               }
            }
            tipsPopupWindow.animatedView.setOutlineProvider(new TipsOutlineProvider(radius, tipsPopupWindow, 0));
            tipsPopupWindow.animatedView.setClipToOutline(true);
         }
         // The delayed start is posted on the container whether or not the outline was set.
         tipsPopupWindow.container.postDelayed(this::startShowAnimation, 36L);
      }

      /**
       * With animations on, it resets dismissing and scales the root in from the arrow tip,
       * starting nothing if animatedView is null. With the scale at "0" it shows everything at
       * once and announces directly, since no PopupShowListener runs.
       */
      private void startShowAnimation() {
         TipsPopupWindow popup = TipsPopupWindow.this;
         // A scale of "0" means the user turned off animator durations.
         String scale = Settings.Global.getString(popup.themedContext.getContentResolver(), "animator_duration_scale");
         VTipsLayout layout = popup.layout;
         if (!TextUtils.equals("0", scale)) {
            View animatedView = popup.animatedView;
            if (animatedView != null) {
               popup.dismissing = false;
               PointF pivotPoint = layout.getArrowTopPoint();
               animatedView.setPivotX(pivotPoint.x);
               animatedView.setPivotY(pivotPoint.y);
               ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
               animator.setDuration(300L);
               animator.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1.0f));
               animator.setRepeatCount(0);
               animator.addUpdateListener(new PopupScaleUpdateListener(popup, 0));
               animator.addListener(new PopupShowListener(popup));
               animator.start();
            }
         } else {
            if (layout != null) {
               layout.setVisibility(View.VISIBLE);
            }
            if (popup.animatedView != null) {
               popup.animatedView.setAlpha(1.0F);
            }
            popup.announceForAccessibility();
         }
      }

      /**
       * Unregisters this listener so it cannot fire for a later show. It then closes the window
       * through dismissNow, because useElevation is set to true in the constructor.
       */
      @Override
      public void onWindowDetached() {
         TipsPopupWindow tipsPopupWindow = TipsPopupWindow.this;
         tipsPopupWindow.container.getViewTreeObserver().removeOnWindowAttachListener(tipsPopupWindow.attachListener);
         if (tipsPopupWindow.useElevation) {
            tipsPopupWindow.dismissNow();
         }
      }
   }
}
