// Stand-in for the maker's web SDK (com.vivo.ic.webview), not available off the device:
// the chrome client; fullScreen switches an activity's window in or out of full screen.
package com.vivo.ic.webview;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {
    public static void fullScreen(Activity activity, boolean full, View customView) {
        if (activity == null) {
            return;
        }
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
