/*
 * Customises accessibility for two widgets, selected by type. Type 1 describes a search edit
 * field: outside search mode it reports the typed text or the hint as the content description, and
 * in search mode it moves focus to the field. Both cases add a labelled click action. Type 0
 * watches a tab layout's accessibility-focus events and, right after an update, moves focus to the
 * last tab.
 */
package app.tabs.helper;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.util.ViewFinder;

import app.search.VSearchViewImpl;
import app.transition.TransitionTargetsProvider;

import com.torviria.widget.search.R;
import com.torviria.widget.search.VSearchEditText;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.tabs.internal.Tab;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public final class TabAccessibilityDelegate extends View.AccessibilityDelegate {

    public final TransitionTargetsProvider host;
    public final View view;
    public final int type;

    public TabAccessibilityDelegate(TransitionTargetsProvider viewp, View viewp2, int type) {
        this.type = type;

        this.host = viewp;
        this.view = viewp2;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

        switch (this.type) {
            case 1:
                // The base info is filled first, so the changes below overwrite it rather than
                // being overwritten.
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence text;
                CharSequence hint;
                VSearchViewImpl vSearchView = (VSearchViewImpl) this.host;
                boolean isInSearchMode = vSearchView.isInSearchMode;
                VSearchEditText edit = (VSearchEditText) this.view;
                // In search mode no description or role is set; focusing the field is the only
                // change.
                if (isInSearchMode) {
                    if (!edit.hasFocus()) {
                        edit.requestFocus();
                    }
                } else {
                    text = edit.getText();
                    hint = edit.getHint();
                    String beginAccessText = "";
                    String accessText = TextUtils.isEmpty(text) ? "" : text.toString();
                    if (!TextUtils.isEmpty(hint)) {
                        beginAccessText = hint.toString();
                    }
                    // Text wins over the hint; with empty text and no hint the description is
                    // empty.
                    info.setContentDescription(TextUtils.isEmpty(accessText) ? beginAccessText : accessText);
                    info.setClickable(true);
                    if (info.getExtras() != null) {
                        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", ViewFinder.getString(vSearchView.contextBridge, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                    }
                }
                // The click label is a platform string looked up by name in the android package
                // and attached to the ACTION_CLICK id.
                int resId = ViewFinder.getResourceIdentifier(vSearchView.contextBridge, "whichEditApplicationLabel", "string", "android");
                AccessibilityNodeInfo.AccessibilityAction replaceAction = new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ViewFinder.getString(vSearchView.contextBridge, resId));
                info.addAction(replaceAction);
                break;
            default:
                super.onInitializeAccessibilityNodeInfo(host, info);
        }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        switch (this.type) {
            case 0:
                boolean result = super.onRequestSendAccessibilityEvent(host, child, event);
                // 32768 is AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED.
                if (32768 == event.getEventType()) {
                    long timeNow = SystemClock.elapsedRealtime();
                    VTabLayoutWithIcon it = (VTabLayoutWithIcon) this.host;
                    long timeGap = timeNow - it.lastUpdateTime;
                    // Zeroing the stamp makes the next event's gap roughly the whole uptime, so
                    // only the first focus event within 20 ms of an update reacts. For example, a
                    // stamp of 5000 and an event at 5012 give a gap of 12 and trigger the jump.
                    it.lastUpdateTime = 0L;
                    if (timeGap < 20) {
                        VTabLayout tabLayout = (VTabLayout) this.view;
                        int tabCount = tabLayout.getTabCount();
                        // The last tab is the target; an empty layout gives -1 and nothing
                        // happens.
                        int tabVisibleIndex = tabCount - 1;
                        if (tabVisibleIndex >= 0) {
                            Tab viewTemp = tabLayout.getTabAt(tabVisibleIndex);
                            VTabLayoutInternal.TabView end = viewTemp != null ? viewTemp.tabView : null;
                            if (end != null) {
                                tabLayout.scrollTo(tabLayout.calculateScrollXForTab(tabVisibleIndex, 0.0f), 0);
                                // Scrolling first brings the last tab into view;
                                // TabAccessibilityRunnable requests focus on it 10 ms later.
                                end.postDelayed(new TabAccessibilityRunnable(end), 10);
                                com.torviria.core.utils.WidgetLog.d("vtablayout_6.1.0.3", "requestEndFocus()");
                            }
                        }
                    }
                    if (com.torviria.core.utils.WidgetLog.debugOn) {
                        com.torviria.core.utils.WidgetLog.logDebug("VTabLayoutWithIcon", "onRequestSendAccessibilityEvent(), time gap:" + timeGap);
                    }
                }
                // The base result is returned unchanged whether or not the jump happened.
                return result;
            default:
                return super.onRequestSendAccessibilityEvent(host, child, event);
        }
    }
}
