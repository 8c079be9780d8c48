package com.vivo.walkietalkie.biz_setting

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.dialog.VDialog
import app.offlinemap.ui.OfflineCityViewHolder
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.libmap.MapSdkInit
import com.vivo.libmap.com.vivo.libmap.mapview.LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.PAUSE
import com.vivo.libmap.com.vivo.libmap.mapview.SUCCESS
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineCallBackType
import com.vivo.walkietalkie.biz_setting.offlinemap.DCViewModel
import com.vivo.walkietalkie.biz_setting.offlinemap.DownloadCityList
import com.vivo.walkietalkie.biz_setting.offlinemap.VCityListFragment
import com.vivo.walkietalkie.biz_setting.offlinemap.VOfflineMapActivity
import expand.OfflineRecycleAdapter
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The offline-map manager (Settings > offline map): city list, download, pause and delete of a city. */
@RunWith(RobolectricTestRunner::class)
class OfflineMapManagerTest {

    @After
    fun unpace() {
        // A system property lives for the whole JVM. Clearing it keeps later tests from
        // downloading at the paced rate.
        System.clearProperty("amap.offline.stepMillis")
    }

    /** Runs the main looper (and its frame clock) until [done] holds. */
    private fun settle(done: () -> Boolean): Boolean {
        // 10 s budget. Each round advances the looper clock 20 ms, then sleeps 20 ms so background
        // download threads also progress.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return done()
    }

    @Test
    fun cityListDownloadPauseAndDelete() {
        // The stand-in's packages download in paced steps (8 of them), slow enough that a download is
        // still in progress on a loaded machine when the downloads tab shows it.
        System.setProperty("amap.offline.stepMillis", "1500")
        MapSdkInit.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(VOfflineMapActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(com.vivo.walkietalkie.biz_common.R.string.offline_map_title), activity.binding.toolbar.title)
        // The title bar's back button (placeholder art) carries its word.
        assertEquals(activity.getString(com.torviria.widget.toolbar.R.string.torviria_vtoolbar_accessibility_back_rom14_0), activity.binding.toolbar.navigationContentDescription)

        // City list tab: the stand-in's provinces, Guangdong (two cities) first.
        lateinit var list: VRecyclerView
        assertTrue("city list", settle {
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<VCityListFragment>().firstOrNull()
            fragment?.view?.findViewById<VRecyclerView>(R.id.recycler_view)?.let { list = it }
            // fragment?.view is checked first, so the lateinit list is read only after the
            // recycler view lookup ran.
            fragment?.view != null && (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null
        })
        val adapter = list.adapter as OfflineRecycleAdapter
        assertEquals("广东省", adapter.expandableList.groups!![0].title)

        // A tap on the province shows its cities; a tap on Guangzhou's button downloads it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue("cities shown", settle { list.findViewHolderForAdapterPosition(1) is OfflineCityViewHolder })
        // A lambda, not a held holder: rows are rebound as state changes, so each call fetches the
        // current one.
        val row = { list.findViewHolderForAdapterPosition(1) as OfflineCityViewHolder }
        assertEquals("广州市", row().binding.cityName.text.toString())
        row().binding.normalButton.performClick()
        assertTrue("downloading", settle {
            row().city?.state == LOADING && row().binding.processButton.visibility == View.VISIBLE
        })

        // Downloads tab: the city is listed while it downloads; its action pauses, then delete removes it.
        activity.binding.tabLayoutTitleNoIcon.let { it.selectTab(it.getTabAt(1), true) }
        lateinit var downloads: DCViewModel
        val city = { downloads.downloadedCities.value.orEmpty().firstOrNull { it.name == "广州市" } }
        assertTrue("downloads tab", settle {
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<DownloadCityList>().firstOrNull()
            // Scoped to the fragment, so the provider hands back the instance the fragment already
            // holds rather than a new one.
            fragment?.let { downloads = ViewModelProvider(it, DCViewModel.viewModelFactory)[DCViewModel::class.java] }
            // The city must still be LOADING when this tab shows it, which is what the paced
            // download ensures.
            fragment != null && activity.binding.viewPager.currentItem == 1 && city()?.state == LOADING
        })
        // DOWNLOAD on a loading city pauses it, as the next wait checks.
        city()!!.let { it.callback(it.name, OfflineCallBackType.DOWNLOAD) }
        assertTrue("paused: ${city()}", settle { city()?.state == PAUSE })
        city()!!.let { it.callback(it.name, OfflineCallBackType.DELETE) }
        assertTrue("deleted: ${city()}", settle { city() == null })

        // Back on the city list, Guangzhou can be downloaded again.
        activity.binding.tabLayoutTitleNoIcon.let { it.selectTab(it.getTabAt(0), true) }
        val describe = activity.getString(com.vivo.walkietalkie.biz_common.R.string.download_describe)
        assertTrue("city list row: ${row().city}", settle {
            activity.binding.viewPager.currentItem == 0 && row().binding.normalButton.text.toString() == describe
        })

        // Downloaded in full there, a long press on its row offers delete, and delete removes it.
        System.clearProperty("amap.offline.stepMillis")
        row().binding.normalButton.performClick()
        assertTrue("downloaded: ${row().city}", settle { row().city?.state == SUCCESS })
        // The long press opens a confirmation dialog, and its positive button deletes the city.
        row().itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as VDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("deleted from the city list: ${row().city}", settle { row().binding.normalButton.text.toString() == describe })

        // A search: its results open below the search field, which stays in sight.
        val search = activity.binding.searchView
        search.showSearch()
        search.getSearchEdit().setText("广州")
        assertTrue("search results", settle { activity.mSearchListViewAdapter.itemCount > 0 && activity.binding.searchList.height > 0 })
        // Window coordinates put both views in one frame. Index 1 is the vertical position.
        val field = IntArray(2).also { search.getLocationInWindow(it) }
        val results = IntArray(2).also { activity.binding.searchList.getLocationInWindow(it) }
        // The results must start at or below the field's bottom edge, or they would cover the
        // field.
        assertTrue("results at ${results[1]}, field ends at ${field[1] + search.height}", results[1] >= field[1] + search.height)
    }
}
