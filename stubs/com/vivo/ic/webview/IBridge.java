// Stand-in for the maker's web SDK (com.vivo.ic.webview), not available off the device:
// the bridge between a page's JavaScript and the app.
package com.vivo.ic.webview;

public interface IBridge {
}
