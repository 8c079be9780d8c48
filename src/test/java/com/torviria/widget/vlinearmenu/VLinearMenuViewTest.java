package com.torviria.widget.vlinearmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import menu.MenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bottom menu bar (the help-message list's delete bar), laid out by its window as in the app:
 * the items show in their order, whole, and a tap on one reaches the menu's callback with that item.
 */
@RunWith(RobolectricTestRunner.class)
public class VLinearMenuViewTest {

    @Test
    public void itemsShowInOrderAndClickReachesCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VLinearMenuView menuView = new VLinearMenuView(activity, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the bar sits at the bottom, as in its
        // window.
        root.addView(menuView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        MenuItem2 share = new MenuItem2(new ColorDrawable(0xFF000000), "Share", 2);
        MenuItem2 delete = new MenuItem2(new ColorDrawable(0xFF000000), "Delete", 1);
        // Share is added before Delete, yet the list shows Delete first, so the shown order is not
        // the order of adding.
        menuView.addMenuItemIfAbsent(share);
        menuView.addMenuItemIfAbsent(delete);
        List<MenuItem2> clicked = new ArrayList<>();
        // Each click's item is recorded, so the test can check both the count and the exact
        // instance.
        menuView.auxHelper = clicked::add;
        // Items reach the list only on updateMenuItems; idling then lets the list lay them out.
        menuView.updateMenuItems();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = menuView.getRecyclerView();
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        TextView firstTitle = first.findViewById(R.id.title);
        assertEquals("Delete", firstTitle.getText().toString());
        assertEquals("Share", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // The title shows (the bar's height and the title's line count leave it room).
        assertTrue(firstTitle.getHeight() > 0);

        // One tap on the first row's item_root must give exactly one callback, with the same
        // Delete instance.
        first.findViewById(R.id.item_root).performClick();
        assertEquals(1, clicked.size());
        assertSame(delete, clicked.get(0));
    }
}
