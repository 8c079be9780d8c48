/*
 * Turns a tab selection into a page change on the container it was built with: type 0 casts the
 * container to a ViewPager, and any other type to a ViewPager2.
 */
package widget.tabs.support;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.internal.Tab;

public final class ViewPagerTabSelectionListener implements TabSelectionCallbacks {

    public final int type;
    public final ViewGroup container;

    public ViewPagerTabSelectionListener(ViewGroup viewGroup, int type) {
        this.type = type;
        this.container = viewGroup;
    }

    @Override // widget.tabs.support.TabSelectionListener
    public final void onTabSelected(Tab tab) {
        switch (this.type) {
            case 0:
                ViewPager viewPager = (ViewPager) this.container;
                int currentItem = viewPager.getCurrentItem();
                int position = tab.position;
                // Skips the call when the pager already shows the tab's page.
                if (currentItem != position) {
                    viewPager.setCurrentItem(position);
                    break;
                }
                break;
            // ViewPager2 is always moved with smooth scrolling, without a check against its
            // current item.
            default:
                ((ViewPager2) this.container).setCurrentItem(tab.position, true);
                break;
        }
    }

    @Override // widget.tabs.support.TabSelectionListener
    public final void onTabUnselected(Tab tab) {
        // Unselecting a tab changes nothing in either pager.
        int type = this.type;
    }

    private void handleTabUnselected(Tab tab) {
    }

    private void handleTabReselected(Tab tab) {
    }
}
