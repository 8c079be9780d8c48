/*
 * Lets dialog code color and style either a plain TextView or a library button the same way.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

public interface ButtonWrapper {
    TextView getTextView();

    View getView();

    void setDrawType(int drawType);

    void setFollowColor(boolean followColor);

    void setTextColor(int color);

}
