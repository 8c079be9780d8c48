/*
 * Runs one of two actions against a VTabLayoutInternal. Type 0 calls updateTabLayout. Any other
 * type, on tablets only, has the hover effect update its target positions from
 * slidingTabIndicator.
 */
package widget.tabs.support;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.widget.hover.HoverEffect;

import app.util.ViewFinder;

public final class TabLayoutRunnable implements Runnable {

    public final int type;
    public final VTabLayoutInternal tabLayout;

    public TabLayoutRunnable(VTabLayoutInternal vTabLayoutInternal, int type) {
        this.type = type;
        this.tabLayout = vTabLayoutInternal;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VTabLayoutInternal vTabLayoutInternal = this.tabLayout;
        switch (this.type) {
            case 0:
                vTabLayoutInternal.updateTabLayout();
                return;
            default:
                // Does nothing on other device types or while no hover effect is set.
                if (ViewFinder.isDeviceType("tablet")) {
                    HoverEffect hoverEffect = vTabLayoutInternal.hoverEffect;
                    if (hoverEffect != null) {
                        hoverEffect.updateTargetsPosition(vTabLayoutInternal.slidingTabIndicator);
                        break;
                    }
                }
                break;
        }
    }
}
