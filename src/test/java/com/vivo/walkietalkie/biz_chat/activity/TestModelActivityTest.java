/*
 * Starts TestModelActivity with an explicit component intent, runs it through setup, and checks
 * that the layout root R.id.main is found and visible and that its first child is a TextView
 * reading "Test model".
 */
package com.vivo.walkietalkie.biz_chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.vivo.walkietalkie.biz_chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test-model screen starts from its manifest entry and shows its screen. */
@RunWith(RobolectricTestRunner.class)
public class TestModelActivityTest {
    @Test
    public void startsAndShowsItsScreen() {
        Intent intent = new Intent().setComponent(new ComponentName(
                RuntimeEnvironment.getApplication(), TestModelActivity.class));
        TestModelActivity activity = Robolectric.buildActivity(TestModelActivity.class, intent).setup().get();
        ViewGroup main = activity.findViewById(R.id.main);
        assertNotNull(main);
        assertEquals(View.VISIBLE, main.getVisibility());
        // The cast assumes the first child of main is a TextView; any other view there fails the
        // test with a ClassCastException.
        assertEquals("Test model", ((TextView) main.getChildAt(0)).getText().toString());
    }
}
