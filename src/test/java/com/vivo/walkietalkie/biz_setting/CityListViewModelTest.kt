/*
 * Checks the city list tab's view model and its expandable list model under Robolectric. The first
 * test builds VCityListViewModel on the map SDK's offline manager and the app's special group
 * names, and observes the groups it publishes. It then checks the group order, the cities in the
 * shared group and the title that filterOfflineMapByPosition gives for three positions. The second
 * test checks that ExpandableList still reports a group's title when the group is expanded below a
 * collapsed one.
 */
package com.vivo.walkietalkie.biz_setting

import android.app.Application
import com.vivo.libmap.MapSdkInit
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import com.vivo.walkietalkie.biz_common.offlinemap.models.ExpandableGroup
import com.vivo.walkietalkie.biz_setting.offlinemap.VCityListViewModel
import com.vivo.walkietalkie.waitFor
import kotlinx.coroutines.runBlocking
import offlinemap.expandable.ExpandableList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The offline-map manager's city list tab: provinces grouped as the list shows them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CityListViewModelTest {

    @Test
    fun singleCityProvincesShareOneGroupAndTheNoDataGroupComesLast() {
        val app = RuntimeEnvironment.getApplication()
        // The map SDK is initialised with the Robolectric application before the offline manager
        // is taken from MapUtils.
        MapSdkInit.init(app)
        val names = app.resources.getStringArray(R.array.offline_map_special_groups).toList()
        val viewModel = VCityListViewModel(MapUtils.getOfflineManager(), names)
        var groups: List<ExpandableGroup<OfflineMapCity>?> = emptyList()
        // observeForever needs no lifecycle owner; the groups arrive later, so waitFor polls until
        // the list is non-empty.
        viewModel.offlineProvinceWithSearchCode.observeForever { groups = it }
        waitFor { groups.isNotEmpty() }

        // The catalogue: Guangdong has two cities, Beijing, Shanghai and Zhejiang one each.
        assertEquals(listOf("广东省", names[4]), groups.map { it?.title })
        // The one-city provinces appear by their single city in the second group, so Zhejiang
        // shows up as Hangzhou.
        assertEquals(listOf("北京市", "上海市", "杭州市"), groups[1]!!.items!!.map { it.name })
        runBlocking {
            // Position 0 maps to the shared group's name, position 2 to Guangdong and position 3
            // to the third special name.
            assertEquals(names[4], viewModel.filterOfflineMapByPosition(0))
            assertEquals("广东省", viewModel.filterOfflineMapByPosition(2))
            assertEquals(names[2], viewModel.filterOfflineMapByPosition(3))
        }
    }

    @Test
    fun anOpenProvinceBelowAClosedOneKeepsItsTitle() {
        val list = ExpandableList(arrayListOf<ExpandableGroup<*>>(
            ExpandableGroup("广东省", listOf("广州市", "深圳市")), ExpandableGroup("浙江省", listOf("杭州市"))))
        // Group 1 is expanded while group 0 stays collapsed.
        list.expandedStates[1] = true
        // The list's diff tells province rows apart by this title.
        assertEquals("浙江省", list.getGroupTitle(1))
    }
}
