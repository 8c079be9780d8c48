/*
 * Reacts to a ViewPager adapter change by rebuilding the tabs of the tab layout this listener was
 * made for, but only while that layout is still bound to the same ViewPager.
 */
package widget.tabs.support;

import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import app.pager.OnAdapterChangeListener;

import com.google.android.material.tabs.TabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public final class PagerAdapterListener implements OnAdapterChangeListener {

    /**
     * 0 treats scrollView as a VTabLayoutInternal; any other value treats it as a TabLayout.
     */
    public final int type;
    public final HorizontalScrollView scrollView;

    public PagerAdapterListener(HorizontalScrollView horizontalScrollView, int type) {
        this.type = type;
        this.scrollView = horizontalScrollView;
    }

    @Override // app.pager.OnAdapterChangeListener
    public final void onAdapterChanged(ViewPager viewPager) {
        switch (this.type) {
            case 0:
                VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.scrollView;
                // Ignores events from a pager that this layout no longer holds.
                if (vTabLayoutInternal.viewPager == viewPager) {
                    vTabLayoutInternal.populateFromPagerAdapter();
                    break;
                }
                break;
            default:
                TabLayout tabLayout = (TabLayout) this.scrollView;
                if (tabLayout.R_2 == viewPager) {
                    tabLayout.f();
                    break;
                }
                break;
        }
    }
}
