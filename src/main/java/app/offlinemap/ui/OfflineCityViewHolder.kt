/*
 * Shows one offline map city in a row with two buttons: a plain button for status text and a
 * progress button for the download percent. bind compares the incoming city with the one held in
 * city from the previous bind. That comparison decides whether to update the progress and whether
 * to rebuild the button layout, and only then is the new city stored. Taps on either button go
 * through onDownloadClick. That method shares the lastClickTime filter with ActionClickListener
 * and ends in startDownload, which starts MapService and then calls the city's own callback.
 */
package app.offlinemap.ui

import app.util2.ReflectUtils

import android.content.Intent
import android.view.View
import app.dialog.VDialog
import android.util.TypedValue
import com.vivo.libbase.utils.ToastUtils
import com.vivo.vcodecommon.net.NetworkUtils
import com.vivo.walkietalkie.biz_setting.databinding.OfflineMapCityLayoutBinding
import com.vivo.walkietalkie.biz_setting.offlinemap.OfflineMapPrefs
import app.ui.holder.ConstraintViewHolder
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.com.vivo.libmap.mapview.CHECKUPDATES
import com.vivo.libmap.com.vivo.libmap.mapview.EXCEPTION_NETWORK_LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.PAUSE
import com.vivo.libmap.com.vivo.libmap.mapview.SUCCESS
import com.vivo.libmap.com.vivo.libmap.mapview.UNZIP
import com.vivo.libmap.com.vivo.libmap.mapview.WAITING
import com.vivo.walkietalkie.biz_chat.adapter.CityLongClickListener
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineCallBackType
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import com.vivo.walkietalkie.biz_common.service.MapService

class OfflineCityViewHolder(val binding: OfflineMapCityLayoutBinding) : ConstraintViewHolder(binding.constraintRoot) {
    /**
     * Holds the time of the last accepted tap. Both onDownloadClick and ActionClickListener read
     * and write it, so a single 250 ms filter covers both buttons.
     */
    var lastClickTime = 0L
    val TAG = "OfflineCityVH"
    /**
     * Holds the city from this holder's previous bind. After recycling it may belong to a
     * different row; bind compares against it before replacing it.
     */
    var city: OfflineMapCity? = null
    var pendingJob: VDialog? = null

    companion object {
        val DEFAULT_FLAG = 0
    }

    init {
        ReflectUtils.setViewNightMode(0, binding.dividerView)
    }

