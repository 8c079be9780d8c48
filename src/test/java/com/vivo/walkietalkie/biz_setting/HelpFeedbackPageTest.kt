/*
 * Checks that the help action resolves to AboutWebViewActivity in this package, and that the
 * activity, once started with that intent, loads the bundled help page into its WebView.
 */
package com.vivo.walkietalkie.biz_setting

import android.content.Intent
import android.os.Looper
import com.vivo.walkietalkie.biz_common.about.AboutWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Help and feedback (the Settings tab's row): its action opens the web page on the help page. */
@RunWith(RobolectricTestRunner::class)
class HelpFeedbackPageTest {

    @Test
    fun helpActionOpensTheHelpPage() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("android.walkietalkie.action.SHOW_WEBVIEW").setPackage(app.packageName)
        // single() fails the test if no activity in the package answers the action, or more than
        // one does.
        val found = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name
        assertEquals(AboutWebViewActivity::class.java.name, found)

        val page = Robolectric.buildActivity(AboutWebViewActivity::class.java, intent).setup().get()
        // Runs the work queued on the main looper, so the page has issued its load before
        // lastLoadedUrl is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("file:///android_asset/help_feedback.html", shadowOf(page.webView).lastLoadedUrl)
    }
}
