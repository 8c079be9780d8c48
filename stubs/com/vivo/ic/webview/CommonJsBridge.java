// Stand-in for the maker's web SDK (com.vivo.ic.webview), not available off the device:
// the JavaScript interface a page calls; the app overrides the calls it serves.
package com.vivo.ic.webview;

public abstract class CommonJsBridge {
    public abstract void login(String data, String callBack);

    public abstract void share(String data, String callBack);

    public abstract void webViewFull(String data, String callBack);
}
