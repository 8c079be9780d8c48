/*
 * Renders a VToolbar with a title and a subtitle under native graphics, so drawing produces real
 * pixels. It checks that the text lands in the toolbar's own title views, and checks the title's
 * paint size and its CollapsingTextLayout. It also checks that the subtitle sits under the title
 * and that the title's rect holds ink in a rendered bitmap. Last, it checks that the subtitle goes
 * GONE once set to an empty string.
 */
package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.view.VToolbarSubTitleView;
import androidx.appcompat.widget.view.VToolbarTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.collapse.CollapsingTextLayout;

/** The toolbar shows its title and subtitle in its own title views, one under the other. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VToolbarTitleTest {

    @Test
    public void showsTitleAndSubtitleInItsTitleViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToolbar toolbar = new VToolbar(activity);
        // Wrap-content height lets the toolbar size itself to its title and subtitle.
        activity.setContentView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbar.setTitle("Intercom");
        toolbar.setSubtitle("2 devices");
        // Runs the main looper so layout happens and the title views get sizes.
        shadowOf(Looper.getMainLooper()).idle();

        VToolbarTitleView title = toolbar.getTitleTextView();
        VToolbarSubTitleView subtitle = (VToolbarSubTitleView) toolbar.getSubtitleTextView();
        assertEquals("Intercom", title.getText().toString());
        // String.valueOf turns the returned text into a String for the comparison.
        assertEquals("2 devices", String.valueOf(toolbar.getSubtitle()));
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        // the title's 20sp reach its paint in px; it draws through its collapsing text layout
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, activity.getResources().getDisplayMetrics());
        // Half a pixel of tolerance allows for rounding of the scaled size.
        assertEquals(px, title.getPaint().getTextSize(), 0.5f);
        assertTrue(title.getLayout() instanceof CollapsingTextLayout);
        // both laid out in the bar, the subtitle under the title
        assertTrue(title.getWidth() > 0 && subtitle.getWidth() > 0);
        // The subtitle's top at or below the title's bottom means the two lines do not overlap.
        assertTrue(subtitle.getTop() >= title.getBottom());

        // the title's text is drawn inside its own place in the bar
        Bitmap bitmap = Bitmap.createBitmap(toolbar.getWidth(), toolbar.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap matches the toolbar's size, so the toolbar's own coordinates index it
        // directly.
        toolbar.draw(new Canvas(bitmap));
        Rect place = new Rect();
        title.getDrawingRect(place);
        // Shifts the title's rect from its own coordinates into the toolbar's, which are the
        // bitmap's.
        toolbar.offsetDescendantRectToMyCoords(title, place);
        // Any pixel that is not fully transparent in that rect counts as drawn text.
        assertTrue(hasInk(bitmap, place));

        toolbar.setSubtitle("");
        assertEquals(View.GONE, subtitle.getVisibility());
    }

    private static boolean hasInk(Bitmap bitmap, Rect place) {
        // Both loops are clamped to the bitmap, so a rect that reaches past its edges reads no
        // pixel outside it.
        for (int x = Math.max(0, place.left); x < Math.min(bitmap.getWidth(), place.right); x++) {
            for (int y = Math.max(0, place.top); y < Math.min(bitmap.getHeight(), place.bottom); y++) {
                // Only alpha is tested, so ink of any color counts; a new ARGB_8888 bitmap starts
                // fully transparent.
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    return true;
                }
            }
        }
        // No pixel with alpha above 0 was found, so the rect is blank.
        return false;
    }
}
