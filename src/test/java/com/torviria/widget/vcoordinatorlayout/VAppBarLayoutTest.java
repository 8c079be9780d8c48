package com.torviria.widget.vcoordinatorlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app bar moves with a nested scroll of its content and springs open again, collapses and
 * keeps that state on request, and gets offset and keep state back after its coordinator's state went through a parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class VAppBarLayoutTest {

    /**
     * Range 200: a 50 px pre-scroll, then a 400 px push that stops at the range, then a spring
     * back open.
     */
    @Test
    public void nestedScrollMovesTheBarByWhatItConsumes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCoordinatorLayout parent = newLayout(activity);
        VAppBarLayout bar = parent.getAppBarLayout();
        View content = parent.getChildAt(1);
        // one 300px child that scrolls until its 100px minimum height: 200px of range
        assertEquals(200, bar.getTotalScrollRange());

        // Start and accept both come before any pre-scroll, as the nested scroll sequence expects.
        assertTrue(parent.onStartNestedScroll(content, content, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        parent.onNestedScrollAccepted(content, content, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        int[] consumed = new int[2];
        // A downward 50 px pre-scroll is consumed whole by the bar, so its top moves to -50.
        parent.onNestedPreScroll(content, 0, 50, consumed, ViewCompat.TYPE_TOUCH);
        assertEquals(50, consumed[1]);
        assertEquals(-50, bar.getCurrentOffset());
        assertEquals(-50, bar.getTop());

        // a finger pushing on past the range collapses the bar no further than its range
        consumed = new int[2];
        // Only 150 px of the 200 px range are left, so of 400 pushed just 150 are consumed and the
        // offset stops at -200.
        parent.onNestedPreScroll(content, 0, 400, consumed, ViewCompat.TYPE_TOUCH);
        assertEquals(150, consumed[1]);
        assertEquals(-200, bar.getCurrentOffset());
        parent.onStopNestedScroll(content, ViewCompat.TYPE_TOUCH);

        // a laid-out bar opens animated: the spring carries it back to 0
        bar.setExpanded(true);
        layout(parent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, bar.getCurrentOffset());
        assertEquals(0, bar.getTop());
    }

    @Test
    public void keptCollapsedStateSurvivesAParcel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCoordinatorLayout parent = newLayout(activity);
        VAppBarLayout bar = parent.getAppBarLayout();
        // collapse at once and keep the bar so (keep-state action 1), as a forced collapse does
        bar.setExpandedState(1, false, false, true);
        // The collapse shows only after layout and an idle, at -200, the full range.
        layout(parent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-200, bar.getCurrentOffset());
        assertTrue(bar.isKeepingAppBarState());

        SparseArray<Parcelable> states = new SparseArray<>();
        // Only views with ids save state, which is why newLayout gives each of them one.
        parent.saveHierarchyState(states);
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("states", states);
        // The bundle goes through a real Parcel, so the saved state must really parcel, not just
        // live in memory.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test's class loader lets the layout's own saved-state classes be read back.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        // A fresh layout in a new activity gets the saved entries through the same ids.
        VCoordinatorLayout parent2 = newLayout(Robolectric.buildActivity(Activity.class).setup().get());
        parent2.restoreHierarchyState(restored.getSparseParcelableArray("states"));
        layout(parent2);
        shadowOf(Looper.getMainLooper()).idle();
        VAppBarLayout bar2 = parent2.getAppBarLayout();
        assertEquals(-200, bar2.getCurrentOffset());
        assertTrue(bar2.isKeepingAppBarState());

        // releasing the keep and expanding brings the bar back to 0
        bar2.setKeepStateAppbarExpandedCollapsed(false);
        // With the keep released first, the expand request and one layout reach 0 without idling
        // the looper.
        bar2.setExpandedInternal(true, false);
        layout(parent2);
        assertEquals(0, bar2.getCurrentOffset());
    }

    /**
     * Coordinator 101, bar 102 with a 300 px header of 100 px minimum height, content 103.
     */
    private static VCoordinatorLayout newLayout(Activity activity) {
        VCoordinatorLayout parent = new VCoordinatorLayout(activity, null);
        parent.setId(101);
        VAppBarLayout bar = new VAppBarLayout(activity, null);
        bar.setId(102);
        View header = new View(activity);
        header.setMinimumHeight(100);
        VAppBarLayout.LayoutParams headerParams = new VAppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        // 1 | 2 is scroll | exitUntilCollapsed: the header collapses from 300 down to its 100 px
        // minimum, 200 px of range.
        headerParams.scrollFlags = 1 | 2;
        bar.addView(header, headerParams);
        parent.addView(bar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(activity);
        content.setId(103);
        parent.addView(content, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(parent);
        layout(parent);
        return parent;
    }

    /**
     * An exact 1080 by 2000 measure and layout keep offsets independent of the test window.
     */
    private static void layout(ViewGroup parent) {
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 2000);
    }
}
