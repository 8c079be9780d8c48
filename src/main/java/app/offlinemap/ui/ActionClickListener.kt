/*
 * Routes a click by an integer kind code. Kinds 0 and 1 treat the owner as an
 * OfflineCityViewHolder and the data as a nullable OfflineMapCity; any other kind treats them as a
 * LocationEntry and a SheetTitleLocation. Both city kinds share the holder's lastClickTime for a
 * 250 ms tap filter. They show a toast instead of downloading a city that has already finished,
 * and otherwise hand off to the holder's startDownload. Kind 0 also shows a one-time network
 * warning, whose flag is stored in OfflineMapPrefs, and it logs any exception instead of letting
 * it escape.
 */
package app.offlinemap.ui

import android.view.View
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.libmap.com.vivo.libmap.mapview.SUCCESS
import com.vivo.vcodecommon.net.NetworkUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import com.vivo.walkietalkie.biz_find.entry.LocationEntry
import com.vivo.walkietalkie.biz_find.view.SheetTitleLocation
import com.vivo.walkietalkie.biz_setting.offlinemap.OfflineMapPrefs

/**
 * type picks the branch in onClick, and owner and data are cast inside that branch. A mismatched
 * pair therefore throws ClassCastException only at click time.
 */
class ActionClickListener(
    private val type: Int,
    private val owner: Any,
    private val data: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                run {
                    val vh = owner as OfflineCityViewHolder
                    val TAG = vh.TAG
                    try {
                        var curTime = System.currentTimeMillis()
                        // Example: a tap at 1000 ms that follows one at 900 ms is dropped. A tap
                        // at 1250 ms is accepted and becomes the new reference time.
                        if (curTime - vh.lastClickTime < 250L) {
                            return
                        }
                        vh.lastClickTime = curTime
                    } catch (e: Exception) {
                        LogUtils.error(TAG, e.message)
                        return
                    }
                    // This cast allows null. A null city skips the finished check below and is
                    // passed on to startDownload as null.
                    val data = data as OfflineMapCity?
                    val binding = vh.binding

                    try {
                        if (null != data && data.state == SUCCESS) {
                            ToastUtils.showThrottled(
                                binding.root.context, binding.root.resources
                                    .getString(R.string.download_already_finish))
                            return
                        }
                        LogUtils.debug(TAG, "onclick $data")
                        // 获取 SharedPreferences
                        val prefsManager = OfflineMapPrefs(binding.root.context)
                        val sharedPreferences = prefsManager.prefs

                        // Warn once when downloading over mobile data
                        if (sharedPreferences.getBoolean("first_time", true)
                            && NetworkUtils.isAvailable() && !NetworkUtils.isWifi()
                        ) {
                            // Network available but not Wi-Fi, show toast
                            ToastUtils.showToast(binding.root.context,
                                binding.root.context.getString(R.string.mobile_state_toast))

                            // The flag is cleared only when the toast was actually shown. Taps
                            // made while the network condition does not hold leave the warning
                            // armed for later.
                            sharedPreferences.edit().putBoolean("first_time", false).apply()
                        }

                        // This line is reached for any city that has not finished, including null
                        // data. An exception from here or from the prefs access is only logged.
                        vh.startDownload(data)
                    } catch (e: Exception) {
                        LogUtils.error(TAG, e.message)
                    }
                }
            }
            // This kind uses the same tap filter and finished-city check as kind 0. It has no
            // network warning and no catch, so an exception from startDownload propagates out of
            // onClick.
            1 -> {
                run {
                    val vh = owner as OfflineCityViewHolder
                    val curTime = System.currentTimeMillis()
                    if (curTime - vh.lastClickTime < 250L) {
                        return
                    }
                    vh.lastClickTime = curTime
                    val data = data as OfflineMapCity?
                    run {
                        if (null != data && data.state == SUCCESS) {
                            ToastUtils.showThrottled(vh.binding.root.context, vh.binding.root.resources
                                .getString(R.string.download_already_finish))
                            return
                        }
                        vh.startDownload(data)
                    }
                }
            }
            else -> {
                // Any type other than 0 or 1 lands here, including unexpected values.
                // retryLocation runs before needShowSuccess is set to true.
                val entry = owner as LocationEntry
                val location = data as SheetTitleLocation
                entry.retryLocation()
                location.needShowSuccess = true
            }
        }
    }
}
