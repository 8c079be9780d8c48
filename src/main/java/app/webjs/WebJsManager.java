/*
 * Builds report post strings for the platform WebView. packPostString posts urlTask to webView,
 * waits for its string and builds the post string from it, the event and the args, passing null
 * instead when webView is null or the wait fails. webView must be assigned from outside, since
 * nothing here sets it.
 */
package app.webjs;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.TaskExecutor;

import java.util.concurrent.FutureTask;

/*
Web 端 JS 对象管理，主要负责处理前端上报的事件
 */
public final class WebJsManager {
    public static final String TAG = RuleUtil.genTag("WebJsManager");
    public WebView webView;
    public WebUrlTask urlTask = new WebUrlTask(this);


    @JavascriptInterface
    public String packPostString(String event, String args) {

        if (this.webView == null) {
            return JsParamsUtil.buildPostString(null, event, args);
        } else {
            FutureTask futureUrl = new FutureTask(urlTask);
            this.webView.post(futureUrl);
            try {
                return JsParamsUtil.buildPostString((String) futureUrl.get(), event, args);
            } catch (Exception e) {
                LogUtil.e(TAG, " web error ", e);
                return JsParamsUtil.buildPostString(null, event, args);
            }
        }
    }
}
