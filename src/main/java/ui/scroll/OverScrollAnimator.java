/*
 * Supports over-scroll in three ways. findTouchedChild locates the scrollable view under a touch
 * point, and applyTranslation shifts header, footer or root views by an over-scroll offset. As an
 * animator listener, the class scrolls the target by the change between successive animated
 * values. startScroll seeds scrollOffset and must succeed before updates run, since each frame
 * scrolls by the difference from that shared field.
 */
package ui.scroll;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.AbsListView;

import com.torviria.core.utils.LogUtils;

import app.symbol.MenuTintUtils;

import touch.ViewHitUtils;

public final class OverScrollAnimator implements ValueAnimator.AnimatorUpdateListener {
    public int scrollOffset = 0;
    public final MenuTintUtils physics;
    public final View rootView;
    public View topView;
    public View bottomView;
    public View scrollTarget;
    public View anchorView;


    /**
     * The target, root and anchor all start as the same view.
     */
    public OverScrollAnimator(View scrollTarget) {
        MenuTintUtils spring = new MenuTintUtils(2);
        spring.active = true;
        this.physics = spring;
        this.scrollTarget = scrollTarget;
        this.rootView = scrollTarget;
        this.anchorView = scrollTarget;
    }

    // walks the children from the top-most down and returns the view under the point
    public static View findTouchedChild(View parent, PointF point, View defaultView) {
        View result = defaultView;

        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int count = group.getChildCount();
            PointF offset = new PointF();

            // Children are walked from the last index down, because later children are drawn on
            // top and should win the hit.
            for (int i = count; i > 0; i--) {
                View child = group.getChildAt(i - 1);
                // offset receives the translation that maps the point into the child's
                // coordinates.
                if (ViewHitUtils.isPointInChild(group, child, point.x, point.y, offset)) {
                    // A hit child is accepted when it is a scroll target and is not one of the two
                    // named group classes. Otherwise the search descends into it.
                    if ((!(child instanceof ViewGroup)
                            || !ViewHitUtils.skippedGroupClassName.equals(child.getClass().getName()))
                            && (!(child instanceof ViewGroup)
                            || !ViewHitUtils.wrapperGroupClassName.equals(child.getClass().getName()))
                            && ViewHitUtils.isScrollTarget(child)) {
                        result = child;
                    } else {
                        // The point is shifted into the child's coordinates for the recursion and
                        // shifted back afterwards, so the caller's PointF ends unchanged.
                        point.offset(offset.x, offset.y);
                        result = findTouchedChild(child, point, defaultView);
                        point.offset(-offset.x, -offset.y);
                    }
                    // The search stops at the first hit child, even when descending into it found
                    // nothing and returned defaultView.
                    break;
                }
            }
        }
        return result;
    }

    public void applyTranslation(int offset, int topViewId, int bottomViewId) {
        View parent = this.rootView;
        boolean needReset = false;

        View topView;
        // An id of -1 means there is no top view to move.
        if (topViewId != -1) {
            topView = parent.findViewById(topViewId);
            if (topView != null) {
                // A positive offset pushes the top view down. Otherwise the view is only reset if
                // an earlier offset had pushed it down.
                if (offset > 0) {
                    topView.setTranslationY(offset);
                    needReset = true;
                } else if (topView.getTranslationY() > 0) {
                    topView.setTranslationY(0.0f);
                }
            }
        }

        if (bottomViewId != -1) {
            topView = parent.findViewById(bottomViewId);
            if (topView != null) {
                // A negative offset pulls the bottom view up. Otherwise the view is only reset if
                // it was still pulled up.
                if (offset < 0) {
                    topView.setTranslationY(offset);
                    needReset = true;
                } else if (topView.getTranslationY() < 0.0f) {
                    topView.setTranslationY(0.0f);
                }
            }
        }

        // The root only moves when neither looked-up view took the offset. With an offset of 40
        // and a top view found, that view moves 40 and the root stays at 0; with neither view
        // found, the root moves 40.
        if (!needReset) {
            parent.setTranslationY(offset);
        } else {
            parent.setTranslationY(0.0f);
        }

        // The topView and bottomView fields follow the offset regardless of the ids, clamped to
        // its positive or negative part.
        topView = this.topView;
        if (topView != null) {
            topView.setTranslationY(Math.max(0, offset));
        }

        topView = this.bottomView;
        if (topView != null) {
            topView.setTranslationY(Math.min(0, offset));
        }

    }

    public OverScrollAnimator startScroll(int offset) {
        // A negative offset needs the target to scroll further down (direction 1), and a positive
        // offset needs it to scroll up (direction -1). A null target, a zero offset or an
        // impossible direction returns null.
        if (this.scrollTarget != null && offset != 0
                && (offset >= 0 || this.scrollTarget.canScrollVertically(1))
                && (offset <= 0 || this.scrollTarget.canScrollVertically(-1))) {
            this.scrollOffset = offset;
            return this;
        } else {
            return null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float step;
        int value = (Integer) animation.getAnimatedValue();

        try {
            // Each frame scrolls by the change since the last value, scaled by scaleY. For
            // example, a previous value of 0, a new value of 30 and a scale of 1 scroll by 30.
            step = (float) (value - this.scrollOffset) * this.scrollTarget.getScaleY();
            if (this.scrollTarget instanceof AbsListView) {
                AbsListView list = (AbsListView) this.scrollTarget;
                PathInterpolator interpolator = ViewHitUtils.interpolator;
                // List views are scrolled through scrollListBy rather than scrollBy.
                list.scrollListBy((int) step);
            } else {
                this.scrollTarget.scrollBy(0, (int) step);
            }
        } catch (Throwable throwable) {
            LogUtils.e(throwable.getMessage());
        }

        // The value is stored even after a failure, so the next frame's step is measured from this
        // value.
        this.scrollOffset = value;
    }
}
