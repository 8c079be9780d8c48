/*
 * Carries one message and its length to whatever thread runs it; the ToastDisplay passed in is the
 * shared slot through which each run finds the toast the previous run stored.
 */
package com.vivo.upgradelibrary.moduleui.toast;

import android.content.Context;
import android.widget.Toast;

/** Shows one message as a toast on the main thread, replacing the toast shown before. */
final class ToastShowTask implements Runnable {
    private final ToastDisplay display;
    private final int length;
    private final String text;
    private final Context context;

    ToastShowTask(ToastDisplay display, int length, String text, Context context) {
        this.display = display;
        this.length = length;
        this.text = text;
        this.context = context;
    }

    @Override
    public void run() {
        // With no context there is nothing to build a toast from, so the run does nothing and the
        // stored toast is left as it was.
        if (context == null) {
            return;
        }
        Toast old = ToastDisplay.getToast(display);
        if (old != null) {
            old.cancel();
        }
        // Any length other than LENGTH_LONG falls back to short, so 0 or 5 both give LENGTH_SHORT.
        Toast toast = Toast.makeText(context.getApplicationContext(), text,
                length == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Stored before show so the next task can cancel this toast in turn.
        ToastDisplay.setToast(display, toast);
        toast.show();
    }
}
