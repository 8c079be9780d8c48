package androidx.appcompat.app;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Delivers a dialog's button messages on the main thread: a message with a button id
 * (BUTTON_POSITIVE/NEGATIVE/NEUTRAL) calls the listener it carries, MSG_DISMISS_DIALOG dismisses
 * the dialog. The dialog is held weakly.
 */
public final class DialogButtonHandler extends Handler {
    /**
     * 1 cannot clash with the button ids, which are negative.
     */
    public static final int MSG_DISMISS_DIALOG = 1;

    /**
     * Held weakly so a queued message does not keep a closed dialog alive; a listener may then
     * receive null.
     */
    private final WeakReference<DialogInterface> dialog;

    public DialogButtonHandler(DialogInterface dialog) {
        // Bound to the main looper, so listeners and dismiss run on the UI thread whatever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.dialog = new WeakReference<>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // For a button id, msg.obj must be a DialogInterface.OnClickListener; the button id is
            // passed on as which.
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
                break;
            // Dismisses the dialog carried in msg.obj, not the weakly held one.
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
            default:
                break;
        }
    }
}
