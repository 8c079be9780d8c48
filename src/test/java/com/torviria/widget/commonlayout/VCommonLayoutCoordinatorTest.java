/*
 * Inflates the Settings tab's layout into a fixed 1080 by 2000 frame and lays it out. It checks
 * that VCommonLayoutCoordinator returns one app bar as both its app bar and its target top bar,
 * and that it holds a toolbar. It also checks that the refresh-layout container starts at the app
 * bar's bottom edge.
 */
package com.torviria.widget.commonlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.walkietalkie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The layout root of the home tabs (here the Settings tab's base_preference_fragment_blur):
 * VCommonLayoutCoordinator inflates its title bar (an app bar holding a VToolbar) and lays the
 * list's refresh layout out below it.
 */
@RunWith(RobolectricTestRunner.class)
public class VCommonLayoutCoordinatorTest {

    @Test
    public void tabRootInflatesAppBarAndContentBelowIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before inflation, since views read the theme when they are inflated.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        LayoutInflater.from(activity).inflate(R.layout.base_preference_fragment_blur, root, true);
        // Exact 1080 by 2000 specs give the app bar a real height; without measure and layout
        // every height would stay 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        // Runs any work posted during layout before the bounds are read.
        shadowOf(Looper.getMainLooper()).idle();

        VCommonLayoutCoordinator layout = root.findViewById(R.id.common_layout);
        VAppBarLayout appBar = layout.getAppBarLayout();
        assertNotNull(appBar);
        assertSame(appBar, layout.getTargetTopBarView());
        assertNotNull(layout.getVToolbar());
        assertTrue(appBar.getHeight() > 0);
        View content = root.findViewById(R.id.recycler_view_nested_layout_container);
        // Equal edges mean the content starts right under the bar, with no gap or overlap.
        assertEquals(appBar.getBottom(), content.getTop());
    }
}
