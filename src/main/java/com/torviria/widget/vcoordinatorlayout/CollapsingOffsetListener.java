/*
 * Drives a collapsing toolbar layout from app bar scroll offsets, implementing the offset and drag
 * callbacks that the app bar invokes. On each offset change it stores the offset and collapse
 * percent on the layout, translates pinned and parallax children, and recomputes the collapsing
 * title's bounds, position, size, colours, shadow and fade alpha. It then moves the toolbar or
 * pinned child when the layout pins to the bottom. Drag start and end push the stored percent back
 * through the utility class with modes 2 and 0, while offset changes use mode 1. All state lives
 * on the layout and its text helper, so these callbacks and the layout's own drawing share the
 * same fields.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.preference.CommonCalls;

import app.appbar.AppBarOffsetListener;
import textcollapse.CollapsingTextHelper;
import app.collapse.DebugConfig;
import app.ui.text.LayoutUtils;

import com.torviria.widget.vcoordinatorlayout.resources.ChildViewHelper;
import com.torviria.widget.vcoordinatorlayout.resources.MotionUtils;

/**
 * 偏移量变化监听类
 */
public final class CollapsingOffsetListener implements AppBarOffsetListener {
  /** {@link VCollapsingToolbarLayout} */
  public final VCollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Keeps the layout whose fields every callback reads and writes; the listener has no state of
   * its own.
   */
  public CollapsingOffsetListener(VCollapsingToolbarLayout collapsingToolbarLayout) {
    this.collapsingToolbarLayout = collapsingToolbarLayout;
  }

