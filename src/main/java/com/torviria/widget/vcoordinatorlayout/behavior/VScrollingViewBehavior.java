/*
 * Lays out and moves a scrolling view below a VAppBarLayout it depends on inside a
 * CoordinatorLayout. Each change of the app bar shifts the child so its top follows the bar's
 * bottom, less any overlap derived from getOverlapRatio. The bar's scroll range is used as the
 * header height. When the bar is lift-on-scroll, the bar's lifted state is updated from the child.
 * A request to show a rectangle that does not fit inside the parent collapses the bar. Removing
 * the bar removes the parent's scroll-forward and scroll-backward accessibility actions.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderScrollingViewBehavior;

import java.util.List;
import java.util.WeakHashMap;

import app.collapse.DebugConfig;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

public class VScrollingViewBehavior extends HeaderScrollingViewBehavior {
    public VScrollingViewBehavior() {
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public VScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Gives 1 when the bar is at offset 0 and 0 at full collapse, linear in between. Example:
     * range 300, no down pre-scroll range, offset -150 gives -150/300 + 1 = 0.5. With a down
     * pre-scroll range of 100, any offset at or below -200 gives 0. Offset -100 gives -100/200 + 1
     * = 0.5.
     */
    @Override
    public final float getOverlapRatio(View child) {
        if (!(child instanceof VAppBarLayout)) {
            return 0.0F;
        } else {
            VAppBarLayout appBarLayout = (VAppBarLayout) child;
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            int downNestedPreScrollRange = appBarLayout.getDownNestedPreScrollRange();
            int topAndBottomOffset = 0;
            // If the bar's behavior is not a VAppBarLayout.Behavior, the offset stays 0.
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            if (behavior instanceof VAppBarLayout.Behavior) {
                topAndBottomOffset = ((VAppBarLayout.Behavior) behavior).getOffsetForScroll();
            }

            // The part of the range reserved for down pre-scroll is treated as no overlap.
            if (downNestedPreScrollRange != 0 && totalScrollRange + topAndBottomOffset <=
                    downNestedPreScrollRange) {
                return 0.0F;
            } else {
                int collapsedRange = totalScrollRange - downNestedPreScrollRange;
                // The zero check keeps a range equal to the pre-scroll range from dividing by
                // zero.
                return collapsedRange != 0 ? (float) topAndBottomOffset / (float) collapsedRange +
                        1.0F : 0.0F;
            }
        }
    }

    @Override
    public final int getHeaderHeight(View child) {
        // For the app bar, the scrollable range is reported instead of the measured height.
        if (child instanceof VAppBarLayout) {
            int totalScrollRange = ((VAppBarLayout) child).getTotalScrollRange();
            return totalScrollRange;
        } else {
            return child.getMeasuredHeight();
        }
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any VAppBarLayout sibling counts as a dependency, so this runs after each of its layout
        // or position changes.
        return dependency instanceof VAppBarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        if (behavior instanceof VAppBarLayout.Behavior) {
            VAppBarLayout.Behavior headerBehavior = (VAppBarLayout.Behavior) behavior;
            // 把child『挪到』AppBarLayout下方，即改变child.top
            int newOffset = dependency.getBottom() - child.getTop()
                    + headerBehavior.offsetDelta
                    + childTopOffset - getOverlapPixelsForOffset(dependency);
            // The message is built only in debug builds. Stack frame 1 records which caller
            // triggered the offset.
            if (DebugConfig.DEBUG) {
                StringBuffer sb = new StringBuffer();
                sb.append(("\nnewOffset  = " + newOffset + ";"));
                sb.append(("\ndependency  = " + dependency + ";"));
                sb.append(("\nchild  = " + child + ";"));
                ViewGroup.LayoutParams dependencyParams = dependency.getLayoutParams();
                sb.append(("\ndependencyBehaviro  = " + (dependencyParams instanceof CoordinatorLayout.LayoutParams ? ((CoordinatorLayout.LayoutParams) dependencyParams).getBehavior() : null) + ";"));
                ViewGroup.LayoutParams childParams = child.getLayoutParams();
                sb.append(("\nchildBehaviro  = " + (childParams instanceof CoordinatorLayout.LayoutParams ? ((CoordinatorLayout.LayoutParams) childParams).getBehavior() : null) + ";"));
                sb.append(("\ndependency.getBottom()  = " + dependency.getBottom() + ";"));
                sb.append(("\nchild.getTop()  = " + child.getTop() + ";"));
                sb.append(("\ngetOffsetDelta()  = " + headerBehavior.offsetDelta + ";"));
                sb.append(("\ngetVerticalLayoutGap()  = " + childTopOffset + ";"));
                sb.append(("\ngetOverlapPixelsForOffset()  = " + getOverlapPixelsForOffset(dependency) + ";"));
                VLogUtils.d("VScrollingViewBehavior", "offsetChildAsNeeded: sb = " + sb + " ; " + new Exception().getStackTrace()[1]);
            }
            child.offsetTopAndBottom(newOffset);
        }

        // A lift-on-scroll bar re-checks, on every dependency change, whether this child counts as
        // scrolled.
        if (dependency instanceof VAppBarLayout) {
            VAppBarLayout abl = (VAppBarLayout) dependency;
            if (abl.liftOnScroll) {
                boolean isScrolled = abl.isTargetViewScrolled(child);
                abl.updateLiftedState(isScrolled);
            }
        }
        return false;
    }

    @Override
    public final void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof VAppBarLayout) {
            // The actions are removed from the parent, not from the child.
            ViewCompat.removeAccessibilityAction(parent, AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
            ViewCompat.removeAccessibilityAction(parent, AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
        }
    }


    @Override
    public final boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, View child,
            Rect rectangle, boolean immediate) {
        // Uses the first VAppBarLayout among the child's dependencies. If there is none, the
        // request is not handled here.
        List<View> dependencies = parent.getDependencies(child);
        int count = dependencies.size();
        VAppBarLayout abl = null;
        for (int i = 0; i < count; i++) {
            View view = dependencies.get(i);
            if (view instanceof VAppBarLayout) {
                abl = (VAppBarLayout) view;
                break;
            }
        }
        if(abl != null)
        {
            // Moves the caller's rectangle from child coordinates into parent coordinates in
            // place.
            rectangle.offset(child.getLeft(), child.getTop());
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            Rect availableRect = this.availableRect;
            // Parent bounds starting at 0,0 serve as the visible area.
            availableRect.set(0, 0, parentWidth, parentHeight);
            if (!availableRect.contains(rectangle)) {
                // If the rectangle can not be fully seen the visible bounds, collapse
                // the AppBarLayout
                abl.setExpandedInternal(false, !immediate);
                return true;
            }
        }

        return false;
    }

    @Override
    public final View findHeaderView(List<View> views) {
        // Returns the first VAppBarLayout in list order, or null if the list holds none.
        int count = views.size();
        for (int i = 0; i < count; i++) {
            View view = views.get(i);
            if (view instanceof VAppBarLayout) {
                return (VAppBarLayout) view;
            }
        }
        return null;
    }
}
