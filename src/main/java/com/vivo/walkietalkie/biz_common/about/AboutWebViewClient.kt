/*
 * Serves the about page's WebView: it reports no login and hands out no account, token or device
 * identifiers except the VAID. It also survives a lost render process, and it installs
 * AboutWebViewJsBridge, which reaches the hosting activity through activityRef.
 */
package com.vivo.walkietalkie.biz_common.about

import android.app.Activity
import android.content.Context
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import com.vivo.ic.webview.CommonJsBridge
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.HtmlWebViewClient
import com.vivo.ic.webview.IBridge
import com.vivo.libbase.utils.DeviceUtils
import java.lang.ref.WeakReference
import java.util.HashMap

class AboutWebViewClient(
    context: Context?,
    bridge: IBridge?,
    webView: CommonWebView?
) : HtmlWebViewClient(context, bridge, webView) {

    override fun getAaid(): String? = null

    override fun getElapsedtime(): String? = null

    override fun getImei(): String? = null

    override fun getOaid(): String? = null

    override fun getOpenId(): String? = null

    override fun getToken(): String? = null

    override fun getUfsid(): String? = null

    override fun getUserName(): String? = null

    /**
     * The only identifier given to pages, read through DeviceUtils with the context held by the
     * base client.
     */
    override fun getVaid(): String? = DeviceUtils.getVaid(mContext)

    override fun getValueForCookies(hashMap: HashMap<String, String>): String? = null

    override fun isLogin(): Boolean = false

    override fun onRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Returning true marks the render-process loss as handled, so the platform does not kill
        // the app process.
        return true
    }

    override fun buildJsInterface(): CommonJsBridge = AboutWebViewJsBridge(this)

    /**
     * AboutWebViewJsBridge.webViewFull reads this with a non-null assertion, so it must be
     * assigned before a page asks for full screen.
     */
    var activityRef: WeakReference<Activity>? = null
}
