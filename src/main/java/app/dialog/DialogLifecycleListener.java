package app.dialog;

/**
 * What a dialog registers with its activity's DialogLifecycleTracker: the tracker reaches the
 * dialog's holder through it to relay configuration changes and release it on destroy. The
 * tracker holds it weakly, so it lives as long as its holder.
 */
public final class DialogLifecycleListener {
    /**
     * Final and set once, so the tracker always reaches the same holder.
     */
    public final DialogHolder holder;

    public DialogLifecycleListener(DialogHolder holder) {
        this.holder = holder;
    }
}
