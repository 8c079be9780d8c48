/*
 * Inflates the status row layout into itself and exposes its SOS icon, battery view and Bluetooth
 * icon as plain Java fields, so callers set each view's state directly.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.views.BatteryView

/**
 * 文件说明：设备状态组件
 * ▪ SOS ✧ 电池 ✧ 蓝牙
 */
class DeviceStatusView : LinearLayout {
    /** The three status views; the device lists (AllDeviceAdapter) set them per row. */
    @JvmField val sosIcon : ImageView
    @JvmField val batteryView: BatteryView

    @JvmField val bluetoothIcon : ImageView

    /**
     * The lookups run right after inflation with attachToRoot true, so all three ids must exist in
     * layout_device_status.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet){
        LayoutInflater.from(context).inflate(R.layout.layout_device_status, this, true)
        sosIcon = findViewById(R.id.device_status_sos)
        batteryView = findViewById(R.id.device_status_battery)
        bluetoothIcon = findViewById(R.id.device_status_bluetooth)
    }

}
