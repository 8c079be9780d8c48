/*
 * WebView subclass whose only change is to window focus handling.
 */
package com.vivo.walkietalkie.biz_common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Empty and final: focus changes never reach the WebView's own handler because super is not
     * called, and subclasses cannot restore it.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
    }
}
