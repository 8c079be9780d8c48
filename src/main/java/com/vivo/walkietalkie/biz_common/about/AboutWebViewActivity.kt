package com.vivo.walkietalkie.biz_common.about

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.vivo.ic.webview.CommonWebView
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import java.lang.ref.WeakReference

/**
 * The help-and-feedback page (action android.walkietalkie.action.SHOW_WEBVIEW): a web view on the
 * help page. With the extra key_need_check_network the page loads only while the network is
 * usable; otherwise a no-network view with a retry button shows.
 */
class AboutWebViewActivity : BaseActivity() {

    /**
     * The view model comes from its factory and lives as long as the activity's view-model store.
     */
    val viewModelLazy: Lazy<AboutWebViewViewModel> = viewModels { AboutWebViewViewModel.factory }
    var webView: CommonWebView? = null
    var noNetworkView: View? = null
    var needCheckNetwork = false
    /** The last network state the view model reported; true until it reports. */
    var networkAvailable = true
    /** Set once the page was asked for, so later network changes do not reload it. */
    var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_web_view)
        val root = findViewById<View>(R.id.about_web_root)
        ViewCompat.setOnApplyWindowInsetsListener(root, AboutWebViewInsetsListener(this))
        val toolbar = findViewById<Toolbar>(R.id.about_web_toolbar)
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener(AboutWebViewFinishClickListener(this))
        // Without the extra the page loads whatever the network state.
        needCheckNetwork = intent.getBooleanExtra("key_need_check_network", false)
        val web = findViewById<CommonWebView>(R.id.about_web_view)
        web.settings.javaScriptEnabled = true
        val client = AboutWebViewClient(this, null, web)
        client.activityRef = WeakReference(this)
        web.webViewClient = client
        webView = web
        noNetworkView = findViewById(R.id.about_web_no_network)
        findViewById<View>(R.id.about_web_retry).setOnClickListener { root.post(AboutWebViewRetryRunnable(this)) }
        // The first load waits for the view model's first network value.
        viewModelLazy.value.liveData.observe(this) { connected ->
            networkAvailable = connected
            // Once the page was asked for, later changes, including network loss, leave it as it
            // is.
            if (!loaded) {
                retryWebViewLoad(this)
            }
        }
    }

    override fun onDestroy() {
        // The web view is destroyed before super and nulled, so a later retryWebViewLoad returns
        // at once.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}

/** The help page: the setting help.feedback.url, else the page shipped in the assets. */
fun helpFeedbackUrl(): String =
    System.getProperty("help.feedback.url") ?: "file:///android_asset/help_feedback.html"

/**
 * Loads the help page, or shows the no-network view when the page needs the network and there is
 * none.
 */
fun retryWebViewLoad(activity: AboutWebViewActivity) {
    val web = activity.webView ?: return
    // The network state matters only with key_need_check_network.
    if (activity.needCheckNetwork && !activity.networkAvailable) {
        web.visibility = View.GONE
        activity.noNetworkView?.visibility = View.VISIBLE
        return
    }
    activity.noNetworkView?.visibility = View.GONE
    web.visibility = View.VISIBLE
    web.loadUrl(helpFeedbackUrl())
    // Set only on this path; the no-network path leaves it false, so the next network change
    // retries.
    activity.loaded = true
}
