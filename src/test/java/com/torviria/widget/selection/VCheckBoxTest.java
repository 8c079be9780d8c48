/*
 * Robolectric checks of the checkbox with the ROM version system property set to 14: it is built
 * from an empty attribute set, shows a button drawable and toggles on each click, reports to a
 * multi-status listener instead of toggling, and draws new text after setText.
 */
package com.torviria.widget.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.Gravity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** On a ROM 14 device a checkbox inflated from attributes shows its own box and toggles on each click. */
@RunWith(RobolectricTestRunner.class)
public class VCheckBoxTest {

    /**
     * The property is set before the activity and the box are created, so construction already
     * sees the ROM version; the box is wrap_content in both directions.
     */
    private static VCheckBox wrapContentBoxOnRom14() {
        SystemProperties.set("ro.vivo.rom.version", "rom_14.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCheckBox box = new VCheckBox(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    @Test
    public void inflatesAndTogglesOnClick() {
        VCheckBox box = wrapContentBoxOnRom14();
        assertNotNull(box.getButtonDrawable());
        assertFalse(box.isChecked());

        box.performClick();
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(box.isChecked());
    }

    @Test
    public void clickWithMultiStatusListenerTellsTheListener() {
        VCheckBox box = wrapContentBoxOnRom14();
        List<Integer> heard = new ArrayList<>();
        box.setCheckMultiStatusChangeListener(heard::add);

        box.performClick();
        // With a multi-status listener set, one click delivers exactly one value, here 30, and the
        // checked state does not change.
        assertEquals(List.of(30), heard);
        assertFalse(box.isChecked());
    }

    @Test
    public void drawsItsNewTextAfterSetText() {
        SystemProperties.set("ro.vivo.rom.version", "rom_14.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCheckBox box = new VCheckBox(activity, Robolectric.buildAttributeSet().build());
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setText("Remember my choice");
        activity.setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Running the main looper completes layout, so the box has a non-zero width and height for
        // the bitmap below.
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888));
        box.draw(canvas);
        // After drawing, the text layout must hold the current text; the second draw checks that
        // it is rebuilt for new text at the same width.
        assertEquals("Remember my choice", box.mTextLayout.getText().toString());

        // same width, new text
        box.setText("Do not ask again");
        shadowOf(Looper.getMainLooper()).idle();
        box.draw(canvas);
        assertEquals("Do not ask again", box.mTextLayout.getText().toString());
    }
}
