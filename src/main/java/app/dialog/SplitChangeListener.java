/*
 * Callback that receives the new split-layout state of a VCustomRoundRectLayout.
 */
package app.dialog;

public abstract class SplitChangeListener {
    public abstract void onSplitChanged(boolean isSplit);
}
