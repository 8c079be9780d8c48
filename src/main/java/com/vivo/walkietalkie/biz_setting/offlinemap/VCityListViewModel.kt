/*
 * Turns the offline manager's province flow into lists of expandable groups for an offline map
 * city list. One method does the work in two layouts: layout 0 feeds position lookups, and layout
 * 1 re-runs whenever the search state changes and is exposed as LiveData. Provinces with exactly
 * one city are pooled into special groups named by the `specialCities` strings. The other
 * provinces stay as groups of their own. Each city row gets a callback object that holds this view
 * model and its source city.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.biz_setting.R

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.com.vivo.libmap.entry.OfflineMapEntry
import com.vivo.libmap.com.vivo.libmap.entry.VMapCity
import com.vivo.libmap.com.vivo.libmap.entry.VMapProvince
import com.vivo.libmap.com.vivo.libmap.mapview.CHECKUPDATES
import com.vivo.libmap.com.vivo.libmap.mapview.VOfflineManager
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import com.vivo.walkietalkie.biz_common.offlinemap.models.ExpandableGroup

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * specialCities is read at indices 0 to 5, so it needs at least six entries or the translation
 * throws IndexOutOfBoundsException.
 */
class VCityListViewModel(
    val offlineManager: VOfflineManager,
    private val specialCities: List<String>
) : ViewModel() {

    /**
     * Layout 0 list, kept only so that filterOfflineMapByPosition can index groups by position.
     */
    private val offlineProvinces = offlineManager.offlineProvinces.map {
        translateAndSortOfflineMapList(it, 0)
    }

    // 结合搜索条件后的省份列表
    val offlineProvinceWithSearchCode =
        offlineManager.offlineProvinces
            .combine(offlineManager.matchBySearch) { province, _ ->
                translateAndSortOfflineMapList(province, 1)
            }.asLiveData()

    /**
     * With index below 1, it returns two leading slots (the base and Hong Kong/Macau/Taiwan
     * groups, even when empty), then the province groups, then an empty extra group. Otherwise, it
     * returns the province groups, then the base and Hong Kong/Macau/Taiwan groups only if they
     * have cities. For example, take province A with three cities, province B with one city whose
     * name contains specialCities[1], and province C with one other city. Layout 0 gives [base{C},
     * hmt{B}, A, extra], and layout 1 gives [A, base{C}, hmt{B}].
     */
    internal fun translateAndSortOfflineMapList(
        list: List<VMapProvince?>?,
        index: Int
    ): ArrayList<ExpandableGroup<OfflineMapCity>?> {
        LogUtils.debug(TAG, "translateAndSortOfflineMapList index : $list ")
        val translateList: ArrayList<ExpandableGroup<OfflineMapCity>?> = arrayListOf()

        // Only an empty, non-null list asks the manager for a refresh and returns no groups. A
        // null list goes on and, in layout 0, still yields the three fixed groups.
        if (list?.isEmpty() == true) {
            offlineManager.updateOfflineProvince()
            return translateList
        }

        // The placeholders must exist because the base and Hong Kong/Macau/Taiwan groups are later
        // written with set() at slots 0 and 1, which needs the slots to be present.
        if (index < 1) {
            for (i in 0..1) {
                translateList.add(null)
            }
        }

        // 特殊处理省列表
        // 把只有1个城区的省归类到对应的集合内

        val hmtList = mutableListOf<VMapCity>()
        val overseasList = mutableListOf<VMapCity>()
        val syhList = mutableListOf<VMapCity>()
        list?.let {
            for ((provinceIndex, entry) in it.withIndex()) {
                LogUtils.debug(
                    TAG,
                    "translateAndSortOfflineMapList index : $provinceIndex offlineMapEntry :  ${entry?.province?.provinceName}"
                )
                // Only provinces with exactly one city are pooled. Null entries, null city lists
                // and provinces with several cities become their own group, and a null entry gives
                // a group with a null title and no cities.
                if (entry != null && entry.cityList?.size == 1) {
                    val provinceName = entry.province.provinceName
                    // A one-city province with a null name is dropped from every group.
                    if (provinceName != null) {
                        when {
                            // The Hong Kong/Macau/Taiwan test runs first, so a name matching both
                            // it and specialCities[3] lands in hmtList.
                            provinceName.contains(specialCities[0]) ||
                                provinceName.contains(specialCities[1]) -> {
                                entry.cityList?.let { cities -> hmtList.addAll(cities) }
                            }

                            // These cities come before the overseas ones in the merged base group.
                            provinceName.contains(specialCities[3]) -> {
                                entry.cityList?.let { cities -> syhList.addAll(cities) }
                            }

                            else -> {
                                entry.cityList?.let { cities -> overseasList.addAll(cities) }
                            }
                        }
                    }
                } else {
                    val groupName = entry?.province?.provinceName
                    // Missing fields default to an empty name, CHECKUPDATES, a completed code of
                    // 0, and a size of 0 MB.
                    val cityList = entry?.cityList?.map { city ->
                        OfflineMapCity(
                            city?.city?.name ?: "",
                            city?.state ?: CHECKUPDATES,
                            city?.completedCode ?: 0,
                            bytesToMegabytes(city?.size),
                            OfflineMapCityListEntryCallback(this, city),
                        )
                    }
                    val offlineMapEntry = ExpandableGroup(
                        groupName,
                        cityList as ArrayList<OfflineMapCity>?
                    )

                    // In layout 0 the two reserved slots come first, so provinces keep their
                    // source order after them.
                    translateList.add(offlineMapEntry)
                }
            }
        }

        // 其余只有1个城区的省合并为一组
        val baseList = syhList + overseasList
        // The merged base group is titled specialCities[4] and keeps syhList cities ahead of
        // overseasList cities.
        val baseOfflineMapEntry = OfflineMapEntry(specialCities[4], baseList.toMutableList())
        val groupName = baseOfflineMapEntry.name
        // Base cities get OfflineMapCityListEntryBaseCallback, unlike the per-province callback
        // used above.
        val baseCityList = baseOfflineMapEntry.cityList?.map { city ->
            OfflineMapCity(
                city?.city?.name ?: "",
                city?.state ?: CHECKUPDATES,
                city?.completedCode ?: 0,
                bytesToMegabytes(city?.size),
                OfflineMapCityListEntryBaseCallback(this, city)
            )
        }
        val baseGroup: ExpandableGroup<OfflineMapCity> =
            ExpandableGroup(
                groupName,
                baseCityList as ArrayList<OfflineMapCity>?
            )

        // In layout 1, the group is appended after every province group.
        if (index < 1) {
            translateList[0] = baseGroup
        } else {
            if (baseList.isNotEmpty()) {
                translateList.add(baseGroup)
            }
        }

        // 港澳台
        val hmtOfflineMapEntry = OfflineMapEntry(specialCities[5], hmtList)
        val hmtGroupName = hmtOfflineMapEntry.name
        // Hong Kong/Macau/Taiwan rows get OfflineMapCityListEntryGATCallback.
        val hmtCityList = hmtOfflineMapEntry.cityList?.map { city ->
            OfflineMapCity(
                city?.city?.name ?: "",
                city?.state ?: CHECKUPDATES,
                city?.completedCode ?: 0,
                bytesToMegabytes(city?.size),
                OfflineMapCityListEntryGATCallback(this, city)
            )
        }
        val hmtGroup: ExpandableGroup<OfflineMapCity> =
            ExpandableGroup(
                hmtGroupName,
                hmtCityList as ArrayList<OfflineMapCity>?
            )

        // Same placement rule as the base group, using slot 1.
        if (index < 1) {
            translateList[1] = hmtGroup
        } else {
            if (hmtList.isNotEmpty()) {
                translateList.add(hmtGroup)
            }
        }

        // 追加一个不含城市的分组
        if (index < 1) {
            // The extra group is titled specialCities[2] and has no cities.
            val extraOfflineMapEntry = OfflineMapEntry(specialCities[2], arrayListOf<VMapCity>())
            val extraGroupName = extraOfflineMapEntry.name
            // The source list is empty, so this maps to an empty list and the refresh lambda is
            // attached to no row.
            val extraCityList = extraOfflineMapEntry.cityList?.map { city ->
                OfflineMapCity(
                    city?.city?.name ?: "",
                    city?.state ?: CHECKUPDATES,
                    city?.completedCode ?: 0,
                    bytesToMegabytes(city?.size)
                ) { _, _ ->
                    offlineManager.updateOfflineProvince()
                }
            }
            val extraGroup: ExpandableGroup<OfflineMapCity> =
                ExpandableGroup(extraGroupName, extraCityList as ArrayList<OfflineMapCity>?)

            // Appended last, so in layout 0 it always sits at the final position.
            translateList.add(extraGroup)
        }

        return translateList
    }

    /**
     * 根据索引获取对应分组的名称
     */
    suspend fun filterOfflineMapByPosition(position: Int) =
        offlineProvinces.first()[position]?.title

    /**
     * Converts with 1024 × 1024 bytes per megabyte, so 5,242,880 bytes gives 5.0. A null size
     * gives 0.
     */
    private fun bytesToMegabytes(size: Long?): Float {
        val bytes = size?.toFloat() ?: 0f
        return bytes / (1024f * 1024f)
    }

    companion object {
        private const val TAG = "VCityListViewModel"

        /** Built from the map library's offline manager and the names of the special groups. */
        @JvmField
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The non-null assertion throws if the creation extras lack the Application.
                val application = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!
                VCityListViewModel(
                    MapUtils.getOfflineManager(),
                    application.resources.getStringArray(R.array.offline_map_special_groups).toList()
                )
            }
        }
    }

}
