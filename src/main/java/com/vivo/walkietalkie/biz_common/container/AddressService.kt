/*
 * Supplies the container's flows for the local user and refreshes that user's stored address.
 * observeStatus merges seven preference and location flows into one UserViewData through
 * parseOwner, and startQueryAddress takes the first value of that flow as its coordinate snapshot.
 * observeState folds permissions, city, connected devices and two preference keys into the
 * SystemState it receives. Every saved or read location record uses the id "-1".
 */
package com.vivo.walkietalkie.biz_common.container

import android.os.SystemClock
import android.text.TextUtils
import android.text.format.DateUtils
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.libmap.utils.DebugUtil
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.DataManager
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.system.SystemState
import com.vivo.walkietalkie.biz_common.system.readBatteryPower
import app.eventreport.AppDataReportManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlin.math.abs

class AddressService(private val container: AppContainer) : ContainerDataSource {

    /**
     * Emits a new UserViewData whenever any of the seven sources changes; combine waits until each
     * source has emitted once, and parseOwner runs on Dispatchers.Default.
     */
    override fun observeStatus(): Flow<Any?> {
        val nickFlow = container.dataManager.getPreference(
            PreferencesKeys.USER_NAME,
            container.deviceName
        )
        val deviceFlow = container.dataManager.getPreference(
            PreferencesKeys.LIST_BODY_CONDITION,
            mutableSetOf<String>()
        )
        val addrFlow = container.dataManager.getPreference(PreferencesKeys.USER_CITY, "")
        val locationFlow = container.locationManager.locationFlow
        val intercomStatusFlow = container.dataManager.getPreference(
            PreferencesKeys.USER_BODY_CONDITION,
            ""
        )
        val deviceStatusFlow = container.dataManager.getPreference(
            PreferencesKeys.USER_STATE,
            -1
        )
        val updateTimeFlow = container.dataManager.getPreference(
            PreferencesKeys.USER_BODY_CONDITION_TIME,
            System.currentTimeMillis()
        )

        // The argument order fixes the indices parseOwner reads: 0 is USER_NAME, 1 USER_CITY, 2
        // location, 3 USER_STATE, 4 the condition set, 5 the condition string, 6 the time.
        return combine(
            nickFlow,
            addrFlow,
            locationFlow,
            deviceStatusFlow,
            deviceFlow,
            intercomStatusFlow,
            updateTimeFlow
        ) { array ->
            parseOwner(array) as Any?
        }.flowOn(Dispatchers.Default)
    }

    /**
     * The permission flow is true only when microphone, Bluetooth and location access are all
     * granted; that single Boolean becomes intercomEnabled.
     */
    override fun observeState(): Flow<Any?> {
        return combine(
            container.systemStateManager.stateFlowView,
            container.permissionManager.state.map { it.hasMicPhoneAccess && it.hasBluetoothAccess && it.hasLocationAccess },
            cityFlow(),
            container.connectedDevices,
            container.preferenceInfoProvider.observeKey(false, "need_download_map"), //是否需要下载地图
            container.preferenceInfoProvider.observeKey(false, "switch_open")
        ) { array ->
            val state = array[0] as SystemState
            val intercomEnabled = array[1] as Boolean
            val cityId = array[2] as String

            // The SystemState received from stateFlowView is changed in place and emitted again,
            // not copied.
            state.intercomEnabled = intercomEnabled
            state.cityId = cityId
            state.deviceConnectedSet = array[3] as MutableSet<Int>
            state.needDownloadMap = array[4] as Boolean
            state.showSwitchDialog = array[5] as Boolean
            state as Any?
        }
    }

    override fun observeDevices(): Flow<Any?> {
        return container.dataManager.getPreference(PreferencesKeys.USER_CONNECTED, 0)
    }

    override fun observeLocation(): Flow<Any?> {
        return container.locationManager.locationFlow
    }

