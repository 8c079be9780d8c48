/*
 * Drives a CustomRefreshLayout, read through its spinner field, by calling nested-scroll methods
 * on a RecyclerView instead of sending touch events. The first test pulls 200 px past the list's
 * top and checks the damped offset, the list's translation, the listener's close and open calls
 * and the spring back to 0. The second test checks that a pre-scroll from the list passes through
 * the layout to an outer nested parent.
 */
package com.torviria.widget.smartrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.walkietalkie.biz_common.ui.CustomRefreshLayout;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists' refresh frame: a pull past the list's top moves the list down (damped), the app's
 * scroller listener hears the drag and its end, and the list springs back when the drag ends.
 */
@RunWith(RobolectricTestRunner.class)
public class VSmartRefreshLayoutTest {

    @Test
    public void pullPastTheTopMovesTheListAndSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRefreshLayout layout = new CustomRefreshLayout(activity, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        activity.setContentView(layout);
        List<String> heard = new ArrayList<>();
        layout.setCustomScrollerListener(new HelpDetailActionListener() {
            @Override
            public void onClose() {
                heard.add("close");
            }

            @Override
            public void onOpen() {
                heard.add("open");
            }
        });

        // the list is at its top and the finger pulls down by 200 px: the list leaves it unconsumed
        assertTrue(list.startNestedScroll(View.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        // Reports 200 px of downward scroll the list left unconsumed, which the layout turns into
        // a pull.
        list.dispatchNestedScroll(0, 0, 0, -200, null, ViewCompat.TYPE_TOUCH);

        // Damping keeps the offset above 0 but strictly below the raw 200 px.
        assertTrue(layout.spinner > 0 && layout.spinner < 200);
        assertEquals(layout.spinner, list.getTranslationY(), 0f);
        // During the drag the listener hears only close; open follows once the nested scroll
        // stops.
        assertEquals(List.of("close"), heard);

        list.stopNestedScroll(ViewCompat.TYPE_TOUCH);
        assertEquals(List.of("close", "open"), heard);
        // 400 ms covers the default 300 ms rebound, so the spring has finished.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));

        assertEquals(0, layout.spinner);
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void scrollOfTheListReachesTheOuterNestedParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> parentHeard = new ArrayList<>();
        // The outer parent accepts every nested scroll and records each pre-scroll dy without
        // consuming any of it.
        FrameLayout outer = new FrameLayout(activity) {
            @Override
            public boolean onStartNestedScroll(View child, View target, int axes) {
                return true;
            }

            @Override
            public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
                parentHeard.add(dy);
            }
        };
        CustomRefreshLayout layout = new CustomRefreshLayout(activity, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        outer.addView(layout);
        activity.setContentView(outer);

        // the finger moves up by 30 px: the list offers the scroll to the parents first
        assertTrue(list.startNestedScroll(View.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        // With no pull to give back, the layout forwards the whole 30 px up to the outer parent.
        list.dispatchNestedPreScroll(0, 30, new int[2], null, ViewCompat.TYPE_TOUCH);

        assertEquals(List.of(30), parentHeard);
    }
}
