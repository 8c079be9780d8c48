/*
 * Lets one content view be dragged past its top or bottom edge through nested scrolling, then
 * springs it back. While a nested scroll runs, onNestedScroll adds the scroll the content left
 * over to totalUnconsumed, moveSpinnerInfinitely damps that raw pull into spinner, and moveSpinner
 * applies it as the content's translationY and reports header or footer movement to multiListener.
 * onNestedPreScroll gives a pull back before the content may scroll again, and the rest of each
 * scroll or fling is offered to this layout's own nested parents. When the scroll stops,
 * animSpinner springs spinner to 0 unless startFlingIfNeed has posted a fling. Each new scroll and
 * a detach drop the running spring and fling first.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import app.refresh.RefreshStateListener;
import fling.FlingRunnable;

/**
 * Frame around one scrolling content view (the app's lists) that lets the content be pulled past
 * its top or bottom edge: the nested scroll the content leaves unconsumed moves the content by a
 * damped offset (the spinner: above 0 pulled down, below 0 pulled up), and the content springs
 * back when the scroll ends. A fling toward the rest position runs through FlingRunnable, which
 * hands what velocity is left to the content. The multi listener hears each move.
 */
public class VSmartRefreshLayout extends ViewGroup {
    public static final String TAG = "vsmartrefresh_6.1.0.1";

    /** Current offset of the content. */
    public int spinner;
    /**
     * Only its isFinishing flag is read here: while it is set, startFlingIfNeed starts no fling.
     */
    public RefreshState state = RefreshState.None;
    /** The content view, the first child. */
    public View contentView;
    /** The running fling, or null; a FlingRunnable stops once it is no longer this. */
    public Runnable flingRunnable;
    /**
     * When true, onNestedPreFling takes every fling with positive velocityY, so neither the
     * content nor a parent receives it.
     */
    public boolean footerLocked;
    public RefreshStateListener multiListener;

    /**
     * Share of each raw pull pixel that counts before damping; at 0.5 a 200 px pull starts as 100
     * px.
     */
    public float dragRate = 0.5f;
    /**
     * The header offset can approach headerHeight times this but never reach it; at density 3 that
     * is 300 px * 2.5 = 750 px. footerMaxDragRate does the same for upward pulls.
     */
    public float headerMaxDragRate = 2.5f;
    public float footerMaxDragRate = 2.5f;
    public int headerHeight;
    public int footerHeight;
    /**
     * Length of each animSpinner spring in milliseconds.
     */
    public int reboundDuration = 300;
    /**
     * When false, leftover scroll never starts or grows a pull, but onNestedPreScroll still gives
     * an existing pull back.
     */
    public boolean enableOverScrollDrag = true;

