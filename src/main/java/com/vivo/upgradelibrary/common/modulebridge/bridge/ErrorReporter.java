package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

/** Tells the user a result or an error as a short message (ToastDisplay). */
public interface ErrorReporter {
    /**
     * text is shown as given; showResId looks up a string resource instead.
     */
    void showText(Context context, String text, int length);

    void showResId(Context context, int resId);
}
