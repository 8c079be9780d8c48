/*
 * When the account-name dialog appears, gives its input field focus and asks for the soft
 * keyboard, so typing can start without a tap.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.vivo.walkietalkie.biz_setting.ui.VivoAccountPreference;

public final class InputFocusListener implements DialogInterface.OnShowListener {
    public final VivoAccountPreference preference;

    public InputFocusListener(VivoAccountPreference vivoAccountPreference) {
        this.preference = vivoAccountPreference;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        VivoAccountPreference vivoAccountPreference = this.preference;
        // Focus is requested only when the field is focusable, but the keyboard request below is
        // made in either case.
        if (vivoAccountPreference.inputEdit.isFocusable()) {
            vivoAccountPreference.inputEdit.requestFocus();
        }
        InputMethodManager inputMethodManager = vivoAccountPreference.inputMethodManager;
        if (inputMethodManager != null) {
            // The flag value 1 is InputMethodManager.SHOW_IMPLICIT, a request the system may
            // decline, unlike a forced show.
            inputMethodManager.showSoftInput(vivoAccountPreference.inputEdit, 1);
        }
    }
}
