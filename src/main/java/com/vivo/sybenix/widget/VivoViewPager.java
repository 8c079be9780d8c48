/*
 * A ViewPager subclass that follows one finger's horizontal position through the touch stream and,
 * on the final up or a cancel while originalBounds is set, starts a 1500 ms spring-back and snaps
 * the view back to those bounds. onInterceptTouchEvent sets the tracked pointer and lastTouchX on
 * the first down, and onTouchEvent keeps them current across extra fingers and moves. Both methods
 * always hand the event on to ViewPager, so normal paging still happens. The overscroll limits are
 * fixed at construction to the screen width.
 */
package com.vivo.sybenix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.u_2;

import app.tornelin.SpringEffectHelper;

import app.rebound.ReboundOverScroller3;

import app.viewpager.ViewPagerListener;

import sybenix.log.SybeNixLog;

@Deprecated
public class VivoViewPager extends ViewPager {
    /**
     * Replaced by a new instance on every spring-back, so it only ever holds the most recent
     * springTo request.
     */
    public ReboundOverScroller3 springScroller;
    /**
     * When this rect is not empty at release, the view is laid out back to it and the rect is then
     * emptied, so each stored rect is applied once.
     */
    public final Rect originalBounds = new Rect();
    /**
     * Set when a spring-back starts. A later release checks it to end the running animator and
     * detach its listener first, which leaves only one update listener attached.
     */
    public boolean isSpringAnimating = false;

    public final float lowPowerExponent = 1f;
    public final float highPowerExponent = 1.2f;
    public float overscrollOffset = -1;
    public final ValueAnimator springAnimator;
    public final u_2 springUpdateListener;
    public int lastTouchX;
    public boolean isTouchActive;
    /**
     * Pointer id, not index, of the followed finger; it is -1 after an up or cancel.
     */
    public int activePointerId;
    public static final int DEFAULT_FLAG = 0;
    public final int leftOverscrollLimit, rightOverscrollLimit;

    public VivoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.springAnimator = ValueAnimator.ofFloat(0, 1);
        ViewPagerListener pageListener = new ViewPagerListener(this); // 将 VivoViewPager 的实例传递给 ViewPagerListener
        this.springUpdateListener = new u_2(10, this);
        float density = Resources.getSystem().getDisplayMetrics().density;
        int screenHeight = SpringEffectHelper.getScreenHeight(getContext());
        // 左右两侧的过度滚动限制都取屏幕宽度
        this.rightOverscrollLimit = this.leftOverscrollLimit = SpringEffectHelper.getScreenWidth(getContext());

        b(pageListener);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        final int action = motionEvent.getActionMasked();
        SybeNixLog.logVerbose("VivoViewPager", "onInterceptTouchEvent action=" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                SybeNixLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_DOWN");
                // Remember where the motion event started
                activePointerId = motionEvent.getPointerId(0);
                lastTouchX = (int) motionEvent.getX(); // 记录按下位置
                float lastTouchY = (int) motionEvent.getY();
                int currentItem = getCurrentItem();
                isTouchActive = true;
                break;
        }
        // The superclass decides when a drag is intercepted, so child views still receive touches.
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {

        final int action = motionEvent.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                SybeNixLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_POINTER_DOWN");
                // The finger that just went down becomes the tracked one. lastTouchX is rebased to
                // its x, so the next move delta is measured from that finger instead of jumping.
                final int actionIndex = motionEvent.getActionIndex();
                final int newPointerId = motionEvent.getPointerId(actionIndex);
                lastTouchX = (int) motionEvent.getX(actionIndex);
                float lastTouchY = (int) motionEvent.getY(actionIndex);
                activePointerId = newPointerId;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int upIndex = ((motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                final int upPointerId = motionEvent.getPointerId(upIndex);
                if (upPointerId == activePointerId) {
                    // Pick another pointer to keep tracking
                    final int newIndex = upIndex == 0 ? 1 : 0;
                    lastTouchX = (int) motionEvent.getX(newIndex);
                    lastTouchY = (int) motionEvent.getY(newIndex);
                    activePointerId = motionEvent.getPointerId(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                    // findPointerIndex returns -1 when the tracked id is not in this event, as
                    // after an up or cancel has reset it to -1; the finger at index 0 is then
                    // adopted.
                    int currentPointer = motionEvent.findPointerIndex(activePointerId);
                    if (currentPointer == -1) {
                        // 如果未找到当前指针ID，则选择新的指针ID
                        activePointerId = motionEvent.getPointerId(DEFAULT_FLAG);
                        currentPointer = DEFAULT_FLAG;
                    }
                    int x = (int) motionEvent.getX(currentPointer);
                    // Signed horizontal step since the last event: lastTouchX 100 and x 130 give
                    // dX 30, a rightward drag.
                    float dX = x  - lastTouchX;
                    lastTouchX = x;


                    // A rightward drag uses the left limit and any other drag uses the right one.
                    // Both equal the screen width here, and the zero check keeps the division
                    // below defined.
                    float overscrollDistance = dX > 0 ? leftOverscrollLimit : rightOverscrollLimit;
                    if (overscrollDistance != 0) {
                        // Ratio of the view's left offset to the limit: a left of -540 with a
                        // limit of 1080 gives 0.5.
                        float stretchFactor = Math.abs(getLeft()) / (float) overscrollDistance;
                        float tension = (float) Math.pow(1 + stretchFactor, highPowerExponent);
                        tension *= (float) Math.pow(stretchFactor, lowPowerExponent);
                    }
                    getAdapter();
                    // Moving ends here; the superclass then handles the move for paging.
                    break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the id makes a later move without a fresh down fall back to pointer
                // index 0.
                activePointerId = -1;
                isTouchActive = false;
                if (!originalBounds.isEmpty()) {
                    SybeNixLog.logVerbose("VivoViewPager", "doSpringBack");
                    if (isSpringAnimating) {
                        SybeNixLog.logVerbose("VivoViewPager", "endAnimator");
                        isSpringAnimating = false; // 确保正确退出回弹动画
                        springAnimator.removeUpdateListener(springUpdateListener);
                        springAnimator.end();
                    }
                    isSpringAnimating = true;
                    springScroller = new ReboundOverScroller3(getContext(), null);
                    springAnimator.setDuration(1500);
                    springScroller.springTo(getLeft(), 0);
                    springAnimator.addUpdateListener(springUpdateListener); // 设置更新监听器
                    springAnimator.start(); // 开始动画
                    // The view snaps to the stored bounds at once while the animator runs, and the
                    // rect is emptied so the next release does not repeat this.
                    layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
                    originalBounds.setEmpty();
                }


                break;
            default:
                break;
        }

        boolean handled = super.onTouchEvent(motionEvent);
        // The superclass handles the event for paging, and its result is reported as this
        // method's.
        return handled;
    }
}
