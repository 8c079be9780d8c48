/*
 * Runs system-state setup and refresh work on a pool thread, with taskKind choosing how target is
 * cast. Kind 0 initialises a SystemStateManager in a fixed order: power, the atomic switch, the
 * optional assistant-scene observer, the connected Bluetooth device, the Bluetooth reboot flag,
 * the Bluetooth LE tx-power settings observer, and then map enablement. Kind 1 only re-reads the
 * atomic switch. Any other kind fills ViewFinder's static fields with system services taken from
 * BaseApplication. Both observers are stored on the manager, so a repeated kind-0 run does not
 * register them twice.
 */
package com.vivo.walkietalkie.biz_common.system

import android.app.ActivityManager
import android.app.AlarmManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.PowerManager
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import app.util.ViewFinder
import kotlinx.coroutines.runBlocking

/**
 * 系统状态相关的后台任务
 *
 * taskKind：
 * - 0：SystemStateManager 初始化（注册 content observer、刷新各项状态）
 * - 1：刷新原子开关状态
 * - 其他：缓存 BaseApplication 的各项系统服务
 */
internal class SystemStateTask(
    private val taskKind: Int,
    private val target: Any,
) : Runnable {

    override fun run() {
        when (taskKind) {
            0 -> {
                val manager = target as SystemStateManager
                // runBlocking makes the power read finish before the atomic switch and the steps
                // after it run.
                runBlocking { manager.initRealPower() }
                manager.initAtomicSwitch()
                // 注册 switchstateprovider 的场景状态 content observer
                if (manager.observerJob == null) {
                    try {
                        val packageManager = manager.app.packageManager
                        val resolveInfo = packageManager.resolveContentProvider(
                            "com.vivo.assistant.switchstateprovider", 0
                        )
                        // resolveContentProvider gives null when no provider holds that authority,
                        // and registration is then skipped.
                        if (resolveInfo != null) {
                            LogUtils.d("SystemStateManager", "Provider com.vivo.assistant.switchstateprovider found, starting observer registration.")
                            // observerJob is set before registering, so if registerContentObserver
                            // throws, the catch only logs and a later kind-0 run does not retry.
                            manager.observerJob =
                                SystemStateObserver(manager, 0)
                            val scene =
                                "content://com.vivo.assistant.switchstateprovider/switchstate/coreNt/scene"
                            // notifyForDescendants is true, so changes to URIs under the scene
                            // path also reach the observer.
                            manager.app.contentResolver.registerContentObserver(
                                Uri.parse(scene), true, manager.observerJob!!
                            )
                        } else {
                            LogUtils.d("SystemStateManager", "Provider com.vivo.assistant.switchstateprovider not found, skipping observer registration.")
                        }
                    } catch (e: Exception) {
                        LogUtils.error("SystemStateManager", "Error during observer setup: $e")
                    }
                }
                manager.changeConnectedBluetooth()
                runBlocking { manager.initBluetoothRebootFlag() }
                // Unlike the scene observer, this registration sits outside any try, so a failure
                // propagates out of run.
                if (manager.collectJob == null) {
                    manager.collectJob =
                        SystemStateObserver(manager, 1)
                    manager.app.contentResolver.registerContentObserver(
                        Settings.Global.getUriFor(manager.bluetoothLeTxPowerKey), true,
                        manager.collectJob!!
                    )
                }
                manager.initMapEnable()
            }

            1 -> {
                val manager = target as SystemStateManager
                manager.initAtomicSwitch()
            }

            else -> {
                // getSystemService may return null, and the nullable casts keep that null instead
                // of throwing.
                val baseApplication = target as BaseApplication
                ViewFinder.accessibilityManager =
                    baseApplication.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
                ViewFinder.bluetoothManager =
                    baseApplication.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
                ViewFinder.locationManager =
                    baseApplication.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                ViewFinder.batteryManager =
                    baseApplication.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
                ViewFinder.connectivityManager =
                    baseApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ViewFinder.wifiManager =
                    baseApplication.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                ViewFinder.packageManager = baseApplication.packageManager
                ViewFinder.alarmManager =
                    baseApplication.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                ViewFinder.powerManager =
                    baseApplication.getSystemService(Context.POWER_SERVICE) as PowerManager?
                ViewFinder.activityManager =
                    baseApplication.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            }
        }
    }
}