    /**
     * Adds one code to the current connected-device set and publishes the result as a new set, so
     * a code already present is not duplicated.
     */
    override suspend fun fetchItem(feature: Int) {
        val featureList = ArrayList<Any>()
        val connectedDevices = container.connectedDevices.value
        featureList.addAll(connectedDevices)

        // Any code above 100 is stored as 9: fetchItem(150) adds 9, fetchItem(7) adds 7.
        if (feature > 100) {
            featureList.add(9)
        } else {
            featureList.add(feature)
        }
        LogUtils.debug("AppContainer", "closeFeature code:$feature feature:$featureList")
        container.connectedDevices.emit(featureList.toMutableSet())

        //需要更新下载地图状态
        if (feature == 7) {
            // Only code 7 sets need_download_map, which observeState then reports as
            // needDownloadMap.
            container.preferenceInfoProvider.saveValue("need_download_map", true)
        }
    }

    /**
     * Does nothing when the wrapped Location is null; otherwise forceUpdate is set on the location
     * manager before onLocationChanged is called.
     */
    override suspend fun updateLocation(location: VivoMapLocation) {
        val locationManager = container.locationManager
        if (location != null) {
            val androidLocation = location.location
            if (androidLocation != null) {
                locationManager.needsRefresh = location.forceUpdate
                locationManager.onLocationChanged(androidLocation)
            }
        }
    }

    /**
     * Builds the local user's UserViewData, with id "-1", from the array observeStatus combines. A
     * missing location becomes latitude and longitude 1000.0 and time 0.
     */
    private suspend fun parseOwner(parameters: Array<*>): UserViewData {
        val productName = parameters[0] as String
        val nickName = parameters[1] as String
        val location = parameters[2] as VivoMapLocation?
        val deviceStatus = parameters[3] as Int
        val connectedDevices = parameters[4] as MutableSet<String>
        val intercomStatus = parameters[5] as String
        val updateTime = parameters[6] as Long
        // When the state int is 1 the condition string is used as is; otherwise each set entry is
        // an index into bodyConditions, quoted and joined, so {"0","2"} over [A,B,C] gives
        // "A"、"C", and a non-numeric or out-of-range entry gives "".
        val state = if (deviceStatus != 1) {
            if (connectedDevices.isEmpty()) {
                ""
            } else {
                connectedDevices.joinToString(transform = {
                    // Each entry is the index of a chosen body condition in the current locale.
                    val name: String = container.bodyConditions.value.getOrNull(it.toIntOrNull() ?: -1) ?: ""
                    "\"$name\""
                }, separator = "、")
            }
        } else {
            intercomStatus
        }
        // Bluetooth status is read at each emission, not observed, so its changes alone trigger no
        // new value.
        val device = BluetoothSdkManager.getInstance(container.application).deviceInfo
        val deviceIntercomStatus = device.intercomStatus
        val connectorStatus = device.connectStatus

        return UserViewData(
            "-1",
            productName,
            deviceStatus,
            0,
            location?.latitude ?: 1000.0,
            location?.longitude ?: 1000.0,
            location?.time ?: 0L,
            0,
            0,
            state,
            container.systemStateManager.readBatteryPower(),
            updateTime,
            0,
            deviceIntercomStatus,
            0,
            false,
            0L,
            0,
            connectorStatus,
            1,
            1,
            0,
            0L,
            "",
            updateTime
        )
    }

    fun ownerFlow(): Flow<Any?> {
        return container.dataManager.getLocationChanges("-1")
    }

    fun cityFlow(): Flow<Any?> {
        val cityFlow = container.preferenceInfoProvider.observeKey("", "user_city")
        return cityFlow.map {
            it
        }
    }

    suspend fun clearOwner() {
        container.dataManager.deleteUserLocation("-1")
    }

