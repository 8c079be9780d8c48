/*
 * Keeps the state of a segmented tab layout's sliding indicator and drives its geometry, press
 * scaling and fling. updateIndicatorBounds places the indicator rectangle centred in the slot of
 * tabPosition and shrinks it to 95 percent while pressed. fling starts a spring on a value holder
 * that begins at startPosition, gives it targetOffset and a damping ratio based on velocity, and
 * lets TabIndicatorUpdateListener move the indicator on each frame. onFlingEnd then commits
 * tabPosition as the selection and restores the tab styles.
 */
package app.tabs.helper;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import app.anim.AnimationTracker;
import app.anim.FloatHolder;
import app.anim.SpringAnimation;

import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.util.Collection;

import ui.animator.AnimatorCache;

public final class SegmentIndicatorController {

    public ContextBridge contextBridge;
    public int[] tabOffsets;
    public int selectedTabIndex;
    public Rect segmentIndicatorBounds;
    public VTabLayout tabLayout;

    public boolean rtl;
    public AnimationTracker flingAnimation;
    public Rect trackBounds;
    public boolean flinging;
    public int targetOffset;
    public VelocityTracker velocityTracker;
    public boolean pressed;
    /**
     * Width of one tab slot; updateIndicatorBounds recomputes it and TabIndicatorUpdateListener
     * reads it.
     */
    public float tabWidth;
    public ValueAnimator scaleAnimator;
    public int pressedIndex;
    public int startPosition;
    public int indicatorWidth;
    public boolean tracking;
    public int tabPosition;
    public int indicatorHeight;
    public int previousPosition;
    /** Set when the gesture was taken away; the lift then selects nothing. */
    public boolean cancelled;
    /** Start padding of the segment row; touch x is measured from it. */
    public int startPadding;
    /** Tab index under the finger during a drag. */
    public int targetIndex;

    public static void updateIndicatorBounds(SegmentIndicatorController self) {
        VTabLayout tabLayout = self.tabLayout;
        int fullWidth = tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd();
        self.tabWidth = (float) fullWidth / tabLayout.getTabCount();

        // Example: 400 px of content, 4 tabs, tabPosition 1, an 80x40 indicator, pressed, layout
        // height 60 gives a slot of 100, centre 150, size 76x38 and bounds (112, 11, 188, 49).
        float d = self.pressed ? 0.95f : 1.0f;
        float itemWidth = self.indicatorWidth * d;
        float itemHeight = self.indicatorHeight * d;

        // In RTL the slot is mirrored, so position 1 of 4 tabs uses slot 2; centerX holds the
        // slot's left edge and centerY its centre x.
        float baseX = self.rtl ? tabLayout.getTabCount() - 1 - self.tabPosition : self.tabPosition;
        float centerX = baseX * self.tabWidth;
        float centerY = self.tabWidth / 2.0f + centerX;
        int cX = (int) centerY;

        int halfHeight = tabLayout.getHeight() / 2;
        int halfWidth = (int) itemWidth / 2;
        int halfHeight2 = (int) itemHeight / 2;

        Rect bounds = self.segmentIndicatorBounds;
        bounds.set(cX - halfWidth, halfHeight - halfHeight2, cX + halfWidth, halfHeight + halfHeight2);

        tabLayout.setSegmentIndicatorBounds(bounds);
        tabLayout.setSegmentTabScale(d, self.tabPosition);
    }

