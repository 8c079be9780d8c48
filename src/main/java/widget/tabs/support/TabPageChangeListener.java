/*
 * Forwards a pager's scroll state and scroll position to one tab layout, held through a weak
 * reference so the listener does not keep it reachable. The constructor overload picks the mode: a
 * VTabLayoutInternal sets type 0 and a TabLayout sets type 1. The last two scroll states are kept
 * in scrollState and prevScrollState. onPageScrolled uses that pair to decide whether the tab text
 * and the indicator follow the scroll.
 */
package widget.tabs.support;

import androidx.preference.CommonCalls;

import app.pager.OnPageChangeListener;

import com.google.android.material.tabs.TabLayout;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.ref.WeakReference;

public final class TabPageChangeListener implements OnPageChangeListener {
    public final WeakReference layoutRef;
    /**
     * The state before the most recent one; both state fields start at 0 by Java field defaults.
     */
    public int prevScrollState;
    public int scrollState;

    public final int type;

    public TabPageChangeListener(TabLayout tabLayout) {
        type = 1;
        this.layoutRef = new WeakReference<>(tabLayout);
    }

    @Override // app.pager.OnPageChangeListener
    public final void onPageScrollStateChanged2(int state) {
        switch (this.type) {
            case 0:
                VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.layoutRef.get();
                if (vTabLayoutInternal != null) {
                    if (LogUtils.DEBUG) {
                        CommonCalls.logAppended(new StringBuilder("onPageScrollStateChanged(), scrollState:").append(this.scrollState)
                                .append(", prevState:"), this.prevScrollState, "VTabLayoutInternal");
                    }
                    // The layout is told the new state before the two state fields shift, and the
                    // shift happens even after the layout has been collected.
                    vTabLayoutInternal.setScrollState(state);
                }
                this.prevScrollState = this.scrollState;
                this.scrollState = state;
                break;
            default:
                this.prevScrollState = this.scrollState;
                this.scrollState = state;
                TabLayout tabLayout = (TabLayout) this.layoutRef.get();
                if (tabLayout != null) {
                    // Here the states shift before the layout is touched, and state is written
                    // straight into its field V.
                    tabLayout.V = state;
                }
                break;
        }
    }

    public TabPageChangeListener(VTabLayoutInternal vTabLayoutInternal) {
        type = 0;
        this.layoutRef = new WeakReference<>(vTabLayoutInternal);
    }

    @Override // app.pager.OnPageChangeListener
    public final void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.type) {
            case 0:
                VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.layoutRef.get();
                if (vTabLayoutInternal != null) {
                    // Previous 0 then current 2 makes both flags false, and 1 then 2 makes both
                    // true. 2 then 2 keeps the indicator but not the text. Any current state other
                    // than 2 makes both true.
                    boolean updateText = this.scrollState != 2 || this.prevScrollState == 1;
                    boolean updateIndicator = this.scrollState != 2 || this.prevScrollState != 0;
                    if (LogUtils.DEBUG) {
                        StringBuilder builder = new StringBuilder("onPageScrolled(): scrollState:");
                        builder.append(this.scrollState);
                        builder.append(", prevState:");
                        CommonCalls.appendTwoPairs(builder, this.prevScrollState, ", position:", position, ", positionOffset:");
                        kotlin.collections.unsigned.DumpText.logTagged("VTabLayoutInternal",
                                builder.append(positionOffset).append(", updateText:").append(updateText).append(", updateIndicator:"),
                                updateIndicator);
                    }
                    // setScrollPosition is skipped whenever updateIndicator is false, so in this
                    // mode the text is never updated on its own.
                    if (updateIndicator) {
                        vTabLayoutInternal.setScrollPosition(position, positionOffset, updateText, updateIndicator);
                        break;
                    }
                }
                break;
            default:
                TabLayout tabLayout = (TabLayout) this.layoutRef.get();
                if (tabLayout != null) {
                    int scrollState = this.scrollState;
                    // Unlike mode 0, h is always called here, with the same two flags followed by
                    // false.
                    tabLayout.h(position, positionOffset, scrollState != 2 || this.prevScrollState == 1, (scrollState == 2 && this.prevScrollState == 0) ? false : true, false);
                    break;
                }
                break;
        }
    }
}
