package com.torviria.widget.vcoordinatorlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.widget.toolbar.VToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.collapse.CollapsingItem;
import app.collapse.CollapsingItemHost;

import textcollapse.CollapsingTextHelper;

/** The collapsing toolbar layout draws the toolbar's title large under the bar and moves it into the bar as the app bar collapses. */
@RunWith(RobolectricTestRunner.class)
public class VCollapsingToolbarLayoutTest {

    @Test
    public void titleFollowsAppBarOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCoordinatorLayout coordinator = new VCoordinatorLayout(activity, null);
        VAppBarLayout appBar = new VAppBarLayout(activity, null);
        VCollapsingToolbarLayout collapsing = new VCollapsingToolbarLayout(activity, null);
        VToolbar toolbar = new VToolbar(activity);
        VCollapsingToolbarLayout.LayoutParams toolbarParams = new VCollapsingToolbarLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbarParams.collapseMode = 1; // pinned: the bar stays, the header above it collapses
        collapsing.addView(toolbar, toolbarParams);
        VAppBarLayout.LayoutParams barParams = new VAppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.scrollFlags = 3; // scroll | exitUntilCollapsed
        appBar.addView(collapsing, barParams);
        coordinator.addView(appBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(coordinator);
        toolbar.setTitle("Intercom");
        settle();

        CollapsingTextHelper helper = collapsing.collapsingTextHelper;
        assertEquals("Intercom", String.valueOf(collapsing.getTitle()));
        // the header collapses down to the pinned bar
        assertEquals(toolbar.getHeight(), collapsing.getMinimumHeight());
        assertTrue(appBar.getTotalScrollRange() > 0);
        // the layout draws the title: both bounds are set and its placeholder for the bar is shown
        assertTrue(helper.drawTitle);
        assertTrue(collapsing.dummyViewVisible);
        // expanded: the large title below the bar
        assertEquals(helper.expandedTextSize, helper.currentTextSize, 0.01f);
        assertEquals(helper.expandedDrawY, helper.currentDrawY, 0.5f);

        appBar.dispatchOffsetChanged(-appBar.getTotalScrollRange());
        // collapsed: the bar's title size, in the toolbar's title place
        assertEquals(1f, helper.expandedFraction, 0.001f);
        assertEquals(helper.collapsedTextSize, helper.currentTextSize, 0.01f);
        assertEquals(helper.collapsedDrawY, helper.currentDrawY, 0.5f);
        assertTrue(helper.collapsedTextSize < helper.expandedTextSize);
        // the toolbar's own title stays hidden: the layout draws it
        assertEquals(android.view.View.INVISIBLE, toolbar.getTitleTextView().getVisibility());

        appBar.dispatchOffsetChanged(0);
        assertEquals(0f, helper.expandedFraction, 0.001f);
        assertEquals(helper.expandedTextSize, helper.currentTextSize, 0.01f);
    }

    @Test
    public void fractionReachesAHostWithoutSizeCollapsingAndItsChildren() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host outer = new Host(activity);
        Host inner = new Host(activity);
        outer.addView(inner);

        // neither host collapses its size (the item's default)
        VCoordinatorLayoutUtils.collapsingChildViewInternal(outer, 0.5f, 1);
        assertEquals(0.5f, outer.changedTo, 0f);
        assertEquals(0.5f, inner.item.collapsingPercent, 0f);
        assertEquals(0.5f, inner.changedTo, 0f);
    }

    /** A container that collapses with the bar and records the fraction it was told of. */
    static final class Host extends FrameLayout implements CollapsingItemHost {
        final CollapsingItem item = new CollapsingItem();
        float changedTo = -1f;

        Host(Context context) {
            super(context);
        }

        @Override
        public boolean isCollapsed() {
            return false;
        }

        @Override
        public CollapsingItem getCollapseItem(int index) {
            return item;
        }

        @Override
        public void onCollapseChanged(float progress, int size) {
            changedTo = progress;
        }

        @Override
        public void bindView(View view) {
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
