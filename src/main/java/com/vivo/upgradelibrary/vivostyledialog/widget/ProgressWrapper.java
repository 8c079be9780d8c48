/*
 * Lets upgrade screens recolor either a plain ProgressBar or a library progress bar the same way.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.content.Context;
import android.widget.ProgressBar;

public interface ProgressWrapper {
    ProgressBar getProgressBar();

    void setProgressColor(Context context, int color);

    void setFollowColor(boolean followColor);
}
