package com.vivo.walkietalkie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.View;


import com.torviria.widget.navigation.navigation.VNavMenuItem;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;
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
        // The agreement link is drawn in the app's primary colour, as the text line applies its spans.
        Spanned consent = (Spanned) splash.getPrivacyStateView().getText();
        int link = consent.toString().indexOf(page.getString(R.string.permission_tips_service_agreement_new));
        TextPaint paint = new TextPaint();
        for (CharacterStyle style : consent.getSpans(link, link + 1, CharacterStyle.class)) style.updateDrawState(paint);
        assertEquals(Integer.toHexString(ThemeColorUtils.primaryColor), Integer.toHexString(paint.getColor()));

        splash.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(page.agreedToProtocol);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getMenuLayout().getChildCount());
        // The tab labels are drawn at a readable size (the fitted item text size, not a few sp).
        VNavMenuItem item = (VNavMenuItem) tabs.getMenuLayout().getChildAt(0);
        assertTrue(item.getSmallLabel().getTextSize() / page.getResources().getDisplayMetrics().scaledDensity >= 9f);

        page.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page.isFinishing());
    }
}
