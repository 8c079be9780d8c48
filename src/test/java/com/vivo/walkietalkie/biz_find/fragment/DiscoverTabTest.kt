package com.vivo.walkietalkie.biz_find.fragment

import android.os.Looper
import com.vivo.libvmap.R as MapR
import com.vivo.libvmap.tools.VMapToolItem
import com.vivo.walkietalkie.ComplexSplashView
import com.vivo.walkietalkie.HomePage
import com.vivo.walkietalkie.biz_find.activity.SendSOSActivityKt
import com.vivo.walkietalkie.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: the home page's tab 0 is the Discover tab; once agreed, its map tool "send SOS" opens the Send SOS screen. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTabTest {

    @Test
    fun tabZeroIsDiscoverAndTheSosToolOpensSendSos() {
        val page = Robolectric.buildActivity(HomePage::class.java).setup().windowFocusChanged(true).get()
        shadowOf(Looper.getMainLooper()).idle()
        (page.binding!!.splashView as ComplexSplashView).positiveButton.performClick()

        val discover = page.tabs[0].fragment as DiscoverFragment
        // The agreement reaches the tab through the stored "agree_protocol" key; the tab then builds its map.
        assertTrue("map controller", waitFor { discover.mapController != null })

        // The tool column's item taps go to the tab's ToolItemClickListener.
        discover.mapController!!.controlContainer.itemClickListeners
            .forEach { it?.invoke(VMapToolItem(0, MapR.id.discover_send_sos, "")) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(SendSOSActivityKt::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
