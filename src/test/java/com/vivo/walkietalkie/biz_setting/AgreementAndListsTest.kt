package com.vivo.walkietalkie.biz_setting

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestForMeActivity
import com.vivo.walkietalkie.biz_setting.ui.ProtocolActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The privacy policy viewer (action SHOW_PROTOCOL) and the personal-information list. */
@RunWith(RobolectricTestRunner::class)
class AgreementAndListsTest {

    @Test
    fun policyViewerShowsTheLocalePageAndTheListShowsItsAsset() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("android.walkietalkie.action.SHOW_PROTOCOL").setPackage(app.packageName).putExtra("agreement_type", 1)
        // single() fails unless exactly one activity in this package answers the action, so an
        // implicit start reaches the viewer.
        assertEquals(ProtocolActivity::class.java.name, app.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name)

        // en-US has no page of its own: the viewer copies the "us" policy page to files and shows it.
        val viewer = Robolectric.buildActivity(ProtocolActivity::class.java, intent).setup().get()
        // The page is written under filesDir. A zero length means the copy wrote nothing.
        val page = File(viewer.filesDir, "policy/user_agreement_policy_us.html")
        assertTrue(page.length() > 0)
        // endsWith is used because the loaded URL may carry a scheme before the file path.
        assertTrue(shadowOf(viewer.webView).lastLoadedUrl.endsWith(page.path))

        // The personal-information list is built from its JSON asset: section header, then items.
        val list = Robolectric.buildActivity(DoubleManifestForMeActivity::class.java).setup().get()
        val content = list.findViewById<ViewGroup>(R.id.layout_content)
        // Child 0 is the section header and child 1 its first item, in the order of the JSON
        // asset.
        assertEquals("Information collected", (content.getChildAt(0) as TextView).text.toString())
        assertEquals("Location", (content.getChildAt(1) as TextView).text.toString())
    }
}
