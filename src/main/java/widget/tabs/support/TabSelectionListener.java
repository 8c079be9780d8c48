package widget.tabs.support;

import com.torviria.widget.tabs.internal.Tab;

/**
 * Callbacks for tab selection changes. Each receives the affected Tab.
 */
public interface TabSelectionListener {
    void onTabSelected(Tab tab);

    void onTabUnselected(Tab tab);
}
