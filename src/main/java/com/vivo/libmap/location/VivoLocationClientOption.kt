/*
 * Holds one AMapLocationClientOption and exposes setters that mutate it in place.
 * VivoLocationClient.setLocationOption reads that internal option and passes it to the AMap
 * client. Integer mode codes are translated into AMap location modes.
 */
package com.vivo.libmap.location

import com.amap.api.location.AMapLocationClientOption

class VivoLocationClientOption {

    companion object {
        //高精度
        val LOCATION_MODE_HIGH_ACCURACY = 0

        //节约电量，不启动GPS
        val LOCATION_MODE_BATTERY_SAVE = 1

        //启动手机传感器
        val LOCATION_MODE_DEVICE_SENSOR = 2
    }

    /**
     * Internal, so only this module reads it; every setter writes into this same instance.
     */
    internal val option: AMapLocationClientOption = AMapLocationClientOption()

    fun setLocationMode(mode: Int) {
        // Any value other than 0, 1 or 2 matches no branch and leaves the current mode unchanged.
        when (mode) {
            LOCATION_MODE_HIGH_ACCURACY -> {
                this.option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            }

            LOCATION_MODE_BATTERY_SAVE -> {
                this.option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
            }

            LOCATION_MODE_DEVICE_SENSOR -> {
                this.option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors)
            }


        }
    }

    fun interval(locationInterval: Long) {
        option.setInterval(locationInterval)
    }

    fun setOnceLocation(isOnceLocation: Boolean) {
        option.setOnceLocation(isOnceLocation)
    }

    /**
     * A false value does not survive VivoLocationClient.setLocationOption, which sets it back to
     * true.
     */
    fun setNeedAddress(isNeedAddress: Boolean) {
        option.setNeedAddress(isNeedAddress)
    }
}
