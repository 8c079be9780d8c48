/*
 * JavaScript bridge for the about page: login and share do nothing, and webViewFull drives the
 * hosting activity's full-screen state.
 */
package com.vivo.walkietalkie.biz_common.about

import com.vivo.ic.webview.CommonJsBridge
import com.vivo.ic.webview.HtmlWebChromeClient

class AboutWebViewJsBridge(private val webViewClient: AboutWebViewClient) : CommonJsBridge() {
    override fun login(s: String, s1: String) {
        // This is a stub implementation
    }

    override fun share(s: String, s1: String) {
        // This is a stub implementation
    }

    override fun webViewFull(data: String, callBack: String) {
        // The data and callBack arguments are ignored; if the activity has already been collected,
        // nothing happens.
        webViewClient.activityRef!!.get()?.let {
            HtmlWebChromeClient.fullScreen(it, false, null)
        }
    }
}
