/*
 * Dismisses a dialog when the back key (code 4) is released (action 1, ACTION_UP) and consumes
 * that event; other keys, and the key press itself, are left unhandled.
 */
package com.vivo.walkietalkie;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
        if (keyCode == 4 && event.getAction() == 1) {
            dialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

}
