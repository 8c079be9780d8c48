package com.torviria.resmap.attr;

import android.view.View;

/**
 * The resource-map attributes of one view (kept in a view tag by
 * {@link ParserUtil#getOrCreateViewAttr}): whether its padding and margins follow their dimen
 * resources on configuration changes.
 */
public class BaseViewAttr {
    public final View view;
    /**
     * Both start active, so a new view's padding and margins follow their dimen resources until a
     * setter turns them inactive.
     */
    public int paddingActiveMode = ViewAttrConstant.MODE_ACTIVE;
    public int marginActiveMode = ViewAttrConstant.MODE_ACTIVE;

    public BaseViewAttr(View view) {
        this.view = view;
    }

    public void setPaddingActiveMode(int mode) {
        this.paddingActiveMode = mode;
    }

    public void setMarginActiveMode(int mode) {
        this.marginActiveMode = mode;
    }
}
