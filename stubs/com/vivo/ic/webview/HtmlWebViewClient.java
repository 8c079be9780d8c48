// Stand-in for the maker's web SDK (com.vivo.ic.webview), not available off the device:
// a WebViewClient that asks the app for the identifiers and login state a page may request,
// and installs the app's JavaScript interface on the web view.
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebViewClient;

import java.util.HashMap;

public abstract class HtmlWebViewClient extends WebViewClient implements IBridge {
    public static final String JS_INTERFACE_NAME = "AppWebClient";

    protected final Context mContext;
    protected final IBridge mBridge;
    protected final CommonWebView mWebView;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        mContext = context;
        mBridge = bridge;
        mWebView = webView;
        if (webView != null) {
            webView.addJavascriptInterface(buildJsInterface(), JS_INTERFACE_NAME);
        }
    }

    public abstract String getAaid();

    public abstract String getElapsedtime();

    public abstract String getImei();

    public abstract String getOaid();

    public abstract String getOpenId();

    public abstract String getToken();

    public abstract String getUfsid();

    public abstract String getUserName();

    public abstract String getVaid();

    public abstract String getValueForCookies(HashMap<String, String> params);

    public abstract boolean isLogin();

    public abstract CommonJsBridge buildJsInterface();
}
