/*
 * Runs one tab text action on a VTabLayoutInternal for a given TextView: type 0 calls
 * refreshTabText, and any other type calls resetTabText.
 */
package widget.tabs.support;

import android.widget.TextView;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public final class TabViewRunnable implements Runnable {

    /**
     * Fixed at construction, so each instance always performs the same one of the two actions.
     */
    public final int type;
    public final TextView textView;
    public final VTabLayoutInternal tabLayout;

    public TabViewRunnable(VTabLayoutInternal vTabLayoutInternal, TextView textView, int type) {
        this.type = type;
        this.tabLayout = vTabLayoutInternal;
        this.textView = textView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                VTabLayoutInternal.refreshTabText(this.tabLayout, this.textView);
                break;
            default:
                VTabLayoutInternal.resetTabText(this.tabLayout, this.textView);
                break;
        }
    }
}
