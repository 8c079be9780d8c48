/*
 * Joins a VTabLayout and a ViewPager2 in one vertical layout and checks that they stay in step.
 * TabViewPagerCallback moves the tab when the pager turns, and ViewPagerTabSelectionListener turns
 * the pager when a tab is picked. The selection, each tab view's selected flag and the bounds of
 * indicatorDrawable are read only after the main looper has run, so slides and page turns have
 * finished.
 */
package com.torviria.widget.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.internal.Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import widget.tabs.support.TabViewPagerCallback;
import widget.tabs.support.ViewPagerTabSelectionListener;

@RunWith(RobolectricTestRunner.class)
public class VTabLayoutTest {

    /** Two pages shown as plain text views. */
    static final class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView page = new TextView(parent.getContext());
            // Match-parent params are required, since ViewPager2 rejects pages that do not fill
            // it.
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(page) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("page " + position);
        }

        @Override
        public int getItemCount() {
            // Two pages, one for each tab title.
            return 2;
        }
    }

    /**
     * Joined like the offline-map screen (tabs from the pager's pages, the page callback, the
     * tab-selected listener, fixed mode): a tap on the second tab selects it, turns the pager to
     * page 1 and slides the indicator under it; turning the pager back selects the first tab.
     */
    @Test
    public void tabAndPagerFollowEachOtherAndTheIndicatorMoves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        VTabLayout tabLayout = new VTabLayout(activity, null);
        ViewPager2 viewPager = new ViewPager2(activity);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        activity.setContentView(root);
        // The adapter is set before the tabs are added, so getCurrentItem below reads page 0.
        viewPager.setAdapter(new Pages());

        String[] titles = {"All cities", "Downloads"};
        for (int i = 0; i < titles.length; i++) {
            Tab tab = tabLayout.newTab();
            tab.setText(titles[i]);
            // Added with false so no tab is selected yet; the selection then follows the pager's
            // page.
            tabLayout.addTab(tab, false);
        }
        // Selects the tab that matches the pager's current page, here tab 0.
        tabLayout.selectTab(tabLayout.getTabAt(viewPager.getCurrentItem()), true);
        // Registered after the initial selection, so only later page turns move the tab.
        viewPager.registerOnPageChangeCallback(new TabViewPagerCallback(tabLayout));
        tabLayout.addOnTabSelectedListener(new ViewPagerTabSelectionListener(viewPager, 1));
        // Places the indicator at the current page with no offset before any page scroll happens.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0.0f, true, true);
        tabLayout.setTabMode(1);
        tabLayout.setDividerAlpha(0.0f);
        tabLayout.setBlurEnable(false);
        tabLayout.setBackgroundColorResId(android.R.color.transparent);
        // 100 ms of looper time lets the first layout run, so the tab views and the indicator have
        // bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(0, tabLayout.getSelectedTabPosition());
        View firstTab = tabLayout.getTabAt(0).tabView;
        View secondTab = tabLayout.getTabAt(1).tabView;
        assertTrue(firstTab.isSelected());
        // getBounds may return the drawable's own Rect, so a copy keeps the first position after
        // the indicator moves.
        Rect under0 = new Rect(tabLayout.indicatorDrawable.getBounds());
        // A positive width and a right edge no further than the first tab's right place the
        // indicator under that tab.
        assertTrue("indicator under the first tab: " + under0, under0.width() > 0 && under0.right <= firstTab.getRight());

        secondTab.performClick();
        // A full second covers the indicator slide and the pager's smooth scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(1, tabLayout.getSelectedTabPosition());
        assertEquals(1, viewPager.getCurrentItem());
        assertTrue(secondTab.isSelected() && !firstTab.isSelected());
        Rect under1 = tabLayout.indicatorDrawable.getBounds();
        assertTrue("indicator slid under the second tab: " + under1,
                under1.left >= secondTab.getLeft() && under1.right <= secondTab.getRight() && under1.width() > 0);

        // Turning the pager without a smooth scroll tests the other direction, through the page
        // callback back to tab 0.
        viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, tabLayout.getSelectedTabPosition());
        assertTrue(tabLayout.indicatorDrawable.getBounds().right <= firstTab.getRight());
    }
}
