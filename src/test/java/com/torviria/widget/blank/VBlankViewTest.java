/*
 * Runs VBlankView through a show, click and dismiss cycle in a Robolectric activity. The text and
 * the center-button label come from XML attributes. show() and dismiss() take effect as the main
 * looper runs, and the center button calls the listener given to setCenterButtonClickListener.
 */
package com.torviria.widget.blank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The empty-page view: shows its text with a fade, its center button runs the listener, dismiss hides it. */
@RunWith(RobolectricTestRunner.class)
public class VBlankViewTest {

    @Test
    public void showsTextRunsCenterButtonAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.blankText, "No devices yet")
                .addAttribute(R.attr.firstCenterButtonText, "Retry")
                .build();
        VBlankView blank = new VBlankView(activity, attrs);
        // Starts GONE so that show() has a hidden view to reveal.
        blank.setVisibility(View.GONE);
        activity.setContentView(blank);
        List<String> clicks = new ArrayList<>();
        // Only the first listener is given; the second argument is null.
        blank.setCenterButtonClickListener(v -> clicks.add("retry"), null);

        blank.show();
        // Advancing the main looper 600 ms lets the fade finish, so the alpha check below sees 1
        // rather than a midway value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(View.VISIBLE, blank.getVisibility());
        TextView text = blank.findViewById(R.id.blank_text);
        assertEquals("No devices yet", text.getText().toString());
        assertEquals(1f, text.getAlpha(), 0.01f);
        // The center button is reached through the mCenterOperate field and cast to VButton to
        // read its label.
        VButton retry = (VButton) blank.mCenterOperate.button;
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        assertEquals(List.of("retry"), clicks);

        blank.dismiss();
        // Dismiss also completes on the looper, so the looper is advanced again before the
        // visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, blank.getVisibility());
    }
}
