/*
 * A scroll view that passes its vertical offset to a single callback and can run its own spring
 * animation back to the top. fling stops the ScrollView's own scroller through reflection, creates
 * a SpringOverScroller on first use, derives a speed from the current offset and starts it.
 * computeScroll then advances that scroller each frame and scrolls to its position until it
 * reaches the top, when the scroller is dropped. While the spring runs, touch events are refused.
 * The indent setters pass through to the indent helper when one exists.
 */
package com.vivo.walkietalkie.biz_setting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.torviria.widget.scrollbar.VFastScrollView;

import java.lang.reflect.Field;

import kotlin.collections.unsigned.DumpText;

import app.settings.ui.IntResultCallback;

import spring.SpringOverScroller;


public class VScrollView extends VFastScrollView {

    /**
     * Created on demand by fling; null means no spring animation is active and the ScrollView's
     * normal scrolling applies.
     */
    public SpringOverScroller scroller;

    /**
     * Only one listener is kept; a later setOnscrollListener call replaces the earlier one.
     */
    public IntResultCallback scrollListener;

    public VScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setup runs only for views inflated with attributes; the posted refresh later reports
        // offset 0 to any listener set by then.
        if (context != null && attrs != null) {
            setScrollBarEnabled(true);
            post(this::refreshScrollState);
        }
    }

    public VScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context != null && attrs != null) {
            setScrollBarEnabled(true);
            post(this::refreshScrollState);
        }
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        // Each indent setter below does nothing when getIndentHelper returns null.
        if (getIndentHelper() != null)
            getIndentHelper().setCardStyle(cardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        if (getIndentHelper() != null)
            getIndentHelper().setCustomDefaultIndent(customDefaultIndent);
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        if (getIndentHelper() != null)
            getIndentHelper().setFoldPageMargin(foldPageMargin);
    }

    @Override
    public void setGridIndent(boolean grid) {
        if (getIndentHelper() != null)
            getIndentHelper().setGridIndent(grid);
    }

    @Override
    public void setIndentType(int indentType) {
        if (getIndentHelper() != null)
            getIndentHelper().setIndentType(indentType);
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        if (getIndentHelper() != null)
            getIndentHelper().setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        if (getIndentHelper() != null)
            getIndentHelper().setOffset(offset);
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (getIndentHelper() != null)
            getIndentHelper().setSplitScreen(splitScreen);
    }

    private void refreshScrollState() {
        try {
            // Exceptions from this synthetic scroll-change call are discarded.
            onScrollChanged(0, 0, 0, 0);
        } catch (Exception e) {
        }
    }

    public void setOnscrollListener(IntResultCallback intResultCallback) {
        scrollListener = intResultCallback;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onResult(t);
        }
    }

    @Override
    public final void computeScroll() {
        if (scroller != null) {
            if (scroller.isFinished()) { //结束normal 回归top
                scrollTo(0, 0);
                scroller = null;
            } else {
                //滚动未结束时推进弹簧动画，到达终点后按当前状态继续或结束
                if (!scroller.finished && !scroller.update()) {
                    // state decides what ends a phase: 0 settles if the spline ran its full
                    // duration, or else continues from the edge at the reached speed; 1 settles at
                    // the final position; 2 starts a springback from finalPosition toward start.
                    int state = scroller.state;
                    if (state == 0) {
                        if (scroller.duration >= scroller.splineDuration) {
                            scroller.currentPosition = scroller.finalPosition;
                            scroller.finished = true;
                        } else {
                            scroller.currentPosition = scroller.start = scroller.finalPosition;
                            scroller.velocity = (int) scroller.currVelocity;
                            // Deceleration opposes the motion, so a positive velocity gets -2000
                            // and a negative one 2000.
                            scroller.deceleration = scroller.velocity > 0 ? -2000.0F : 2000.0F;
                            scroller.startTime += (long) scroller.duration;
                            scroller.onEdgeReached();
                            scroller.update();
                        }
                    } else if (state == 1) {
                        scroller.currentPosition = scroller.finalPosition;
                        scroller.finished = true;
                    } else {
                        if (state == 2) {
                            scroller.startTime += (long) scroller.duration;
                            scroller.startSpringback(scroller.finalPosition, scroller.start);
                        }
                        scroller.update();
                    }
                }
                // Negative positions clamp to 0, and reaching 0 ends the animation and releases
                // the scroller.
                int finalScrollY = scroller.currentPosition < 0 ? 0 : scroller.currentPosition;
                scrollTo(0, finalScrollY);
                if (finalScrollY <= 0) {     //scrollY 不大于零 结束动画 并且回归top
                    this.scroller.finished = true;
                    this.scroller = null;
                } else {
                    postInvalidateOnAnimation(); //没有结束即继续动画 通过刷新view的做到，不断调用 computeScroll
                }
            }
        } else {
            super.computeScroll();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // While a spring animation is running, touches are not dispatched and false is returned.
        return (scroller == null || scroller.isFinished()) && super.dispatchTouchEvent(ev);
    }

    public final void fling() {
        try {
            // Finds ScrollView in the class chain and aborts its private mScroller if it is
            // running, so two animations do not move the view at once; reflection errors are only
            // logged.
            Class<?> supClass = this.getClass();
            while (supClass != null && supClass != ScrollView.class) {
                supClass = supClass.getSuperclass();
            }
            if (supClass != null && supClass == ScrollView.class) {
                Field field = supClass.getDeclaredField("mScroller");
                field.setAccessible(true);
                Object obj = field.get(this);
                if (obj instanceof OverScroller) {
                    OverScroller overScroller = (OverScroller) obj;
                    if (!overScroller.isFinished()) {
                        overScroller.abortAnimation();
                    }
                }
            }
        } catch (Exception e) {
            DumpText.logError(e, new StringBuilder("isScrolling err = "), "VScrollView");
        }

        if (scroller == null) {
            Context context = getContext();
            SpringOverScroller newScroller = new SpringOverScroller();
            newScroller.flingFriction = ViewConfiguration.getScrollFriction();
            newScroller.state = 0;
            newScroller.finished = true;
            // With density 3 this is 3 × 160 × 386.0878 × 0.84, about 155,671.
            newScroller.physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0F * 386.0878F * 0.84F;
            scroller = newScroller;
        }

        // A spring already in progress is not restarted.
        if (!scroller.isFinished()) {
            return;
        }
        int currentScrollY = this.getScrollY();
        if (currentScrollY <= 0) { //已经滚动到顶部，没有必要再次滚动 结束滚动计算
            return;
        }
        //根据当前滚动距离计算回弹所需的速度
        double decelerationRate = SpringOverScroller.DECELERATION_RATE;
        float frictionCoeff = scroller.flingFriction * scroller.physicalCoeff;

        // Speed from the offset d is fc/0.35 × exp(ln(d/fc) ÷ (r/(r−1))), with fc the friction
        // product and r the deceleration rate, rounded up.
        int maxScrollY = (int) Math.ceil(Math.exp(Math.log((double) ((float) currentScrollY / frictionCoeff)) / (decelerationRate / (decelerationRate - 1.0D))) / (0.35F / frictionCoeff));
        float velocityFactor = -1.1f;
        // The -1.1 factor makes the speed negative, toward the top, and 10% larger, so a computed
        // 1000 becomes -1100.
        int scrollY = (int) ((velocityFactor) * (maxScrollY));
        //开始弹簧滚动
        this.scroller.fling(currentScrollY, scrollY, 0, currentScrollY, currentScrollY / 2);
        this.postInvalidateOnAnimation();//动画的方式 刷新view
    }
}
