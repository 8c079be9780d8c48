/*
 * Keeps a tab layout in step with a ViewPager2. State changes are forwarded and remembered, scroll
 * offsets move the indicator and text, and page selections select the matching tab. The layout is
 * held through a weak reference, and once it is collected each callback does nothing except record
 * the state.
 */
package widget.tabs.support;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.ref.WeakReference;

public final class TabViewPagerCallback extends ViewPager2.OnPageChangeCallback {
    public final WeakReference<VTabLayout> layoutRef;
    public int prevScrollState;
    public int scrollState;

    public TabViewPagerCallback(VTabLayout tabLayout) {
        this.layoutRef = new WeakReference<>(tabLayout);
        this.scrollState = 0;
        this.prevScrollState = 0;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.layoutRef.get();
        if (vTabLayoutInternal != null) {
            vTabLayoutInternal.setScrollState(state);
        }
        this.prevScrollState = this.scrollState;
        this.scrollState = state;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.layoutRef.get();
        if (vTabLayoutInternal != null) {
            int scrollState = this.scrollState;
            boolean updateIndicator = true;
            // ViewPager2 states are 0 idle, 1 dragging and 2 settling, so a jump from idle
            // straight to settling moves neither the text nor the indicator here.
            boolean updateText = scrollState != 2 || this.prevScrollState == 1;
            if (scrollState == 2 && this.prevScrollState == 0) {
                updateIndicator = false;
            }
            vTabLayoutInternal.setScrollPosition(position, positionOffset, updateText, updateIndicator);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.layoutRef.get();
        // Skips positions that are already selected or that lie beyond the last tab.
        if (vTabLayoutInternal != null && vTabLayoutInternal.getSelectedTabPosition() != position && position < vTabLayoutInternal.getTabCount()) {
            int scrollState = this.scrollState;
            // That same idle-to-settling case, along with plain idle, is where selectTab is asked
            // to update the indicator.
            boolean updateIndicator = scrollState == 0 || (scrollState == 2 && this.prevScrollState == 0);
            vTabLayoutInternal.selectTab(vTabLayoutInternal.getTabAt(position), updateIndicator);
        }
    }
}
