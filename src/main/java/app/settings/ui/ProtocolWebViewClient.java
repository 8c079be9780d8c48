/*
 * WebViewClient for ProtocolActivity's web view. When a page whose URL does not contain "http"
 * finishes loading, injected script colours links of class custom-color-link with the theme's
 * primary colour. In night mode it also gives the page a black background and white text. It then
 * switches the view to wrap-content height. Renderer crashes are reported as handled, and every
 * link navigation is sent out to another app instead of loading in the view.
 */
package app.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.SystemUtils;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;
import com.vivo.walkietalkie.biz_setting.ui.ProtocolActivity;

public final class ProtocolWebViewClient extends WebViewClient {
    public final ProtocolActivity activity;

    public ProtocolWebViewClient(ProtocolActivity target) {
        this.activity = target;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        ProtocolActivity protocolActivity = this.activity;
        super.onPageFinished(view, url);
        try {
            // Masking with 0xFFFFFF drops the alpha byte and %06X zero-pads, so a primaryColor of
            // 0xFF3366CC yields "#3366CC".
            String format = String.format("#%06X", Integer.valueOf(ThemeColorUtils.primaryColor & 16777215));
            if (!TextUtils.isEmpty(url) && !url.contains("http")) {
                LogUtils.debug("ProtocolActivity", "onPageFinished url:" + url);
                String script = "javascript:(function() {var links = document.querySelectorAll('a.custom-color-link');for (var i = 0; i < links.length; i++) {    links[i].style.color = '" + format + "';}})();";
                // The night-mode script runs the same link loop, prefixed with a black page
                // background and white body text.
                if (ProtocolActivity.isNightMode(protocolActivity)) {
                    script = "javascript:(function() {document.body.style.backgroundColor = '#000000';document.body.style.color = '#FFFFFF';var links = document.querySelectorAll('a.custom-color-link');for (var i = 0; i < links.length; i++) {    links[i].style.color = '" + format + "';}})();";
                }
                protocolActivity.webView.evaluateJavascript(script, null);
            }
        } catch (Throwable th) {
            LogUtils.error("ProtocolActivity", "onPageFinished error " + th.getMessage());
        }
        // Once loaded, the page takes its own height inside the container.
        protocolActivity.runOnUiThread(() -> protocolActivity.webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)));
    }

    @Override // android.webkit.WebViewClient
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail renderProcessGoneDetail) {
        // Returning true tells the system the app handled the renderer's death, so the app process
        // is not killed with it. The view is not recreated here.
        return true;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isMailto = url.startsWith("mailto:");
        Context protocolActivity = this.activity;
        // mailto and tel links go to the mail and dialer apps; everything else opens in an
        // external browsable activity as a new task, and the WebView itself never
        // navigates.
        if (isMailto) {
            protocolActivity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(url)));
        } else if (url.startsWith("tel:")) {
            protocolActivity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The BROWSABLE category limits matches to activities that declare they accept links
            // opened from a browser.
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            SystemUtils.startActivitySafely(protocolActivity, intent);
        }
        return true;
    }
}
