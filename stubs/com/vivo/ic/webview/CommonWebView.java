// Stand-in for the maker's web SDK (com.vivo.ic.webview), not available off the device:
// the SDK's WebView, with a listener for navigation-bar attribute changes.
package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    public interface NavigationBarChangeListener {
        void onAttributeChange();
    }

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
