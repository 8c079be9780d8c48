/*
 * Builds a 1000 by 1000 VFastScrollView over 5000 px of content with its fast-scroll bar on, then
 * scrolls to 2000. It checks that the FastScroller's thumbBounds moved down, touch the right edge
 * and are shorter than the view. It then drags the thumb up by its own top offset and expects both
 * the scroll and the thumb top back at 0.
 */
package com.torviria.widget.scrollbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.fastscroll.FastScroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fast-scroll bar of the app's scroll views: it follows the scroll, and dragging it scrolls the content. */
@RunWith(RobolectricTestRunner.class)
public class VFastScrollViewTest {

    @Test
    public void barFollowsTheScrollAndDraggingItScrollsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VFastScrollView scrollView = new VFastScrollView(activity, null);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        scrollView.setFastScrollBarEnabled(true);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        FastScroller bar = scrollView.getFastScroll();

        // With 5000 px of content in a 1000 px view, 2000 is halfway through the 4000 px scroll
        // range.
        scrollView.scrollTo(0, 2000);
        int thumbTop = bar.thumbBounds.top;
        assertTrue("thumb moved down with the content: " + bar.thumbBounds, thumbTop > 0);
        // A right edge of 1000 puts the thumb at the view's right border.
        assertTrue(bar.thumbBounds.right == 1000 && bar.thumbBounds.height() < 1000);

        // x 995 lies 5 px inside the right edge, on the thumb; y is the thumb's middle.
        float x = 995;
        float y = bar.thumbBounds.centerY();
        long t = SystemClock.uptimeMillis();
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving up by thumbTop drags the thumb's top from its offset to 0, which the asserts
        // expect to bring the scroll back to 0.
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, x, y - thumbTop, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, x, y - thumbTop, 0));

        assertEquals(0, scrollView.getScrollY());
        assertEquals(0, bar.thumbBounds.top);
    }
}
