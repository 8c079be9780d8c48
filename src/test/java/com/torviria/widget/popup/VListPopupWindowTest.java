/*
 * Shows a VListPopupWindow anchored to a 400 by 120 view with two DropDownListItem entries. It
 * checks that the list adapter holds both entries and that the second row's title reads its label.
 * It also checks that an item click reaches the listener with its position, and that the
 * listener's dismiss closes the popup.
 */
package com.torviria.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.popup.helper.DropDownListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The list popup (a device row's long-press menu) shows its items and reports the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class VListPopupWindowTest {

    @Test
    public void showsItemsAndReportsTheClickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(400, 120));
        activity.setContentView(root);
        // Idling the main looper lets the activity lay out the anchor before the popup is anchored
        // to it.
        ShadowLooper.idleMainLooper();

        VListPopupWindow popup = new VListPopupWindow(activity, null);
        List<DropDownListItem> items = new ArrayList<>();
        items.add(new DropDownListItem("Rename"));
        items.add(new DropDownListItem("Remove device"));
        popup.setItemInfos(items);
        List<Integer> clicked = new ArrayList<>();
        popup.setOnItemClickListener((parent, view, position, id) -> {
            clicked.add(position);
            // The listener itself dismisses, so the closed popup at the end shows that the click
            // ran this code.
            popup.dismiss();
        });
        // animateDirection is set directly on the field before show().
        popup.animateDirection = 2;
        popup.setAnchorView(anchor);
        popup.show();
        ShadowLooper.idleMainLooper();

        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a new row for position 1.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Remove device", ((TextView) second.findViewById(R.id.item_title)).getText().toString());
        // Position 1 and id 1 stand for the second item; the listener records that position.
        list.performItemClick(second, 1, 1);
        assertEquals(List.of(1), clicked);
        assertFalse(popup.isShowing());
    }
}
