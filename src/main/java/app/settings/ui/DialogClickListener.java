/*
 * Button handler for the deregister dialog: kind 0 only dismisses, and any other kind clears all
 * of the application's user data through ActivityManager and then dismisses.
 */
package app.settings.ui;

import android.app.ActivityManager;
import android.content.DialogInterface;

import app.util.ViewFinder;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                break;
            default:
                // The cached manager is preferred, with a fallback to the system service from the
                // app context. If both are null, no data is cleared, but the dialog is still
                // dismissed.
                ActivityManager activityManager = ViewFinder.activityManager;
                if (activityManager == null) {
                    activityManager = (ActivityManager) ViewFinder.getAppContext().getSystemService("activity");
                }
                if (activityManager != null) {
                    activityManager.clearApplicationUserData();
                }
                dialog.dismiss();
                break;
        }
    }
}
