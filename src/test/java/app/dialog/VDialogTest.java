/*
 * Each test hosts a dialog from AlertDialogBuilder in a Robolectric activity and idles the main
 * looper after every step that posts work. The first test reads the title, message and button
 * texts, clicks the negative button, and checks that only its listener ran and that the dialog
 * closed. The second drives the owning activity to destroyed and checks the listener kept in the
 * controller's positive-button message.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The app's dialog builder: build a dialog, show it, click a button, that button's listener runs. */
@RunWith(RobolectricTestRunner.class)
public class VDialogTest {

    @Test
    public void builtDialogShowsAndRunsTheClickedButtonsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, 0);
        builder.setTitle("Close the feature?");
        builder.setMessage("Nearby devices will no longer find you.");
        builder.setPositiveButton("Close", (dialog, which) -> clicks.add(which));
        builder.setNegativeButton("Cancel", (dialog, which) -> clicks.add(which));
        VDialog dialog = builder.create();

        dialog.show();
        // Runs the work that show queued, so the views below exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        // The title view is found through the widget library's R.id.alertTitle, while the message
        // uses the platform's android.R.id.message.
        assertEquals("Close the feature?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Nearby devices will no longer find you.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        VButton negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Cancel", negative.getText().toString());
        // The positive button is visible because positive text was set on the builder.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        negative.performClick();
        // The click handling and the dismissal are posted, so the looper must run before the
        // listener and the dialog state are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the negative listener ran, and it received BUTTON_NEGATIVE as which; the positive
        // listener added nothing.
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void destroyingTheOwnerActivityReleasesTheDialogsButtonListener() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AlertDialogBuilder builder = new AlertDialogBuilder(controller.get(), 0);
        builder.setMessage("Searching for nearby devices");
        builder.setPositiveButton("OK", (dialog, which) -> { });
        VDialog dialog = builder.create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Walks the activity through pause, stop and destroy, the full path a real destroy takes.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // The positive button's Message carries a ButtonClickHolder as obj, and its listener field
        // is null once the owner is destroyed.
        assertEquals(null, ((ButtonClickHolder) dialog.controller.positiveMessage.obj).listener);
    }
}
