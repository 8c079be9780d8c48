/*
 * Drives VBottomSheet in a full-screen activity, always waiting with settle, which runs the main
 * looper for 3 seconds. The first test moves the sheet by state and checks the panel's top against
 * the behavior's expanded and collapsed offsets, then cancels it. The second test adds a
 * nested-scrolling list after the first layout and checks that the behavior takes it as its nested
 * scrolling child.
 */
package com.torviria.widget.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A bottom sheet opens, collapses and hides as its behavior's state asks, settling to that state's top. */
@RunWith(RobolectricTestRunner.class)
public class VBottomSheetTest {

    @Test
    public void sheetSettlesToExpandedCollapsedAndHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VBottomSheet sheet = new VBottomSheet(activity, null);
        TextView content = new TextView(activity);
        content.setText("Nearby devices");
        // A 1200 px minimum height makes the content tall enough for the expanded and collapsed
        // positions to differ.
        content.setMinHeight(1200);
        sheet.setTitle("All devices");
        sheet.setContentView(content);
        activity.setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheet.setupTitleLayout();
        // a 150dp peek below the content's full height, so collapsed and expanded differ
        sheet.setDragMode(1);
        sheet.show();
        settle();
        VBottomSheetBehavior<?> behavior = sheet.getBehavior();
        View panel = sheet.getBottomSheet();

        sheet.setState(3);
        settle();
        // The expanded offset lies above the collapsed one, so the two states checked below really
        // sit at different tops.
        assertTrue(behavior.getExpandedOffset() < behavior.collapsedOffset);
        assertEquals(3, behavior.state);
        // After settling, the panel's top equals the offset for state 3.
        assertEquals(behavior.getExpandedOffset(), panel.getTop());

        sheet.setState(4);
        settle();
        assertEquals(4, behavior.state);
        assertEquals(behavior.collapsedOffset, panel.getTop());

        // cancel() rather than a state call; the asserts below show it ends in state 5 with the
        // sheet GONE.
        sheet.cancel();
        settle();
        assertEquals(5, behavior.state);
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void listAddedAfterTheFirstLayoutDrivesTheSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VBottomSheet sheet = new VBottomSheet(activity, null);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(activity);
        header.setText("Nearby devices");
        content.addView(header);
        sheet.setTitle("All devices");
        sheet.setContentView(content);
        activity.setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheet.setupTitleLayout();
        sheet.show();
        settle();

        // the device list arrives after the sheet was first laid out
        ScrollView list = new ScrollView(activity);
        // Nested scrolling is on so the behavior can take this list as its nested scrolling child.
        list.setNestedScrollingEnabled(true);
        list.addView(new TextView(activity));
        content.addView(list);
        settle();

        // The behavior holds the child behind a reference read with get(); the same instance shows
        // it found the list that arrived after layout.
        assertSame(list, sheet.getBehavior().nestedScrollingChildRef.get());
    }

    private static void settle() {
        // Three seconds of looper time covers settle animations and any posted layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
