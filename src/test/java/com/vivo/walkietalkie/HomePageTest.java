package com.vivo.walkietalkie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;


import com.vivo.walkietalkie.ui.WalkieTalkieNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 1: the start shows the consent splash; agreeing shows the three tabs; back leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Test
    public void agreeingShowsTheThreeTabsAndBackLeaves() {
        ActivityController<HomePage> controller = Robolectric.buildActivity(HomePage.class);
        HomePage page = controller.setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        ComplexSplashView splash = (ComplexSplashView) page.binding.splashView;
        WalkieTalkieNavigationView tabs = (WalkieTalkieNavigationView) page.binding.tabLayoutForMax;
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.VISIBLE, splash.getPositiveButton().getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());

        splash.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(page.agreedToProtocol);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getMenuLayout().getChildCount());

        page.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page.isFinishing());
    }
}
