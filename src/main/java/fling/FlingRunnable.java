/*
 * Animates a fling of the refresh layout's spinner offset. Each run decays the velocity, turns it
 * into a step over the time since the last frame, and moves the spinner while the spinner keeps
 * its sign, reposting every 10 ms. When the offset would cross zero, the spinner is reset to 0 and
 * the remaining velocity goes to the content view. A step of one pixel or less ends the fling.
 * Setting layout.flingRunnable to anything else stops this instance at its next run.
 */
package fling;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.preference.CommonCalls;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.ViewColorUtils;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;


/**
 * Advances a fling by a decaying velocity. It reposts itself every 10 ms while it is still
 * layout.flingRunnable and state.isFinishing is false.
 */
public final class FlingRunnable implements Runnable{
    public float mVelocity;

    public final VSmartRefreshLayout layout;


    public int mCurrentOffset;

    public long startTime;

    public long mLastFrameTime;

    public FlingRunnable(VSmartRefreshLayout refreshLayout, float velocity) {
        this.layout = refreshLayout;
        this.startTime = 0L;
        this.mLastFrameTime = AnimationUtils.currentAnimationTimeMillis();
        this.mVelocity = velocity;
        // Starts from the layout's current spinner value, so the first step adds to the present
        // offset.
        this.mCurrentOffset = layout.spinner;
    }

    @Override
    public void run() {

        if (layout.flingRunnable == this && !layout.state.isFinishing) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            float interval = (now - this.mLastFrameTime) * 1.0F / 1000.0F;
            // The decay factor is 0.98 raised to the milliseconds since startTime divided by 100;
            // 200 ms gives 0.98^2, about 0.96.
            this.mVelocity = (float) (Math.pow(0.98F, (now - this.startTime) / (1000.0F / 10)) * this.mVelocity);
            // Velocity is per second: 1000 px/s over 0.016 s gives a 16 px step, and the int cast
            // on the next lines truncates the fraction.
            float offset = this.mVelocity * interval;
            if (Math.abs(offset) > 1.0F) {
                this.mLastFrameTime = now;
                this.mCurrentOffset = (int) (this.mCurrentOffset + offset);
                int mSpinner = layout.spinner;
                // The product is positive only while the new offset keeps the sign of layout.spinner and
                // neither is zero. Otherwise the remaining velocity goes to the content.
                if (mSpinner * this.mCurrentOffset > 0) {
                    layout.moveSpinner(this.mCurrentOffset, true);
                    layout.postDelayed(this, 10);
                } else {
                    // Clearing the field first makes any already-posted run of this instance exit.
                    layout.flingRunnable = null;
                    layout.moveSpinner(0, true);
                    CommonCalls.logAppended(new StringBuilder("FlingRunnable fling Content, mVelocity : ").append(mVelocity).append(" , mSpinner : "), layout.spinner, "vsmartrefresh_6.1.0.1");
                    View content = layout.contentView;
                    // The content gets the negated, truncated velocity; content of none of the
                    // listed types is not flung.
                    int mVelocity = (int)-this.mVelocity;
                    PathInterpolator mScroller = ViewColorUtils.PATH_INTERPOLATOR;
                    if(content instanceof ScrollView) {
                        ((ScrollView) content).fling(mVelocity);
                    }else if(content instanceof AbsListView) {
                        ((AbsListView) content).fling(mVelocity);
                    }else if(content instanceof WebView) {
                        ((WebView) content).flingScroll(0, mVelocity);
                    }
                    else if(content instanceof NestedScrollView) {
                        ((NestedScrollView) content).fling(mVelocity);
                    }else if(content instanceof RecyclerView) {
                        ((RecyclerView) content).fling(0, mVelocity);
                    }
                    if (layout.footerLocked && offset > 0.0F) {
                        layout.footerLocked = false;
                    }
                }
            } else {
                layout.flingRunnable = null;
            }
        }
    }
}