    /**
     * Raw, undamped pull in pixels, positive when pulled down; it is rebuilt from spinner when a
     * scroll is accepted and reset to 0 when it stops.
     */
    private float totalUnconsumed;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; onNestedScroll adds to the pull
     * only while it is set.
     */
    private boolean nestedInProgress;
    private ValueAnimator reboundAnimator;
    /**
     * Shared by onNestedPreScroll and onNestedScroll and zeroed before each dispatch, so a value
     * from an earlier event never carries over.
     */
    private final int[] parentOffset = new int[2];

    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Heights are given in dp and turned into pixels: at density 3 the header is 300 px and
        // the footer 180 px.
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = Math.round(100 * density);
        footerHeight = Math.round(60 * density);
        // Lets this layout pass scroll and fling on to its own nested parents through the
        // dispatchNested calls below.
        setNestedScrollingEnabled(true);
    }

    public void setOnMultiListener(RefreshStateListener listener) {
        this.multiListener = listener;
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the first child added becomes the content; later children are laid out but never
        // moved by the pull.
        if (contentView == null) {
            contentView = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (contentView == child) {
            // The content falls back to the current first child, or null, in which case
            // moveSpinner still updates spinner and the listener but moves no view.
            contentView = getChildCount() > 0 ? getChildAt(0) : null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes the size of its largest visible child including margins, plus its own
        // padding, so a 500 px child with 10 px top and bottom margins and 4 px padding gives 528
        // px of wanted height before resolveSize applies the spec.
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        // Every visible child is pinned at the top left inside padding and margins; the pull works
        // through translationY, so layout never depends on spinner.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast each child's params to MarginLayoutParams, so other params
        // are rejected and converted by the generators below.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    // ---- nested scrolling: the content is the child, this layout takes what it leaves ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts any scroll with a vertical axis while the layout is enabled.
        return isEnabled() && (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        // Starts a matching nested scroll with this layout's own parents, so the dispatchNested
        // calls below reach them.
        startNestedScroll(axes & SCROLL_AXIS_VERTICAL);
        // A new touch takes over from any spring or fling; nulling flingRunnable makes a running
        // FlingRunnable stop by itself.
        stopRebound();
        flingRunnable = null;
        // The raw pull is rebuilt from the current offset so a drag that starts mid-spring
        // continues without a jump, for example spinner 100 gives back a pull of 200 at dragRate
        // 0.5.
        totalUnconsumed = spinner == 0 ? 0 : unDamp(spinner);
        nestedInProgress = true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int consumedY = 0;
        // a pull is given back first, before the content scrolls again
        if ((totalUnconsumed > 0 && dy > 0) || (totalUnconsumed < 0 && dy < 0)) {
            // Only as much of dy as is still pulled is taken: with totalUnconsumed 40 and dy 100,
            // 40 is consumed, the pull returns to 0 and the other 60 goes on to the parents and
            // the content.
            consumedY = Math.abs(dy) > Math.abs(totalUnconsumed) ? (int) totalUnconsumed : dy;
            totalUnconsumed -= consumedY;
            moveSpinnerInfinitely(totalUnconsumed);
        }
        int[] parentConsumed = parentOffset;
        parentConsumed[0] = 0;
        parentConsumed[1] = 0;
        // The remainder is offered to the parents, and whatever they take is added to what this
        // layout reports as consumed.
        if (dispatchNestedPreScroll(dx, dy - consumedY, parentConsumed, null)) {
            consumedY += parentConsumed[1];
        }
        // The content then scrolls only by the part of dy that is not reported here.
        consumed[1] += consumedY;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        parentOffset[0] = 0;
        parentOffset[1] = 0;
        // a move of this layout in the window (a parent took part of the scroll) adds to the pull
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, parentOffset);
        int dy = dyUnconsumed + parentOffset[1];
        // Outside an accepted scroll, or with over-scroll drag turned off, the leftover is
        // dropped.
        if (dy != 0 && enableOverScrollDrag && nestedInProgress) {
            // dy < 0: the content is at its top and is pulled down
            totalUnconsumed -= dy;
            moveSpinnerInfinitely(totalUnconsumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // The velocity is negated for startFlingIfNeed because there positive means growing
        // spinner: with the content pulled down (spinner > 0), a positive velocityY becomes
        // negative and carries the offset back toward 0. A fling not taken here is offered to the
        // parents.
        return (footerLocked && velocityY > 0) || startFlingIfNeed(-velocityY) || dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        nestedInProgress = false;
        totalUnconsumed = 0;
        // The spring runs only when no fling was started, since a running FlingRunnable drives the
        // offset itself.
        if (flingRunnable == null && spinner != 0) {
            animSpinner(0);
        }
        stopNestedScroll();
    }

    /**
     * Starts a FlingRunnable when the offset is not 0 and the velocity carries it back past 0;
     * slower flings leave the offset to the spring.
     */
    public boolean startFlingIfNeed(float velocity) {
        // No fling is started at rest, while the state is finishing, or when the velocity is zero
        // or points away from 0.
        if (spinner == 0 || state.isFinishing || spinner * velocity >= 0) {
            return false;
        }
        float v = velocity;
        float offset = spinner;
        int frame = 0;
        // Simulates 10 ms frames in which velocity shrinks by 0.98 to the power of the frame
        // number. With spinner 100 and velocity -3000, the steps are about -29.4, -28.2, -26.6 and
        // -24.5 px, so the offset passes 0 on the fourth frame and the fling starts. If a step
        // falls below 1 px first, the fling is too weak and the spring is left to finish.
        while (spinner * offset > 0) {
            v *= (float) Math.pow(0.98f, ++frame);
            float step = v * 10 / 1000f;
            if (Math.abs(step) < 1) {
                return false;
            }
            offset += step;
        }
        // Stops any spring so only the fling moves the content; storing the runnable in
        // flingRunnable makes onStopNestedScroll skip its spring, and the first run is posted
        // after 10 ms, the simulated frame length.
        stopRebound();
        FlingRunnable runnable = new FlingRunnable(this, velocity);
        runnable.startTime = AnimationUtils.currentAnimationTimeMillis();
        flingRunnable = runnable;
        postDelayed(runnable, 10);
        return true;
    }

    /** Damps the raw pull dy (pixels the finger moved past the edge) into an offset. */
    public void moveSpinnerInfinitely(float dy) {
        // The scale is the larger of half the display height or the layout height; 0 is replaced
        // by 1 so the exponent never divides by zero.
        double screen = Math.max(getResources().getDisplayMetrics().heightPixels / 2.0, getHeight());
        if (screen == 0) {
            screen = 1;
        }
        if (dy >= 0) {
            double max = headerHeight * headerMaxDragRate;
            double x = dy * dragRate;
            // Small pulls move 1:1 and long pulls flatten toward max. With max 750 and screen
            // 1000, dy 200 gives x 100 and a curve value of about 277, so the offset is 100; dy
            // 2000 gives x 1000 and the curve value 742.5 is used.
            double y = Math.min(max * (1 - Math.pow(100, -x / screen)), x);
            moveSpinner((int) y, true);
        } else {
            double max = footerHeight * footerMaxDragRate;
            double x = -dy * dragRate;
            double y = Math.min(max * (1 - Math.pow(100, -x / screen)), x);
            moveSpinner((int) -y, true);
        }
    }

    /**
     * Inverts moveSpinnerInfinitely so a resumed drag continues from the current offset. With max
     * 750 and screen 1000, spinner 100 gives ratio 0.133 and a curve inverse of about 31, so x is
     * 100 and the result 200 matches the forward example.
     */
    private float unDamp(int spinner) {
        double screen = Math.max(getResources().getDisplayMetrics().heightPixels / 2.0, getHeight());
        if (screen == 0) {
            screen = 1;
        }
        double max = (spinner > 0 ? headerHeight * headerMaxDragRate : footerHeight * footerMaxDragRate);
        // The ratio is capped at 0.99 because log(1 - 1) is not finite.
        double ratio = Math.min(Math.abs(spinner) / max, 0.99);
        // the pull is linear (x) until the damped curve falls below it
        double x = Math.max(Math.abs(spinner), -screen * Math.log(1 - ratio) / Math.log(100));
        return (float) (Math.signum(spinner) * x / dragRate);
    }

    /** Moves the content to the offset and tells the multi listener. */
    public void moveSpinner(int spinner, boolean isDragging) {
        int old = this.spinner;
        // An unchanged offset returns early, so the listener hears each distinct offset only once.
        if (old == spinner) {
            return;
        }
        this.spinner = spinner;
        if (contentView != null) {
            contentView.setTranslationY(spinner);
        }
        RefreshStateListener listener = multiListener;
        if (listener != null) {
            // Movement is reported as the visible height of the header or footer over its height,
            // so spinner 150 with headerHeight 300 gives 0.5, together with the pixel offset, the
            // height and the maximum offset.
            if (spinner >= 0 && old >= 0) {
                listener.onHeaderMoving(isDragging, spinner * 1f / headerHeight, spinner, headerHeight, (int) (headerHeight * headerMaxDragRate));
            } else if (spinner <= 0 && old <= 0) {
                listener.onFooterMoving(isDragging, -spinner * 1f / footerHeight, -spinner, footerHeight, (int) (footerHeight * footerMaxDragRate));
            } else {
                // crossed 0: the side left gets back to 0 first
                if (old > 0) {
                    listener.onHeaderMoving(isDragging, 0, 0, headerHeight, (int) (headerHeight * headerMaxDragRate));
                    listener.onFooterMoving(isDragging, -spinner * 1f / footerHeight, -spinner, footerHeight, (int) (footerHeight * footerMaxDragRate));
                } else {
                    listener.onFooterMoving(isDragging, 0, 0, footerHeight, (int) (footerHeight * footerMaxDragRate));
                    listener.onHeaderMoving(isDragging, spinner * 1f / headerHeight, spinner, headerHeight, (int) (headerHeight * headerMaxDragRate));
                }
            }
        }
    }

    /** Springs the content to the offset. */
    public ValueAnimator animSpinner(int endSpinner) {
        // Any earlier spring is stopped first; when the content is already at the target, null is
        // returned and nothing runs.
        stopRebound();
        if (spinner == endSpinner) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofInt(spinner, endSpinner);
        animator.setDuration(reboundDuration);
        animator.setInterpolator(ViewColorUtils.PATH_INTERPOLATOR);
        animator.addUpdateListener(a -> moveSpinner((int) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared only while it still holds this animator, so the end of a
                // cancelled spring never clears a newer one.
                if (reboundAnimator == animation) {
                    reboundAnimator = null;
                }
            }
        });
        reboundAnimator = animator;
        animator.start();
        return animator;
    }

    private void stopRebound() {
        ValueAnimator animator = reboundAnimator;
        if (animator != null) {
            // The field is nulled before cancel so the end callback, which cancel triggers, sees
            // this animator as no longer current.
            reboundAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached layout keeps no spring or fling and snaps the content back to 0 without
        // animation; the listener hears this as a non-drag move.
        stopRebound();
        flingRunnable = null;
        if (spinner != 0) {
            moveSpinner(0, false);
        }
    }
}
