/*
 * Deferred action on a GridDelegate. Kinds 0 and 1 call requestApplyInsets on owner.view, and any
 * other kind binds owner.delegate as the responsive listener on owner.stateManager.
 */
package app.grid;

public final class InsetsRunnable implements Runnable {
    public final int kind;
    public final GridDelegate owner;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                owner.view.requestApplyInsets();
                return;
            case 1:
                owner.view.requestApplyInsets();
                return;
            default:
                owner.stateManager.bindResponsiveListener(owner.delegate);

        }
    }

    public InsetsRunnable(final GridDelegate owner, final int k) {
        this.kind = k;
        this.owner = owner;
    }
}
