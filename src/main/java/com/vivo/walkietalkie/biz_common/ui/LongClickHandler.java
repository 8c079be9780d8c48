/*
 * Long-click listener whose target and behaviour depend on type. Types 0 and 1 open a floating
 * copy/show-gps action mode over a HelpDetailSheet message or a HelpListSheet location text. Type
 * 2 logs long presses on a SearchViewImpl's edit field, and any other value handles a
 * VSearchViewImpl. For 0 and 1 the handler passes itself to HelpActionModeCallback, which reads
 * target back to reach the sheet.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.view.View;

import com.vivo.walkietalkie.biz_find.view.HelpListSheet;
import com.vivo.walkietalkie.biz_find.view.LocationTextView;
import com.vivo.walkietalkie.biz_setting.offlinemap.VOfflineMapActivity;
import com.vivo.libbase.log.LogUtils;
import offlinemap.OfflineMapSearchListener;
import app.search.SearchListener;
import app.search.SearchViewImpl;
import app.search.VSearchViewImpl;
import search.helper.SearchViewHelper;

public final class LongClickHandler implements View.OnLongClickListener {

    public final int type;

    /**
     * Must match type: HelpDetailSheet for 0, HelpListSheet for 1, SearchViewImpl for 2,
     * VSearchViewImpl otherwise. A mismatch makes the casts throw.
     */
    public final Object target;

    public LongClickHandler(int i10, Object obj) {
        this.type = i10;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.type) {
            case 0:
                HelpDetailSheet helpSheet = (HelpDetailSheet) this.target;
                String str = helpSheet.messageBinding.message.getText().toString();
                // The text is captured now and handed to the callback. Mode 1 is
                // ActionMode.TYPE_FLOATING, a floating toolbar over the text.
                helpSheet.messageBinding.message.startActionMode(new HelpActionModeCallback(this, str, 0), 1);
                return true;
            case 1:
                HelpListSheet helpSheet1 = (HelpListSheet) this.target;
                String str2 = ((LocationTextView) helpSheet1.headerBinding.locationView).getLocationContent().getText().toString();
                ((LocationTextView) helpSheet1.headerBinding.locationView).getLocationContent().startActionMode(new HelpActionModeCallback(this, str2, 1), 1);
                return true;
            case 2:
                SearchViewImpl searchViewImpl = (SearchViewImpl) this.target;
                SearchListener searchListener = searchViewImpl.searchListener;
                // Returns false, leaving the press to the view's default handling, when no
                // listener is set or the press came from another view. The logging path also
                // returns false.
                if (searchListener == null || view != searchViewImpl.searchEdit) {
                    return false;
                }
                OfflineMapSearchListener offlineMapSearchListener = (OfflineMapSearchListener) searchListener;
                LogUtils.debug(((VOfflineMapActivity) offlineMapSearchListener.activity).tag, "onLongClick");
                return false;
            default:
                VSearchViewImpl vSearchViewImpl = (VSearchViewImpl) this.target;
                // While the right button is shown, the long click is not consumed; otherwise it
                // always is.
                if (vSearchViewImpl.isRightButtonShown()) {
                    return false;
                }
                SearchViewHelper searchViewHelper = vSearchViewImpl.searchEditHelper;
                if (searchViewHelper != null) {
                    // the result is not used; the long click is consumed either way
                    searchViewHelper.isCurrentView(view);
                    return true;
                }
                return true;
        }
    }
}
