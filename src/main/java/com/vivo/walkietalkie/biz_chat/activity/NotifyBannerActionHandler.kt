/*
 * Maps a notify-banner button code to an action through the NotifyBannerHost that the screen
 * implements, so one handler can serve any screen that implements it. Codes 2 to 4 open location
 * or request permissions. Codes 5 to 7 launch outside screens, and 5 and 7 also file a report.
 * Codes 9, 109, 209, 309 and 409 launch a check on the host's scope on Dispatchers.IO and show a
 * toast based on whether the intercom session is still connected. Code 8 and any unlisted code do
 * nothing.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.eventreport.AppDataReportManager
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.container.BluetoothManagerApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The screen that shows the notify banner (IntercomPanelActivity, DiscoverFragment): what the
 * banner's buttons use from it.
 */
internal interface NotifyBannerHost {
    /** The screen's context: permission checks and the toasts' texts. */
    fun bannerContext(): Context
    /** The screen's view model scope, where the low-speed checks run. */
    fun bannerScope(): CoroutineScope
    /**
     * Invoked for banner code 2 with no checks of its own here; the host decides how location is
     * opened.
     */
    fun openLocation()
    /**
     * Receives the code of the banner to close; this handler passes 7 after handing off the
     * offline map intent.
     */
    fun closeBanner(code: Int)
    /**
     * Its isConnected flag is read from IO coroutines for codes 9, 109, 209, 309 and 409.
     */
    fun intercomSession(): BluetoothManagerApi
    /** Asks for [permissions]: a settings dialog for those refused for good, else the system prompt. */
    fun requestBannerPermissions(permissions: Array<String>)
    /**
     * Receives the assistant guide, wireless settings and offline map intents built by the
     * handler.
     */
    fun startActivity(intent: Intent)
    /**
     * Called from coroutines running on Dispatchers.IO, not directly from the click.
     */
    fun showToast(s: String)
}

/**
 * 文件：NotifyBannerActionHandler.kt
 * 描述：通知横幅按钮点击处理。
 */
internal class NotifyBannerActionHandler(private val outer: NotifyBannerHost) : (Int) -> Unit {
    /**
     * Each branch tests action for equality; a code matched by no branch, including 8, falls
     * through without effect.
     */
    override fun invoke(action: Int) {
        if (action == 2) {
            outer.openLocation()
        } else if (action == 3) {
            // Background location is requested only
            // once fine and coarse are both held, since the platform refuses a background request
            // without foreground access.
            if (ContextCompat.checkSelfPermission(outer.bannerContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(outer.bannerContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Example: if fine is granted but coarse is refused, both are still requested
                // together, and background location waits for a later tap.
                outer.requestBannerPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            } else {
                outer.requestBannerPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
            }
        } else if (action == 4) {
            outer.requestBannerPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        } else if (action == 5) {
            // The report is sent before the assistant guide intent is started.
            AppDataReportManager.getInstance(outer.bannerContext().applicationContext).reportAtomicNotify("2")
            val intent = Intent()
            // NEW_TASK lets the activity start in its own task, which Android requires when the
            // starting context is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = Uri.parse("assistant://vivo.com/guide?to=atomicnotificationsetting&from=&scene=WALKIETALKIE")
            outer.startActivity(intent)
        } else if (action == 6) {
            val settingsIntent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            outer.startActivity(settingsIntent)
        } else if (action == 8) {
            // 8 无需处理
        } else if (action == 7) {
            AppDataReportManager.getInstance(outer.bannerContext().applicationContext).reportDownloadMap("2")
            outer.startActivity(MapUtils.goOfflineMapManager())
            // The banner is closed with its own code 7 only after the map manager intent has been
            // handed to startActivity.
            outer.closeBanner(7)
        } else if (action == 9 || action == 109) {
            // Codes 9 and 109 show a toast only when the session is disconnected; a connected
            // session shows nothing, unlike 209, 309 and 409.
            outer.bannerScope().launch(Dispatchers.IO) {
                // A null application context ends the coroutine without any toast.
                val hotspotContext = outer.bannerContext().applicationContext ?: return@launch
                if (!outer.intercomSession().isConnected) {
                    outer.showToast(hotspotContext.getString(R.string.recover_high_speed_error))
                }
            }
        } else if (action == 209) {
            // Code 209 always shows a toast: the recovery error when disconnected, otherwise the
            // wifi_ap_has_closed string.
            outer.bannerScope().launch(Dispatchers.IO) {
                val wifiContext = outer.bannerContext().applicationContext ?: return@launch
                if (!outer.intercomSession().isConnected) {
                    outer.showToast(wifiContext.getString(R.string.recover_high_speed_error))
                } else {
                    outer.showToast(wifiContext.getString(R.string.wifi_ap_has_closed))
                }
            }
        } else if (action == 309) {
            // Same pattern as 209, but the connected case shows bluetooth_device_has_closed.
            outer.bannerScope().launch(Dispatchers.IO) {
                val btContext = outer.bannerContext().applicationContext ?: return@launch
                if (!outer.intercomSession().isConnected) {
                    outer.showToast(btContext.getString(R.string.recover_high_speed_error))
                } else {
                    outer.showToast(btContext.getString(R.string.bluetooth_device_has_closed))
                }
            }
        } else if (action == 409) {
            // Same pattern again; the connected case shows bluetooth_device_and_wifiap_has_closed.
            outer.bannerScope().launch(Dispatchers.IO) {
                val bothContext = outer.bannerContext().applicationContext ?: return@launch
                if (!outer.intercomSession().isConnected) {
                    outer.showToast(bothContext.getString(R.string.recover_high_speed_error))
                } else {
                    outer.showToast(bothContext.getString(R.string.bluetooth_device_and_wifiap_has_closed))
                }
            }
        }
    }
}
