/*
 * Bridges the platform show callback to the builder: when the dialog appears, onShow casts it to
 * Dialog and passes it to DialogBuilder.onShown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final DialogBuilder dialogBuilder;

    public DialogShowListener(DialogBuilder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        dialogBuilder.onShown((Dialog) dialog);
    }
}
