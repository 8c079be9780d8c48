package com.vivo.walkietalkie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.navigation.VNavMenuItem;
import com.vivo.walkietalkie.biz_chat.fragment.IntercomListFragment;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;
import com.vivo.walkietalkie.biz_setting.fragment.SettingFragment;
import com.vivo.walkietalkie.ui.WalkieTalkieNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start shows the consent splash; agreeing shows the three tabs; back leaves the app. */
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

        // The agreement is stored on DataStore's own thread before the home page hears of it.
        assertTrue(TestWaitingKt.waitFor(() -> page.agreedToProtocol));
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getMenuLayout().getChildCount());
        // The tab labels are drawn at a readable size (the fitted item text size, not a few sp).
        VNavMenuItem item = (VNavMenuItem) tabs.getMenuLayout().getChildAt(0);
        assertTrue(item.getSmallLabel().getTextSize() / page.getResources().getDisplayMetrics().scaledDensity >= 9f);
        // Each tab shows its icon above its label.
        assertEquals(LinearLayout.VERTICAL, item.itemRoot.getOrientation());
        // Three different placeholders; the selected tab shows its blue one, the others their grey one.
        assertEquals(3, page.tabs.stream().map(t -> t.getStartIcon().getConstantState()).distinct().count());
        assertSame(page.tabs.get(0).getEndIcon(), item.iconDrawable);
        assertSame(page.tabs.get(1).getStartIcon(), ((VNavMenuItem) tabs.getMenuLayout().getChildAt(1)).iconDrawable);

        // The Intercom tab, switched off: its guide sits below the title bar, the turn-on button under both.
        // With Bluetooth (and location) on, its tip only asks to turn the intercom on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        page.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        tabs.getMenuLayout().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(page.tabs.get(1).getEndIcon(), ((VNavMenuItem) tabs.getMenuLayout().getChildAt(1)).iconDrawable);
        assertSame(page.tabs.get(0).getStartIcon(), item.iconDrawable);
        IntercomListFragment intercom = (IntercomListFragment) page.getSupportFragmentManager().findFragmentByTag("tab1");
        View guide = intercom.binding.statusContainer;
        int titleBottom = ((VCommonLayoutCoordinator) intercom.binding.commonLayout).getAppBarLayout().getBottom();
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertTrue(guide.getTop() >= titleBottom);
        assertTrue(guide.findViewById(com.vivo.walkietalkie.biz_common.R.id.turn_on_button).getTop() > 0);
        TextView tip = guide.findViewById(com.vivo.walkietalkie.biz_common.R.id.guide_text);
        String turnOn = page.getString(com.vivo.walkietalkie.biz_common.R.string.turn_on_intercom_new_2);
        assertTrue(tip.getText().toString(), TestWaitingKt.waitFor(() -> turnOn.contentEquals(tip.getText())));

        // Settings: the account row's edit button (placeholder art) carries its word.
        tabs.getMenuLayout().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VButton edit = ((SettingFragment) page.getSupportFragmentManager().findFragmentByTag("tab2")).getPreferenceFragment().accountPreference.editButton;
        assertEquals(edit.getContentDescription().toString(), edit.getText().toString());

        page.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page.isFinishing());
    }
}
