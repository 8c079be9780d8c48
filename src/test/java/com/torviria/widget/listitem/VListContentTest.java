/*
 * Tests VListContent rows in a Robolectric activity. switchRow builds a laid-out row holding a
 * VLoadingMoveBoolButton, which the tests flip by clicks or by dragAcross. They check that loading
 * blocks both and that the listener hears only real changes. A third test checks that a custom
 * widget follows the row's enabled state.
 */
package com.torviria.widget.listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings row with a switch: the switch shows, a tap or a drag flips it and reports, loading
 * holds it. A custom widget follows the row's enabled state.
 */
@RunWith(RobolectricTestRunner.class)
public class VListContentTest {

    @Test
    public void rowSwitchTogglesAndReports() {
        VListContent row = switchRow();
        VLoadingMoveBoolButton toggle = (VLoadingMoveBoolButton) row.getSwitchView();
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("Screen-off intercom", row.getTitleView().getText().toString());
        List<Boolean> reported = new ArrayList<>();
        toggle.setOnBBKCheckedChangeListener((button, checked) -> reported.add(checked));

        // A click while not loading flips unchecked to checked and reports true.
        toggle.performClick();
        assertTrue(toggle.isChecked());
        toggle.setLoading(true);
        // While loading, the click leaves the switch checked and reports nothing.
        toggle.performClick();
        assertTrue(toggle.isChecked());
        toggle.setLoading(false);
        toggle.performClick();
        assertFalse(toggle.isChecked());
        // Three clicks, two reports: true from the first click and false from the third, none from
        // the click made while loading.
        assertEquals(List.of(true, false), reported);
    }

    @Test
    public void loadingSwitchHoldsAgainstADrag() {
        VListContent row = switchRow();
        VLoadingMoveBoolButton toggle = (VLoadingMoveBoolButton) row.getSwitchView();
        List<Boolean> reported = new ArrayList<>();
        toggle.setOnBBKCheckedChangeListener((button, checked) -> reported.add(checked));

        toggle.setLoading(true);
        // The drag runs from x 0 to the full width; while loading, the switch stays unchecked.
        dragAcross(toggle);
        assertFalse(toggle.isChecked());
        toggle.setLoading(false);
        dragAcross(toggle);
        assertTrue(toggle.isChecked());
        // Only the second drag, made after loading is off, reports, so the list holds a single
        // true.
        assertEquals(List.of(true), reported);
    }

    @Test
    public void customWidgetIsEnabledAgainWithTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VListContent row = new VListContent(activity, null);
        row.setTitle("Screen-off intercom");
        row.setEnabled(false);
        View widget = new View(activity);
        // The widget is attached while the row is disabled and so starts disabled.
        row.setCustomWidgetView(widget);
        assertFalse(widget.isEnabled());

        row.setEnabled(true);
        assertTrue(widget.isEnabled());
        // Alpha back at 1 shows that enabling the row restores full opacity as well as the enabled
        // flag.
        assertEquals(1f, widget.getAlpha(), 0f);
    }

    /** A laid-out "Screen-off intercom" row with a switch (widget type 3). */
    private static VListContent switchRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VListContent row = new VListContent(activity, null);
        row.setTitle("Screen-off intercom");
        row.setWidgetType(3);
        activity.setContentView(row);
        // Width is exactly 1080 and height is unspecified, so the row picks its own height, which
        // layout uses below.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The toggle gets its width and height here; dragAcross reads both.
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        return row;
    }

    /** Drags the thumb from the switch's start edge past its end and lets go. */
    private static void dragAcross(View toggle) {
        // All three touches run along the vertical middle of the switch.
        float y = toggle.getHeight() / 2f;
        // Down at x 0, then a move to the full width and an up there, at event times 0, 10 and 20
        // ms sharing one down time.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, y, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toggle.getWidth(), y, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toggle.getWidth(), y, 0));
    }
}
