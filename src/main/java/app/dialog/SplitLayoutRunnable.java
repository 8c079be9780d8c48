/*
 * Rechecks whether a VCustomRoundRectLayout is in split-screen layout. It asks DeviceConfig about
 * the layout's primary split target in mode 0 and its secondary target in any other mode. When the
 * answer differs from the layout's stored flag, it stores the new value and tells the layout's
 * SplitChangeListener. In both modes it then reapplies the layout's current configuration.
 */
package app.dialog;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.dialog.VCustomRoundRectLayout;

public final class SplitLayoutRunnable implements Runnable {
    public final VCustomRoundRectLayout layout;
    /**
     * 0 selects the primary split target. Every other value selects the secondary one.
     */
    public final int mode;

    public SplitLayoutRunnable(VCustomRoundRectLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                VCustomRoundRectLayout l = this.layout;
                boolean newSplit = DeviceConfig.isSplitScreenLayout(VCustomRoundRectLayout.getPrimarySplitTarget(l));
                LogUtils.logInfo("VDialog/VCustomRoundRectLayout", "newIsSplitLayout = " + newSplit + ", mIsSplitLayout = " + l.isSplitLayout);
                // The listener fires only on a real change, so repeated runs with the same state
                // notify nothing.
                if (l.isSplitLayout != newSplit) {
                    l.isSplitLayout = newSplit;
                    SplitChangeListener listener = l.splitChangeListener;
                    if (listener != null) {
                        listener.onSplitChanged(newSplit);
                    }
                }
                // The configuration is reapplied even when the split state did not change.
                l.applyConfiguration(l.getContext().getResources().getConfiguration());
                break;
            }
            default: {
                VCustomRoundRectLayout l = this.layout;
                boolean newSplit = DeviceConfig.isSplitScreenLayout(VCustomRoundRectLayout.getSecondarySplitTarget(l));
                LogUtils.logInfo("VDialog/VCustomRoundRectLayout", "newIsSplitLayout = " + newSplit + ", mIsSplitLayout = " + l.isSplitLayout);
                if (l.isSplitLayout != newSplit) {
                    l.isSplitLayout = newSplit;
                    SplitChangeListener listener = l.splitChangeListener;
                    if (listener != null) {
                        listener.onSplitChanged(newSplit);
                    }
                }
                l.applyConfiguration(l.getContext().getResources().getConfiguration());
                break;
            }
        }
    }
}
