/*
 * Subclasses TabIndicatorHelper without adding or overriding any member.
 */
package widget.tabs.support;

import com.torviria.widget.tabs.internal.TabIndicatorHelper;

public final class DefaultTabLayoutInternal extends TabIndicatorHelper {
}
