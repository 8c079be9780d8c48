/*
 * Resolves street addresses for device users' coordinates and stores them, with a status code,
 * through the container's data manager. Each method reads a single snapshot of its flows with
 * first() instead of collecting them. The two lookup methods compare the user's current
 * coordinates with the last stored location change and reuse an address younger than two minutes.
 * Otherwise they call the lazily built geocoder with a radius of 200 and save the result. Most
 * outcomes also record a report event. refreshOwner and observeSos only forward to the data
 * manager.
 */
package com.vivo.walkietalkie.biz_common.container

import android.os.SystemClock
import android.text.TextUtils
import app.eventreport.AppDataReportManager
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.com.vivo.libmap.search.VGeoCoderSearch
import com.vivo.libmap.com.vivo.libmap.search.VRegeocodeAddress
import kotlinx.coroutines.flow.first

/**
 * Keeps no state of its own; every read and write goes through the shared container.
 */
class GeoCodeProviderImpl(
    private val container: AppContainer
) : SosRepository {
    /**
     * Returns without saving when no user exists for deviceid. It also returns without saving when
     * the stored change already has an address for exactly the same coordinates.
     */
    override suspend fun getDeviceUser(deviceid:String) {
        val user = container.dataManager.getUserData(deviceid).first()
        if (user == null) {
            return
        }
        val location = container.dataManager.getLocationChanges(deviceid).first() // 获取一次性数据

        val isConnected = container.systemStateManager.isConnected.first()
        try {
            // When connected and no change is stored, a row with code 0 is saved here and then
            // saved again after geocoding. A stored change with stateCode other than 2 saves
            // nothing before geocoding.
            if (location == null || TextUtils.isEmpty(location.address)) {
                if (!isConnected) {
                    container.dataManager.saveUserLocation(
                        deviceid, user.lat,user.lng,user.locationTime, "", 4
                    )
                    AppDataReportManager.getInstance(container.application).recordGetAd("1","2","2","1")
                    return
                } else {
                    if (location == null) {
                        container.dataManager.saveUserLocation(
                            deviceid, user.lat,user.lng,user.locationTime, "", 0
                        )
                    } else if (location.stateCode == 2) {
                        container.dataManager.saveUserLocation(
                            deviceid, user.lat,user.lng,user.locationTime, "", 5
                        )
                    }
                }
            } else {
                // Coordinates are compared with exact double equality, so any tiny move counts as
                // a new position.
                if (user.lat != location.latitude || user.lng != location.longitude) {
                    // 两分钟内的地址直接沿用
                    if (Math.abs(location.updateTime - SystemClock.elapsedRealtime()) < 120 * 1000) {
                        // For example, with updateTime 500000 and elapsedRealtime 580000 the gap
                        // is 80000 ms, which is under 120000. The stored address is then saved for
                        // the new coordinates without geocoding. abs also accepts an updateTime
                        // that is ahead of the clock.
                        container.dataManager.saveUserLocation(
                            deviceid, user.lat,user.lng,user.locationTime, location.address, 1
                        )
                        if (isConnected) {
                            AppDataReportManager.getInstance(container.application).recordGetAd("1","2","1","")
                        } else {
                            AppDataReportManager.getInstance(container.application).recordGetAd("1","2","2","1")
                        }
                        return
                    }
                    AppDataReportManager.getInstance(container.application).recordGetAd("1","1","1","")
                    if (!isConnected) {
                        container.dataManager.saveUserLocation(
                            deviceid, user.lat,user.lng,user.locationTime, location.address, 4
                        )
                        return
                    }
                } else {
                    return
                }
            }

            // A null result becomes an empty address but is still saved with code 1.
            var resTemp: VRegeocodeAddress? = (container.geoCoderSearchLazy.value as VGeoCoderSearch).getFromLocation(
                user.lat,
                user.lng,
                200f
            )

            val address = resTemp?.address ?: ""

            container.dataManager.saveUserLocation(
                deviceid, user.lat,user.lng,user.locationTime, address, 1
            )
        } catch (e: Exception) {
            // Catches failures from the geocoder and from any save inside the try, then saves an
            // empty address with code 2.
            LogUtils.d("AppContainer", "startQueryAddress error:" + e.message)
            container.dataManager.saveUserLocation(
                deviceid, user.lat,user.lng,user.locationTime, "", 2
            )

            AppDataReportManager.getInstance(container.application).recordGetAd("1","2","2","2")
        }
    }

    /**
     * Does nothing while offline. Each user is handled in its own try, so one failure does not
     * stop the loop.
     */
    override suspend fun getAllUsers() {
        val isConnected = container.systemStateManager.isConnected.first()
        if (!isConnected) {
            return
        }
        // Drops a user when either coordinate equals 1000.0.
        val userList = container.dataManager.getVisibleUsers().first().filter { it.lat != 1000.0 && it.lng != 1000.0 }

        for (user in userList) {
            val oldChange = container.dataManager.getLocationChanges(user.deviceId).first()

            try {
                if (oldChange != null && !TextUtils.isEmpty(oldChange.address)) {
                    if (user.lat == oldChange.latitude && user.lng == oldChange.longitude) {
                        continue
                    }
                    // Uses <= here, while getDeviceUser uses <. A recent address skips the user
                    // without saving the new coordinates.
                    if (Math.abs(oldChange.updateTime - SystemClock.elapsedRealtime()) <= 120 * 1000) {
                        AppDataReportManager.getInstance(container.application).recordGetAd("2","1","1","")
                        continue
                    }
                }

                var resTemp: VRegeocodeAddress? = (container.geoCoderSearchLazy.value as VGeoCoderSearch).getFromLocation(
                    user.lat,
                    user.lng,
                    200f
                )

                val address = resTemp?.address ?: ""

                container.dataManager.saveUserLocation(
                    user.deviceId, user.lat,user.lng,user.locationTime,
                    address, 1
                )

                // The event is recorded only when an earlier address existed.
                if (oldChange != null && !TextUtils.isEmpty(oldChange.address)) {
                    AppDataReportManager.getInstance(container.application).recordGetAd("2","2","1","")
                }
            } catch (e: Exception) {
                LogUtils.d("AppContainer", "startQueryAddress error:" + e.message)
                container.dataManager.saveUserLocation(
                    user.deviceId, user.lat,user.lng,user.locationTime,
                    "", 2
                )
                AppDataReportManager.getInstance(container.application).recordGetAd("2","2","2","2")
            }
        }
    }

    override suspend fun refreshOwner() {
        // Only users with onlineState 1 are passed on; the list may be empty.
        val deviceIds = container.dataManager.getVisibleUsers().first().filter { it.onlineState == 1 }.map { it.deviceId }
        container.dataManager.resetUserLocationTime(deviceIds)
    }

    override suspend fun observeSos(owner: String) {
        // Only deletes the owner's stored location.
        container.dataManager.deleteUserLocation(owner)
    }
}
