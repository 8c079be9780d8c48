package com.torviria.widget.selection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemProperties;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On a ROM 14 device a checkbox inflated from attributes shows its own box and toggles on each click. */
@RunWith(RobolectricTestRunner.class)
public class VCheckBoxTest {

    @Test
    public void inflatesAndTogglesOnClick() {
        // The ROM version is set before the box exists, so its construction already sees a ROM 14
        // device.
        SystemProperties.set("ro.vivo.rom.version", "rom_14.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCheckBox box = new VCheckBox(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Built from an empty attribute set, the box still gets a button drawable of its own.
        assertNotNull(box.getButtonDrawable());
        assertFalse(box.isChecked());

        // Each click flips the checked state, so two clicks go false, true, false.
        box.performClick();
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(box.isChecked());
    }
}