    public final void fling() {

        flinging = true;

        FloatHolder holder = new FloatHolder();
        holder.value = startPosition;

        // A fling that is still running is cancelled first, so only the new tracker moves the
        // indicator.
        if (flingAnimation != null && flingAnimation.isRunning()) {
            flingAnimation.cancelAll();
            flinging = true;
        }

        AnimationTracker animationTracker = AnimatorCache.getOrCreate(holder);

        float startValue = (float) targetOffset;
        // velocityTracker must be non-null and must already hold the velocity computed for this
        // gesture.
        float velocityAbs = Math.abs(velocityTracker.getXVelocity());

        float dampingRatio;
        // Damping is 0.35 below 1000 px/s and 0.15 above 5000, and falls linearly between them;
        // 3000 px/s gives 0.35 - 0.5 * 0.2 = 0.25.
        if (velocityAbs < 1000.0f) {
            dampingRatio = 0.35f;
        }
        else {
            dampingRatio = velocityAbs > 5000.0f ? 0.15f : 0.35f + ((velocityAbs - 1000.0f) / 4000.0f) * -0.19999999f;
        }

        animationTracker.animateWithType(startValue, dampingRatio, 0.0f, 1);

        // Every spring, and the main one, starts at zero velocity, so the gesture's speed changes
        // only the damping.
        for (SpringAnimation animation : (Collection<SpringAnimation>) animationTracker.animations.values()) {

            if (animation != null) {;
                animation.initialVelocity = 0.0f;
                animation.hasInitialVelocity = true;
            }
        }

        SpringAnimation mainAnimation = animationTracker.mainAnimation;

        if (mainAnimation != null) {;
            mainAnimation.initialVelocity = 0.0f;
            mainAnimation.hasInitialVelocity = true;
        }

        // TabIndicatorUpdateListener handles the moves on each frame; the end listener calls
        // onFlingEnd with the cancel flag.
        animationTracker.addUpdateListener(new TabIndicatorUpdateListener(this));
        flingAnimation = animationTracker;
        animationTracker.addEndListener((animation, canceled) -> onFlingEnd(canceled));
        flingAnimation.updateValues();
    }

    /** The fling spring's end: restores the tabs' scale and colours. */
    public final void onFlingEnd(boolean canceled) {
        // tabPosition becomes the selection whether or not the fling was cancelled.
        final int selected = selectedTabIndex = tabPosition;
        // A cancel while the finger is down keeps flinging set. Otherwise the flag clears, and
        // only with no press are the tabs reset to full scale with their selected or normal
        // colours before the release scale runs.
        if (!canceled || !pressed) {
            flinging = false;
            if (!pressed) {
                final VTabLayoutInternal tabLayout = this.tabLayout;
                for (int i = 0; i < tabLayout.slidingTabIndicator.getChildCount(); ++i) {
                    final View child = tabLayout.slidingTabIndicator.getChildAt(i);
                    if (i != selected) {
                        VTabLayoutInternal.styleSegmentTab(tabLayout, child, 1.0f, tabLayout.normalTextColor);
                    }
                    else {
                        VTabLayoutInternal.styleSegmentTab(tabLayout, child, 1.0f, tabLayout.selectedTextColor);
                    }
                }
                animatePressScale();
            }
        }
    }

    public final void animatePressScale() {
        // Pressing shrinks the scale from 1 to 0.95 over 200 ms and releasing grows it back over
        // 250 ms; a running animation is cancelled so that start begins from the new start value.
        if (pressed) {
            scaleAnimator.setDuration(200L);
            scaleAnimator.setFloatValues(1.0f, 0.95f);
        }
        else {
            scaleAnimator.setDuration(250L);
            scaleAnimator.setFloatValues(0.95f, 1.0f);
        }

        if (scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }

        scaleAnimator.start();
    }

    public final boolean isTouchInSelectedTab(MotionEvent event) {

        VTabLayoutInternal tabLayout = this.tabLayout;
        View tabView = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).tabView;

        int left = tabView.getLeft();
        int top = tabView.getTop();
        int right = tabView.getRight();
        int bottom = tabView.getBottom();

        float touchX = event.getX();
        float touchY = event.getY();

        // Edges count as inside; the event's x and y are compared with the tab view's
        // getLeft/getTop edges, which are relative to its parent, so both must share that space.
        return touchX >= left && touchX <= right && touchY >= top && touchY <= bottom;
    }

}