    /**
     * Decides whether the local user's address comes from the cached record, needs geocoding, or
     * is saved without one, and reports each outcome through recordGetAd.
     */
    suspend fun startQueryAddress() {
        LogUtils.debug("AppContainer", "startQueryAddress debug: ${DebugUtil.getCallers(20)}")
        // These reads sit outside the try, so a failure here propagates to the caller instead of
        // saving status 2.
        val oldDevice = observeStatus().first() as UserViewData
        val dataManager = container.dataManager
        val location = dataManager.getLocationChanges("-1").first() as LocationChangeInfo?
        
        val networkAvailable = container.systemStateManager.isConnected.first()

        try {
            // 优先检查缓存
            if (location != null && !TextUtils.isEmpty(location.address)) {
                // With a cached address and unchanged coordinates nothing is saved or reported;
                // the return below still skips the uncached branch.
                if (oldDevice.lat != location.latitude || oldDevice.lng != location.longitude) {
                    // Age is the absolute gap between the record's updateTime and
                    // SystemClock.elapsedRealtime; a gap of 90,000 ms is below 120,000 ms, so the
                    // cached address is reused with the new coordinates.
                    val updateTime = abs(location.updateTime - SystemClock.elapsedRealtime())
                    if (updateTime < 2 * DateUtils.MINUTE_IN_MILLIS) {
                        // 缓存在2分钟内，使用缓存数据
                        container.dataManager.saveUserLocation(
                            "-1", oldDevice.lat, oldDevice.lng,
                            oldDevice.locationTime, location.address, 1
                        )
                        AppDataReportManager.getInstance(container.application)
                            .recordGetAd("2", "2",
                                if (networkAvailable) "1" else "2",
                                if (networkAvailable) "" else "1")
                    } else {
                        // 执行正常查询逻辑
                        AppDataReportManager.getInstance(container.application).recordGetAd("2", "1", "1", "")
                        // Offline, the stale cached address is kept with status 4 rather than left
                        // empty.
                        if (!networkAvailable) {
                            container.dataManager.saveUserLocation(
                                "-1", oldDevice.lat, oldDevice.lng, oldDevice.locationTime, location.address, 4
                            )
                        } else {
                            geocodeLocation(oldDevice, dataManager)
                        }
                    }
                }
                return
            }
            
            // 无缓存的情况：按需查询
            if (networkAvailable) {
                // 有网络时：先保存原始坐标显示，然后进行地理编码
                container.dataManager.saveUserLocation(
                    "-1", oldDevice.lat, oldDevice.lng,
                    oldDevice.locationTime, "", 0
                )
                // The coordinates were already saved with an empty address and status 0;
                // geocodeLocation then overwrites that record.
                geocodeLocation(oldDevice, dataManager)
            } else {
                // 无网络：保存原始坐标
                container.dataManager.saveUserLocation(
                    "-1", oldDevice.lat, oldDevice.lng,
                    oldDevice.locationTime, "", 4
                )
                AppDataReportManager.getInstance(container.application)
                    .recordGetAd("2", "2", "2", "1")
            }
            
        } catch (e: Exception){
            // 异常处理：保存原始经纬度
            LogUtils.error("AppContainer", "startQueryAddress error:" + e.message)
            // Any exception inside the try, including from geocodeLocation, stores the snapshot
            // coordinates with an empty address and status 2.
            dataManager.saveUserLocation(
                "-1", oldDevice.lat, oldDevice.lng,
                oldDevice.locationTime, "", 2
            )
            AppDataReportManager.getInstance(container.application).recordGetAd("2", "2", "2", "2")
        }
    }

    /**
     * Looks up an address near the snapshot coordinates with the 200.0f argument and saves it with
     * status 1; a null result is saved as an empty address, still status 1.
     */
    private suspend fun geocodeLocation(oldDevice: UserViewData, dataManager: DataManager) {
        val address = container
            .getGeoCoderSearch().value
            .getFromLocation(oldDevice.lat, oldDevice.lng, 200.0f)?.address ?: ""

        dataManager.saveUserLocation(
            "-1", oldDevice.lat, oldDevice.lng,
            oldDevice.locationTime, address, 1
        )
    }
}
