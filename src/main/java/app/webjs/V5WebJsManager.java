/*
 * Lets page script in a bound WebView request a post string for an event through a JavaScript
 * object named report. packPostString posts urlTask to the WebView as a FutureTask, blocks on its
 * result and passes that string, the event and the args to JsParamsUtil.buildPostString. With no
 * bound view, or on any failure, it passes null in place of that string.
 */
package app.webjs;

import android.webkit.JavascriptInterface;

import com.vivo.v5.webkit.WebView;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.TaskExecutor;

import java.util.concurrent.FutureTask;

public final class V5WebJsManager {
    public static final String TAG = RuleUtil.genTag("V5WebJsManager");
    public WebView webView;
    public V5UrlTask urlTask = new V5UrlTask(this);

    public static WebView getWebView(V5WebJsManager o) {
        return o.webView;
    }

    public final void bindWebView(WebView webView) {
        // A null view is ignored, leaving any earlier binding in place.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            String jsName = "report";
            webView.addJavascriptInterface(this, jsName);
            this.webView = webView;
        }
    }

    @JavascriptInterface
    public String packPostString(String event, String args) {
        if (this.webView == null) {
           return JsParamsUtil.buildPostString(null, event, args);
        } else {
            FutureTask urlFuture = new FutureTask(this.urlTask);
            this.webView.post(urlFuture);
            try {
                return JsParamsUtil.buildPostString((String) urlFuture.get(), event, args);
            } catch (Exception e) {
                LogUtil.e(TAG, " v5 error ", e);
                return JsParamsUtil.buildPostString(null, event, args);
            }
        }

    }
}