    fun bind(data: OfflineMapCity?) {
        LogUtils.debug(TAG, "bind : $data")
        with(binding) {
            cityName.text = (data?.name)
            // Example: a size of 12.345 shows as 12.35M.
            citySize.text = String.format("%.2fM", data?.size)

            normalButton.setButtonTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

            if (data != null && data.state == LOADING) {
                var oldName = city?.name
                var newName = data.name
                val progress = data.progress
                // The progress update is skipped only when the same city is rebound with a nonzero
                // progress that is not above the last one. Example: old A at 40 and new A at 30
                // keeps 40%. New A at 50 shows 50% and a bar of 0.5. Progress 0 is always written.
                if (!(newName == oldName && progress != 0 && progress <= city?.progress ?: 0)) {
                    processButton.setText("${progress}%")
                    processButton.setProgress(progress / 100f)
                }
            }

            // The button layout is rebuilt only when the state changes. Rebinding with the same
            // state keeps the texts and visibility set earlier, and a null new state changes
            // nothing here.
            if (city?.state != data?.state) {
                data?.state?.let { state ->

                    if (state == CHECKUPDATES) {
                        normalButton.setText(root.resources.getString(R.string.download_describe))
                        processButton.setVisibility(View.GONE)
                        normalButton.setAlpha(1.0f)
                        normalButton.setVisibility(View.VISIBLE)
                    } else if (state == WAITING) {
                        normalButton.setText(root.resources.getString(R.string.download_waiting))
                        processButton.setVisibility(View.GONE)
                        normalButton.setAlpha(1.0f)
                        normalButton.setVisibility(View.VISIBLE)
                    } else if (state == EXCEPTION_NETWORK_LOADING || state == PAUSE) {
                        processButton.setVisibility(View.GONE)
                        normalButton.setVisibility(View.VISIBLE)

                        normalButton.setText(root.resources
                            .getString(R.string.download_continue))
                    } else if (state == LOADING) {
                        // The progress button is shown only when the plain button was visible.
                        // Otherwise the visibility is left as it was.
                        if (normalButton.visibility == View.VISIBLE) {
                            normalButton.setVisibility(View.GONE)
                            processButton.setVisibility(View.VISIBLE)
                        }
                    } else if (state == UNZIP) {
                        processButton.setVisibility(View.GONE)
                        if (normalButton.visibility != View.VISIBLE) {
                            normalButton.setVisibility(View.VISIBLE)
                        }

                        normalButton.setText(root.resources
                            .getString(R.string.download_unzip_city))
                    } else if (state == SUCCESS) {
                        processButton.setVisibility(View.GONE)
                        if (normalButton.visibility != View.VISIBLE) {
                            normalButton.setVisibility(View.VISIBLE)
                        }

                        normalButton.setText(root.resources
                            .getString(R.string.download_already_finish))
                    } else {
                        // Any other state, including codes not listed above, falls back to the
                        // plain button with the download prompt.
                        processButton.setVisibility(View.GONE)
                        normalButton.setVisibility(View.VISIBLE)

                        normalButton.setText(root.resources
                            .getString(R.string.download_describe))
                    }
                }
            }

            // This assignment must come after the comparisons above, because they need the
            // previous city.
            city = data

            // Each bind replaces both listeners, so a tap acts on this bind's data. The true flag
            // marks the plain button, the only path that gets the network warning.
            normalButton.setOnClickListener { onDownloadClick(data, true) }

            processButton.setOnClickListener { onDownloadClick(data, false) }

            data?.run {
                // Only finished, paused or network-failed cities get the long-press handler. Other
                // states return false, so the press is not consumed.
                if (state == SUCCESS || state == PAUSE
                    || state == EXCEPTION_NETWORK_LOADING
                ) {
                    root.setOnLongClickListener(CityLongClickListener(this@OfflineCityViewHolder,
                        data, this, 1))
                } else {
                    root.setOnLongClickListener { false }
                }
            }
        }
    }

    /**
     * A tap on the row's button (was ActionClickListener kinds 0 and 1): taps closer than 250 ms
     * to the previous one are dropped; a finished city only shows a toast; otherwise the download
     * starts (or pauses/resumes, as the city's callback decides). The normal button also warns once
     * about mobile data and keeps the list alive if the start fails.
     */
    fun onDownloadClick(data: OfflineMapCity?, normal: Boolean) {
        val curTime = System.currentTimeMillis()
        if (curTime - lastClickTime < 250L) {
            return
        }
        lastClickTime = curTime
        if (null != data && data.state == SUCCESS) {
            ToastUtils.showThrottled(binding.root.context, binding.root.resources
                .getString(R.string.download_already_finish))
            return
        }
        // The progress button bypasses the network warning and the try block, so any exception
        // from startDownload reaches the caller.
        if (!normal) {
            startDownload(data)
            return
        }
        try {
            LogUtils.debug(TAG, "onclick $data")
            val sharedPreferences = OfflineMapPrefs(binding.root.context).prefs
            // Warn once when downloading over mobile data
            if (sharedPreferences.getBoolean("first_time", true)
                && NetworkUtils.getNetWorkType() == 0
            ) {
                ToastUtils.showToast(binding.root.context,
                    binding.root.context.getString(R.string.mobile_state_toast))
                sharedPreferences.edit().putBoolean("first_time", false).apply()
            }
            // The download starts whether or not the warning was shown. A failure anywhere in this
            // block is logged, and that tap does nothing further.
            startDownload(data)
        } catch (e: Exception) {
            LogUtils.error(TAG, e.message)
        }
    }

    /**
     * Sends the download request to MapService through the application context, keyed by city
     * name, and then calls the city's own callback with DOWNLOAD. With null data the intent is
     * still sent with a null name, but the callback is skipped.
     */
    fun startDownload(data: OfflineMapCity?) {
        Intent(binding.root.context, MapService::class.java).apply {
            action = "com.vivo.walkie.action.DOWNLOAD_MAP"
            putExtra(android.app.Notification.EXTRA_NOTIFICATION_ID, 0)
            putExtra("offline_map_city_key", data?.name)
            binding.root.context.applicationContext.startService(this)
        }
        data?.name?.let { data.callback(it, OfflineCallBackType.DOWNLOAD) }
    }

}
