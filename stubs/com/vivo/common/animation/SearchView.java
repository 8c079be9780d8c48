// Stand-in for the maker's framework class com.vivo.common.animation.SearchView (the ROM's own
// search view, absent from stock Android). The app only names its listener types (VSearchView's
// setSys* setters, which the in-app search bar leaves unused); no member of the view is called.
package com.vivo.common.animation;

import android.content.Context;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {

    public SearchView(Context context) {
        super(context);
    }

    /** The ROM search view's listener (its spelling). */
    public interface SearchLinstener {
    }

    /** Lets the host lock the list scroll while the ROM search view switches. */
    public interface IScrollLock {
    }
}
