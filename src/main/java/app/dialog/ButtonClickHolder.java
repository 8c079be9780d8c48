/*
 * Forwards dialog button clicks to whatever listener is currently assigned, and drops clicks while
 * that listener is null.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ButtonClickHolder implements DialogInterface.OnClickListener {
    public DialogInterface.OnClickListener listener;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog,which);
        }

    }

}