  /**
   * Runs on every offset change; the order matters because later steps read the offset, percent,
   * inset and app bar stored in earlier ones.
   */
  @Override
  public final void onOffsetChanged(int verticalOffset, VAppBarLayout appBarLayout) {
    int scrollRange = appBarLayout.getTotalScrollRange();
    collapsingToolbarLayout.currentOffset = verticalOffset;
    // 折叠百分比按此前绑定的AppBarLayout的滚动范围计算
    int previousScrollRange = collapsingToolbarLayout.appBarLayout.getTotalScrollRange();
    if (previousScrollRange == 0) {
      collapsingToolbarLayout.offsetPercent = 0.0F;
    } else {
      // A negative offset gives a negative percent, e.g. offset -150 over a range of 300 gives
      // -0.5.
      collapsingToolbarLayout.offsetPercent = verticalOffset * 1.0F / previousScrollRange;
    }
    VCoordinatorLayoutUtils.applyCollapsingPercent(collapsingToolbarLayout, collapsingToolbarLayout.offsetPercent, 1);
    // The new app bar is bound only after the percent is computed, so this call's percent uses the
    // previous app bar's range and the next call uses this one's.
    collapsingToolbarLayout.appBarLayout = appBarLayout;
    // Read once here because the loop, the scrim check and the expand range all need the same
    // inset.
    int insetTop = collapsingToolbarLayout.getTopInset();
    for (int i = 0, childCount = collapsingToolbarLayout.getChildCount(); i < childCount; i++) {
      View child = collapsingToolbarLayout.getChildAt(i);
      VCollapsingToolbarLayout.LayoutParams lp = (VCollapsingToolbarLayout.LayoutParams) child.getLayoutParams();
      ChildViewHelper offsetHelper = ChildViewHelper.obtain(child);
      switch (lp.collapseMode) {
        case 1: // 固定
	  // Pinned children move down by the scrolled distance to cancel the scroll, capped at their
	  // distance from the bottom; offset -50 gives +50 unless that cap is smaller.
	  offsetHelper.setTopAndBottomOffset(LayoutUtils.clampInt(-verticalOffset, 0, collapsingToolbarLayout.getChildOffsetFromBottom(child)));
          break;
        case 2: // 视差
	  // Parallax children move by a fraction of the scroll; offset -100 with multiplier 0.5 gives
	  // +50.
	  offsetHelper.setTopAndBottomOffset(Math.round(-verticalOffset * lp.collapseParallaxMultiplier));
          break;
          default:
      }
    }


      // 更新遮罩可见性
    collapsingToolbarLayout.updateScrimVisibility();

    // 存在状态栏遮罩且有顶部插图时，需要重绘以适应新的插图
    if(collapsingToolbarLayout.statusBarScrim != null && insetTop > 0) {
      // Invalidates only when a status bar scrim exists and the inset is positive; otherwise this
      // call skips it.
      collapsingToolbarLayout.postInvalidateOnAnimation();
    }

    // 计算可展开范围与遮罩触发比例
    int expandRange = collapsingToolbarLayout.getHeight()
            - collapsingToolbarLayout.getMinimumHeight() - insetTop;
    float visibleHeight = ( float ) (collapsingToolbarLayout.getHeight()
            - collapsingToolbarLayout.getScrimVisibleHeightTrigger());
    // Capped at 1; for height 400, trigger 250 and expand range 300 this gives 150 / 300 = 0.5.
    float fraction = Math.min(1f, visibleHeight / expandRange);

    final CollapsingTextHelper collapsingTextHelper = collapsingToolbarLayout.collapsingTextHelper;
    // Each of the three checks on the helper's view gates a separate write, so with collapsing
    // disabled the helper keeps its old fade fractions and offset.
    if (collapsingTextHelper.view.collapseEnabled) {
      collapsingTextHelper.fadeModeStartFraction = fraction;
      collapsingTextHelper.fadeModeThresholdFraction = CommonCalls.interpolate(1.0F, fraction, 0.5F, fraction);
    }

    // Distance still left to collapse; offset -100 with expand range 200 gives 100, which later
    // lifts the collapsed title in fade mode.
    int currentOffsetY = collapsingToolbarLayout.currentOffset + expandRange;
    if (collapsingTextHelper.view.collapseEnabled) {
      collapsingTextHelper.currentOffsetY = currentOffsetY;
    }
    // Offset -100 over an expand range of 200 gives 0.5, which is then clamped to the range 0 to
    // 1.
    final float offsetFraction = Math.abs(verticalOffset) / ( float ) expandRange;
    VCollapsingToolbarLayout textHelperView = collapsingTextHelper.view;
    if (textHelperView.collapseEnabled) {
      float expansionFraction = LayoutUtils.clampFloat(offsetFraction, 0.0F, 1.0F);
      // All title recomputation and every redraw below run only when the clamped fraction actually
      // changed.
      if (expansionFraction != collapsingTextHelper.expandedFraction) {
        collapsingTextHelper.expandedFraction = expansionFraction;
        boolean fadeModeEnabled = collapsingTextHelper.fadeModeEnabled;
        RectF currentBounds = collapsingTextHelper.currentBounds;
        Rect collapsedBounds = collapsingTextHelper.collapsedBounds;
        Rect expandedBounds = collapsingTextHelper.expandedBounds;
        if (fadeModeEnabled) {
          // Fade mode snaps the bounds to the expanded or collapsed rectangle at the threshold
          // instead of moving them gradually.
          currentBounds.set(expansionFraction < collapsingTextHelper.fadeModeThresholdFraction ? expandedBounds : collapsedBounds);
        } else {
          currentBounds.left = MotionUtils.lerp(expandedBounds.left, collapsedBounds.left, expansionFraction, collapsingTextHelper.positionInterpolator);
          currentBounds.top = MotionUtils.lerp(collapsingTextHelper.expandedDrawY, collapsingTextHelper.collapsedDrawY, expansionFraction, collapsingTextHelper.positionInterpolator);
          currentBounds.right = MotionUtils.lerp(expandedBounds.right, collapsedBounds.right, expansionFraction, collapsingTextHelper.positionInterpolator);
          currentBounds.bottom = MotionUtils.lerp(expandedBounds.bottom, collapsedBounds.bottom, expansionFraction, collapsingTextHelper.positionInterpolator);
        }
        // Set to 0 or 1 in fade mode and to the expansion fraction otherwise; it drives the title
        // and subtitle colour blend.
        float textBlendFraction;
        if (collapsingTextHelper.fadeModeEnabled) {
          if (expansionFraction < collapsingTextHelper.fadeModeThresholdFraction) {
            collapsingTextHelper.currentDrawX = collapsingTextHelper.expandedDrawX;
            collapsingTextHelper.currentDrawY = collapsingTextHelper.expandedDrawY;
            collapsingTextHelper.setInterpolatedTextSize(collapsingTextHelper.expandedTextSize);
            collapsingTextHelper.currentSubtitleDrawX = collapsingTextHelper.expandedSubtitleDrawX;
            collapsingTextHelper.currentSubtitleDrawY = collapsingTextHelper.expandedSubtitleDrawY;
            collapsingTextHelper.setInterpolatedSubtitleTextSize(collapsingTextHelper.expandedSubtitleTextSize, collapsingTextHelper.expandedTextSize);
            textHelperView.postInvalidateOnAnimation();
            textBlendFraction = 0.0F;
          } else {
            collapsingTextHelper.currentDrawX = collapsingTextHelper.collapsedDrawX;
            // Only the collapsed branch subtracts the remaining collapse distance, and only when
            // it is positive.
            collapsingTextHelper.currentDrawY = collapsingTextHelper.collapsedDrawY - Math.max(0, collapsingTextHelper.currentOffsetY);
            collapsingTextHelper.setInterpolatedTextSize(collapsingTextHelper.collapsedTextSize);
            collapsingTextHelper.currentSubtitleDrawX = collapsingTextHelper.collapsedSubtitleDrawX;
            collapsingTextHelper.currentSubtitleDrawY = collapsingTextHelper.collapsedSubtitleDrawY;
            collapsingTextHelper.setInterpolatedSubtitleTextSize(collapsingTextHelper.collapsedSubtitleTextSize, collapsingTextHelper.collapsedTextSize);
            textHelperView.postInvalidateOnAnimation();
            textBlendFraction = 1.0F;
          }
        } else {
          collapsingTextHelper.currentDrawX = MotionUtils.lerp(collapsingTextHelper.expandedDrawX, collapsingTextHelper.collapsedDrawX, expansionFraction, collapsingTextHelper.positionInterpolator);
          collapsingTextHelper.currentDrawY = MotionUtils.lerp(collapsingTextHelper.expandedDrawY, collapsingTextHelper.collapsedDrawY, expansionFraction, collapsingTextHelper.positionInterpolator);
          // Kept in a local because the subtitle size setter takes the title size as its second
          // argument.
          float textSize = MotionUtils.lerp(collapsingTextHelper.expandedTextSize, collapsingTextHelper.collapsedTextSize, expansionFraction, collapsingTextHelper.textSizeInterpolator);
          collapsingTextHelper.setInterpolatedTextSize(textSize);
          collapsingTextHelper.currentSubtitleDrawX = MotionUtils.lerp(collapsingTextHelper.expandedSubtitleDrawX, collapsingTextHelper.collapsedSubtitleDrawX, expansionFraction, collapsingTextHelper.positionInterpolator);
          collapsingTextHelper.currentSubtitleDrawY = MotionUtils.lerp(collapsingTextHelper.expandedSubtitleDrawY, collapsingTextHelper.collapsedSubtitleDrawY, expansionFraction, collapsingTextHelper.positionInterpolator);
          collapsingTextHelper.setInterpolatedSubtitleTextSize(MotionUtils.lerp(collapsingTextHelper.expandedSubtitleTextSize, collapsingTextHelper.collapsedSubtitleTextSize, expansionFraction, collapsingTextHelper.textSizeInterpolator), textSize);
          textHelperView.postInvalidateOnAnimation();
          textBlendFraction = expansionFraction;
        }
        // Collapsed blends are one minus a lerp over this remaining fraction, while expanded
        // blends lerp from 1 down to 0 over the expansion fraction.
        float remainingFraction = 1.0F - expansionFraction;
        LinearInterpolator linearInterpolator = MotionUtils.linearInterpolator;
        collapsingTextHelper.collapsedTextBlend = 1.0F - MotionUtils.lerp(0.0F, 1.0F, remainingFraction, linearInterpolator);
        textHelperView.postInvalidateOnAnimation();
        collapsingTextHelper.expandedTextBlend = MotionUtils.lerp(1.0F, 0.0F, expansionFraction, linearInterpolator);
        textHelperView.postInvalidateOnAnimation();
        collapsingTextHelper.collapsedSubtitleBlend = 1.0F - MotionUtils.lerp(0.0F, 1.0F, remainingFraction, linearInterpolator);
        textHelperView.postInvalidateOnAnimation();
        collapsingTextHelper.expandedSubtitleBlend = MotionUtils.lerp(1.0F, 0.0F, expansionFraction, linearInterpolator);
        textHelperView.postInvalidateOnAnimation();
        ColorStateList collapsedTextColor = collapsingTextHelper.collapsedTextColor;
        ColorStateList expandedTextColor = collapsingTextHelper.expandedTextColor;
        Paint textPaint = collapsingTextHelper.textPaint;
        // This compares references: when one ColorStateList instance serves both states, the paint
        // gets its current colour without blending.
        if (collapsedTextColor != expandedTextColor) {
          textPaint.setColor(CollapsingTextHelper.blendColors(textBlendFraction, collapsingTextHelper.getCurrentColor(expandedTextColor), collapsingTextHelper.getCurrentColor(collapsingTextHelper.collapsedTextColor)));
        } else {
          textPaint.setColor(collapsingTextHelper.getCurrentColor(collapsedTextColor));
        }
        ColorStateList collapsedSubtitleColor = collapsingTextHelper.collapsedSubtitleTextColor;
        ColorStateList expandedSubtitleColor = collapsingTextHelper.expandedSubtitleTextColor;
        Paint subtitlePaint = collapsingTextHelper.subtitlePaint;
        if (collapsedSubtitleColor != expandedSubtitleColor) {
          subtitlePaint.setColor(CollapsingTextHelper.blendColors(textBlendFraction, collapsingTextHelper.getCurrentColor(expandedSubtitleColor), collapsingTextHelper.getCurrentColor(collapsingTextHelper.collapsedSubtitleTextColor)));
        } else {
          subtitlePaint.setColor(collapsingTextHelper.getCurrentColor(collapsedSubtitleColor));
        }
        // Letter spacing is reset to zero on every change.
        textPaint.setLetterSpacing(0.0F);
        float expandedShadowRadius = collapsingTextHelper.expandedShadowRadius;
        float shadowRadius = CommonCalls.interpolate(collapsingTextHelper.collapsedShadowRadius, expandedShadowRadius, expansionFraction, expandedShadowRadius);
        float expandedShadowDx = collapsingTextHelper.expandedShadowDx;
        float shadowDx = CommonCalls.interpolate(collapsingTextHelper.collapsedShadowDx, expandedShadowDx, expansionFraction, expandedShadowDx);
        float expandedShadowDy = collapsingTextHelper.expandedShadowDy;
        // The shadow colour blends with the raw expansion fraction, not the text blend fraction,
        // so in fade mode it still changes smoothly.
        textPaint.setShadowLayer(shadowRadius, shadowDx,
                CommonCalls.interpolate(collapsingTextHelper.collapsedShadowDy, expandedShadowDy, expansionFraction, expandedShadowDy),
                CollapsingTextHelper.blendColors(expansionFraction, collapsingTextHelper.getCurrentColor(collapsingTextHelper.expandedShadowColor), collapsingTextHelper.getCurrentColor(collapsingTextHelper.collapsedShadowColor)));
        // 渐隐模式下，标题透明度随折叠进度变化
        if (collapsingTextHelper.fadeModeEnabled) {
          // setColor above also set the paint's alpha, so the fade multiplies the colour's own
          // alpha rather than replacing it.
          int alpha = textPaint.getAlpha();
          float threshold = collapsingTextHelper.fadeModeThresholdFraction;
          float alphaFraction;
          if (expansionFraction <= threshold) {
            float start = collapsingTextHelper.fadeModeStartFraction;
            if (expansionFraction < start) {
              alphaFraction = 1.0F;
            } else if (!(expansionFraction > threshold)) {
              // The title fades out between start and threshold; with start 0.2, threshold 0.6 and
              // fraction 0.4 the alpha factor is 1 - 0.2 / 0.4 = 0.5.
              alphaFraction = (expansionFraction - start) / (threshold - start) * -1.0F + 1.0F;
            } else {
              alphaFraction = 0.0F;
            }
          } else if (!(expansionFraction < threshold)) {
            if (expansionFraction > 1.0F) {
              alphaFraction = 1.0F;
            } else {
              // Past the threshold it fades back in; with threshold 0.6 and fraction 0.8 the
              // factor is 0.2 / 0.4 = 0.5, reaching 1 at full collapse.
              alphaFraction = (expansionFraction - threshold) / (1.0F - threshold) * 1.0F + 0.0F;
            }
          } else {
            alphaFraction = 0.0F;
          }
          textPaint.setAlpha((int) (alphaFraction * alpha));
        }
        textHelperView.postInvalidateOnAnimation();
      }
    }

    // With any other pin gravity the method ends here and the final invalidate is skipped.
    if (collapsingToolbarLayout.childViewPinGravity != Gravity.BOTTOM) {
      return;
    }
    if (collapsingToolbarLayout.getVToolbar() != null) {
      // 内部的toolbar跟随偏移
      float offsetYDelt = VCollapsingToolbarLayout.getVToolbarOffsetYDelta(collapsingToolbarLayout);
      float vtoolbarOffsetY;
      // A positive percent pins the toolbar at the full scroll range; otherwise it follows the
      // offset, e.g. range 300 and offset -100 give 200, and full collapse gives 0.
      if (collapsingToolbarLayout.offsetPercent > 0.0F) {
        vtoolbarOffsetY = scrollRange;
      } else {
        vtoolbarOffsetY = scrollRange + verticalOffset ;
      }
      if (DebugConfig.DEBUG) {
        StringBuffer sb = new StringBuffer();
        sb.append("verticalOffset  = " + verticalOffset + ";");
        sb.append("totalScrollRange  = " + scrollRange + ";");
        sb.append("vtoolbarOffsetY  = " + vtoolbarOffsetY + ";");
        sb.append("offsetYDelt  = " + offsetYDelt + ";");
        sb.append("currentOffsetPercent  = " + collapsingToolbarLayout.offsetPercent + ";");
        kotlin.collections.unsigned.DumpText.logValue(new StringBuilder("onOffsetChanged: sb = "), sb, "VCollapsingToolbarLayout");
      }

      collapsingToolbarLayout.getVToolbar().setTranslationY(vtoolbarOffsetY);
      collapsingToolbarLayout.getVToolbar().scrollTo(0 , ( int ) (offsetYDelt));

      float scrollScale = 1;
      // The alpha factor is 1 plus the percent clamped to the range 0 to 1; percent -0.25 gives
      // 0.75 and an alpha of 191.
      if (collapsingToolbarLayout.textCollapseMode == 1) { // 文字折叠模式为1时，透明度随偏移渐变
        scrollScale = (float) Math.min(Math.max(0.0f, 1 - (collapsingToolbarLayout.offsetPercent * -1.0f)), 1f);
      }

      // In other text collapse modes the factor stays 1, so the alpha is 255.
      int toolbarAlpha = ( int ) (255 * scrollScale);
      if (collapsingTextHelper.toolbarAlpha != toolbarAlpha) {
        collapsingTextHelper.toolbarAlpha = toolbarAlpha;
      }
    } else {
      if (collapsingToolbarLayout.getPinChildView() != null) {
        float offsetY;
        // The pinned child gets the same translation rule as the toolbar but no scroll or alpha
        // change.
        if (collapsingToolbarLayout.offsetPercent > 0.0F) {
          offsetY = scrollRange;
        } else {
          offsetY = scrollRange + verticalOffset;
        }
        collapsingToolbarLayout.getPinChildView().setTranslationY(offsetY);
      }
    }
    collapsingToolbarLayout.invalidate();
  }

  /**
   * Pushes the last stored percent with mode 2 when a drag begins; a NaN percent is skipped.
   */
  @Override
  public final void onDragStart(){
    if(Float.isNaN(collapsingToolbarLayout.offsetPercent)) {
      return;
    }
    VCoordinatorLayoutUtils.applyCollapsingPercent(collapsingToolbarLayout, collapsingToolbarLayout.offsetPercent, 2);
  }

  /**
   * Updates the title position before re-applying the stored percent with mode 0; a NaN percent
   * skips both.
   */
  @Override
  public final void onDragEnd(){
    if(Float.isNaN(collapsingToolbarLayout.offsetPercent)) {
      return;
    }
    VCollapsingToolbarLayout.updateToolbarTitlePosition(collapsingToolbarLayout);
    VCoordinatorLayoutUtils.applyCollapsingPercent(collapsingToolbarLayout, collapsingToolbarLayout.offsetPercent, 0);
  }
}
