/*
 * Wraps AMap's OfflineMapManager to download offline city maps and forward download, update-check
 * and removal events to offlineListener. It also keeps offlineCities, a StateFlow of downloaded
 * city names, current. That list is re-read on a background coroutine when the manager reports its
 * offline data loaded. With the single-context constructor it is also re-read after each
 * successful download and each removal. getOfflineList and getOfflineProvinceList read the manager
 * synchronously instead.
 */
package com.vivo.libmap.mapview

import android.content.Context

import com.amap.api.maps.offlinemap.OfflineMapManager
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.com.vivo.libmap.entry.OfflineMapEntry
import com.vivo.libmap.com.vivo.libmap.entry.toVMapCity
import com.vivo.libmap.com.vivo.libmap.mapview.VOfflineLoadedListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VivoOfflineManager {

    var offlineListener: VivoOfflineMapDownloadListener? = null
        set
    var loadedListener: VOfflineLoadedListener? = null
        set

    /**
     * Starts empty and is replaced only by updateOfflineCityList; collectors see nothing new until
     * that first runs.
     */
    private val _offlineCities = MutableStateFlow<List<String>>(arrayListOf())
    val offlineCities: StateFlow<List<String>>
        get() = _offlineCities
    private val defaultScope = CoroutineScope(Dispatchers.Default)

    /**
     * 离线地图管理器
     */
    private var mOfflineMapManager: OfflineMapManager? = null

    /**
     * Unlike the two-argument constructor, this listener also refreshes offlineCities after a
     * successful download and after any removal, whether or not it succeeded.
     */
    constructor(context: Context) {
        mOfflineMapManager = OfflineMapManager(context, object : OfflineMapManager.OfflineMapDownloadListener {
            override fun onDownload(status: Int, completeCode: Int, name: String?) {
                offlineListener?.onDownload(status, completeCode, name)
                when (status) {
                    // For example, status 4 (SUCCESS) triggers a refresh, while 0 (LOADING) or 2
                    // (WAITING) are only forwarded.
                    SUCCESS -> {
                        updateOfflineCityList()
                    }
                    else -> {}
                }
            }

            override fun onCheckUpdate(hasNew: Boolean, name: String?) {
                offlineListener?.onCheckUpdate(hasNew, name)
            }

            override fun onRemove(success: Boolean, name: String?, describe: String?) {
                offlineListener?.onRemove(success, name, describe)
                updateOfflineCityList()
            }

        }).apply {
            // The refresh is only launched here, so the new list may be emitted after
            // loadedListener has already received onVerifyComplete.
            setOnOfflineLoadedListener {
                updateOfflineCityList()
                this@VivoOfflineManager.loadedListener?.onVerifyComplete()
            }
        }
    }

    /**
     * Stores offlineListener first. This variant only forwards events and refreshes the city list
     * on the loaded callback alone.
     */
    constructor(context: Context, offlineListener: VivoOfflineMapDownloadListener) {
        this.offlineListener = offlineListener
        mOfflineMapManager = OfflineMapManager(context, object : OfflineMapManager.OfflineMapDownloadListener {
            override fun onDownload(status: Int, completeCode: Int, name: String?) {
                this@VivoOfflineManager.offlineListener?.onDownload(status, completeCode, name)
            }

            override fun onCheckUpdate(hasNew: Boolean, name: String?) {
                this@VivoOfflineManager.offlineListener?.onCheckUpdate(hasNew, name)
            }

            override fun onRemove(success: Boolean, name: String?, describe: String?) {
                this@VivoOfflineManager.offlineListener?.onRemove(success, name, describe)
            }

        }).apply {
            setOnOfflineLoadedListener {
                updateOfflineCityList()
                this@VivoOfflineManager.loadedListener?.onVerifyComplete()
            }
        }
    }

    /**
     * Reads downloadOfflineMapCityList on the Default dispatcher and emits only the city names. If
     * the manager or its list is null, nothing is emitted. An equal list emitted again does not
     * notify collectors, because StateFlow skips equal values.
     */
    private fun updateOfflineCityList() {
        LogUtils.debug(TAG, "updateOfflineCityList ")
        defaultScope.launch {
            mOfflineMapManager?.downloadOfflineMapCityList?.let {
                LogUtils.debug(TAG, "updateOfflineCityList : $it")
                _offlineCities.emit(it.map { it.city })
                LogUtils.debug(TAG, "updateOfflineCityList 22 : $it")
            }
        }
    }

    /**
     * 下载离线地图
     * @param s 城市名称
     */
    fun downloadOfflineMap(s: String?) {
        LogUtils.error(TAG, "downloadOfflineMap s=$s")
        // Surrounding spaces are trimmed, so " Beijing " is requested as "Beijing"; a null name is
        // passed on as null.
        mOfflineMapManager?.downloadByCityName(s?.trim())
    }

    /**
     * 获取已经下载的离线地图城市
     * @return 离线地图城市列表
     */
    fun getOfflineList(): List<String>? {
        // Reads the manager on the calling thread, so the result can differ from offlineCities
        // until the next refresh.
        mOfflineMapManager?.downloadOfflineMapCityList?.let {
            return it.map { it.city }
        }
        return null
    }


    /**
     * Builds one OfflineMapEntry per province, pairing its name with its cities converted by
     * toVMapCity, in the manager's province order.
     */
    fun getOfflineProvinceList(): List<OfflineMapEntry>? {
        mOfflineMapManager?.offlineMapProvinceList?.let {
            val offlineList = arrayListOf<OfflineMapEntry>()
            it.forEach { p ->
                val provinceName = p.provinceName
                val cityList = p.cityList.map { it.toVMapCity() }.toMutableList()
                offlineList.add(OfflineMapEntry(provinceName, cityList))
            }
            return offlineList
        }
        return null
    }

    /**
     * Status codes compared with onDownload's status. Only SUCCESS is acted on here; the rest are
     * left to listeners.
     */
    companion object {
        val TAG = "VivoOfflineManager"
        /***
         * 解压
         */
        val UNZIP = 1
        /***
         * 等待下载
         */
        val WAITING = 2
        /***
         * 下载中
         */
        val LOADING = 0
        /***
         * 暂停
         */
        val PAUSE = 3
        /***
         * 下载完成
         */
        val SUCCESS = 4
        /***
         * 停止下载
         */
        val STOP = 5
        /***
         * 检查新版本
         */
        val CHECKUPDATES = 6
        /***
         * 已是最新版本
         */
        val NEW_VERSION = 7
        /***
         * 出现未知错误
         */
        val ERROR = -1
        /***
         * SDCard不可用
         */
        val EXCEPTION_SDCARD = 103
        /***
         * 网络异常
         */
        val EXCEPTION_NETWORK_LOADING = 101
        /***
         * 高德数据问题
         */
        val EXCEPTION_AMAP = 102
        /**
         * 开始下载失败
         */
        val START_DOWNLOAD_FAILD: Int = 1002
    }

}
