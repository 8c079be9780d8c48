/*
 * Wraps the AMap OfflineMapManager so screens can observe offline map data as StateFlows of
 * provinces, downloaded or in-progress cities, and search matches. Download, remove, update-check
 * and offline-loaded callbacks from the SDK call updateOfflineProvince. That method rebuilds the
 * flows on a background coroutine and then re-runs the last search. Each rebuild goes through
 * updateStateSync, which runs rebuilds one at a time. A set of downloading city names is changed
 * both by the public download and remove calls and by download status callbacks.
 */
package com.vivo.libmap.com.vivo.libmap.mapview

import android.content.Context

import com.amap.api.maps.offlinemap.OfflineMapManager
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.libmap.R
import com.vivo.libmap.com.vivo.libmap.entry.VMapCity
import com.vivo.libmap.com.vivo.libmap.entry.VMapProvince
import com.vivo.libmap.com.vivo.libmap.entry.toVMapCity
import com.vivo.libmap.com.vivo.libmap.entry.toVMapProvince
import com.vivo.libmap.mapview.VivoOfflineMapDownloadListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class VOfflineManager(val context: Context) {

    private val TAG = "VOfflineManager"
    private var _loadedListener: VOfflineLoadedListener? = null
    private val _offlineProvinces = MutableStateFlow<List<VMapProvince>>(mutableListOf())
    private val _offlineHasDownloadedCities = MutableStateFlow<List<VMapCity>>(mutableListOf())
    /**
     * Null means no search is active (null or empty key), while an empty list means a key was
     * given but nothing matched.
     */
    private val _offlineCities = MutableStateFlow<List<VMapCity>?>(mutableListOf())
    private val defaultScope = CoroutineScope(Dispatchers.Default)
    val offlineProvinces: StateFlow<List<VMapProvince>> =
        _offlineProvinces                           //全部的省份
    val offlineCities: StateFlow<List<VMapCity>?> =
        _offlineCities                       //搜索匹配的市
    val offlineDownloadedCities: StateFlow<List<VMapCity>> =
        _offlineHasDownloadedCities    //已下载或下载中的市

    private val _matchBySearch = MutableStateFlow(-1)
    private var _hasAlreadDownloaded: List<VMapCity>? = null
    private var _callback: VivoOfflineMapDownloadListener? = null
    /**
     * A set, so repeated LOADING callbacks for one city keep a single entry; entries are added on
     * LOADING or downloadCity and removed on SUCCESS or removeByName.
     */
    private var _downloadingCities: MutableSet<String> = mutableSetOf()
    private var _searchKey: String? = null

    val matchBySearch: StateFlow<Int>
        get() = _matchBySearch

    var callback: VivoOfflineMapDownloadListener?
        get() = _callback
        set(value) {
            _callback = value
        }

    var loadedListener: VOfflineLoadedListener?
        get() = _loadedListener
        set(value) {
            _loadedListener = value
        }

    /**
     * Returns a copy of the set, so later additions or removals do not change a list a caller
     * already holds.
     */
    val downloadingCities: List<String>?
        get() = _downloadingCities?.toList()

    private val _allCities = mutableListOf<VMapCity>()


    /**
     * The SDK manager is built while this object is constructed, so its listener is wired before
     * any public method can start a download.
     */
    private val _offlineManager: OfflineMapManager = OfflineMapManager(
        context,
        object : OfflineMapManager.OfflineMapDownloadListener {
            override fun onDownload(status: Int, completeCode: Int, downName: String?) {
                // The refresh only launches a coroutine and returns, so the forwarded callback can
                // run before the flows hold the new state.
                updateOfflineProvince()
                _callback?.onDownload(status, completeCode, downName)
                LogUtils.debug(
                    TAG,
                    "onDownload  : status = $status" + ",completeCode = $completeCode" + ",name = $downName"
                )
                if (status == LOADING) {
                    LogUtils.debug(TAG, "onDownload  : LOADING ")
                    downName?.let { it ->
                        _downloadingCities.add(it)
                    }
                } else if (status == SUCCESS) {
                    ToastUtils.showToast(
                        context,
                        context.getString(R.string.offline_download_success, downName)
                    )
                    _downloadingCities.remove(downName)
                } else if (status === START_DOWNLOAD_FAILD) {
                    // The message is looked up by resource name through getStringEx, so if the
                    // name does not resolve, the toast text is empty.
                    ToastUtils.showToast(context, getStringEx("download_map_notify_fail" , downName))
                }
            }

            override fun onRemove(status: Boolean, downName: String?, error_msg: String?) {
                // Only a successful removal changes the lists, so a failed one skips the refresh
                // but is still forwarded.
                if (status == true) {
                    updateOfflineProvince()
                }
                _callback?.onRemove(status, downName, error_msg)
            }

            override fun onCheckUpdate(onNeedUpdate: Boolean, downName: String?) {
                if (onNeedUpdate == true) {
                    updateOfflineProvince()
                }
                _callback?.onCheckUpdate(onNeedUpdate, downName)
            }
        }).apply {
        // Runs when the SDK finishes loading its offline data; the flows are refreshed before the
        // outside listener is told.
        setOnOfflineLoadedListener {
            LogUtils.debug(TAG, "onVerifyComplete")
            updateOfflineProvince()
            _loadedListener?.onVerifyComplete()
        }
    }

    /**
     * Gets the localized string for the specify key.
     *
     * @param stringId name of the string resource
     * @param cityName optional format argument
     * @return localized string, or an empty string if it can't be resolved
     */
    fun getStringEx(stringId: String, cityName: String? = null): String {
        return try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws, which the
            // catch turns into an empty string.
            val cityResourcesId = context.resources.getIdentifier(
                stringId, "string",
                context.packageName
            )
            // With a city name, the name fills the format argument of the string; without one, the
            // raw string is returned.
            val responseString = cityName?.let { context.getString(cityResourcesId, it) } ?: kotlin.run { context.getString(cityResourcesId) }
            responseString
        } catch (e: Exception) {
            ""
        }

    }


    fun getOfflineList(): List<String>? {
        // Null if the SDK returns no list; otherwise one city name per downloaded entry.
        return _offlineManager.downloadOfflineMapCityList?.map { it.city }
    }

    fun pause() {
        _offlineManager.pause()
    }

    fun pauseByName(name: String) {
        _offlineManager.pauseByName(name)
    }

    fun removeByName(name: String) {
        _offlineManager.remove(name)
        // The name leaves the tracking set at once, without waiting for the onRemove callback.
        _downloadingCities?.remove(name)
    }

    fun downloadCity(city: String) {
        _offlineManager.downloadByCityName(city)
        // Tracked right away, before the SDK reports any LOADING status for this city.
        _downloadingCities?.add(city)
    }


    // Runs state updates one at a time, blocking on the downloaded-cities flow as lock
    private fun updateStateSync(listener: suspend () -> Unit) {
            // Each launched update blocks its worker thread inside the lock until its suspend
            // block ends, so emissions from two updates never interleave.
            synchronized(_offlineHasDownloadedCities) {
                runBlocking {
                    listener.invoke()
                }
            }
    }

    private fun updateSearchListByKey(key: String?) {
        defaultScope.launch {
            updateStateSync {
                key?.takeIf { it.isNotEmpty() }?.let { s ->
                    //如果不为空，进行匹配
                    val matchedArray = mutableListOf<VMapCity>()
                    // Searches every city the SDK knows, not only downloaded ones.
                    val mergeCities =
                        _offlineManager.offlineMapCityList.map { it.toVMapCity() }
                    for (m in mergeCities) {
                        // Case-sensitive substring test on name, pinYin or jianPin; a null field
                        // never matches.
                        if (m.city.name?.contains(s) == true || m.city.pinYin?.contains(s) == true || m.city.jianPin?.contains(
                                s
                            ) == true
                        ) {
                            matchedArray.add(m)
                        }
                    }
                    _offlineCities.emit(matchedArray)
                } ?: run {
                    _offlineCities.emit(null)
                }
            }
        }
    }

    fun updateOfflineProvince() {
        LogUtils.debug(TAG, "updateOfflineProvince")
        defaultScope.launch {
            updateStateSync {
                // Keeps cities that are done, loading, paused, unzipping, waiting, or in the
                // network or AMap exception state; every other state is dropped before conversion.
                _offlineHasDownloadedCities.emit(_offlineManager.offlineMapCityList.mapNotNull {
                    if (it.state == SUCCESS || it.state == LOADING || it.state == PAUSE || it.state == UNZIP || it.state == WAITING
                        || it.state == EXCEPTION_NETWORK_LOADING
                        || it.state == EXCEPTION_AMP
                    ) {
                        it
                    } else {
                        null
                    }
                }.map { it.toVMapCity() })
                // Provinces are emitted in the same locked block right after the city list, so
                // observers see both updates together.
                _offlineProvinces.emit(_offlineManager.offlineMapProvinceList.map { it.toVMapProvince() })
            }
        }
        // The search refresh is a separate coroutine, so it may run before or after the update
        // above, though never at the same time.
        updateSearchListByKey(_searchKey)
    }

    fun searchCities(key: String?) {
        // The key is stored so that later SDK-driven refreshes re-run this same search.
        _searchKey = key
        updateSearchListByKey(key)
    }


}
