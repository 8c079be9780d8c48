/*
 * Forwards dismiss, cancel and show callbacks to one held listener, each only when the listener
 * implements the matching interface, so one wrapper can sit behind all three dialog messages.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ListenerWrapper implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener {
    /**
     * DialogHolder.releaseMessage sets this to null, after which every callback does nothing.
     */
    public Object listener;

    public ListenerWrapper(Object listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        var listener = this.listener;
        if (listener instanceof DialogInterface.OnCancelListener) {
            DialogInterface.OnCancelListener onCancelListener = (DialogInterface.OnCancelListener) listener;
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        var listener = this.listener;
        if (listener instanceof DialogInterface.OnDismissListener) {
            DialogInterface.OnDismissListener onDismissListener = (DialogInterface.OnDismissListener) listener;
            onDismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        var listener = this.listener;
        if (listener instanceof DialogInterface.OnShowListener) {
            DialogInterface.OnShowListener onShowListener = (DialogInterface.OnShowListener) listener;
            onShowListener.onShow(dialogInterface);
        }
    }
}
