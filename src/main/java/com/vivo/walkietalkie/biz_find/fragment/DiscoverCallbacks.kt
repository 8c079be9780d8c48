/*
 * Collects many listener and callback interfaces for DiscoverFragment into one class. The mode
 * given at construction picks the branch where one interface serves more than one use. Activity
 * results arrive through onActivityResult: mode 4 reopens the help list sheet after an OK result.
 * Any other mode treats the result as a permission map, merges it into the fragment's
 * deviceStateMap, and then re-requests, shows a permission dialog or passes the merged map on.
 * Sheet callbacks move the map's margins with the sheet and toggle the notify banner, and close or
 * hide events restore the device list or drop a sheet's observer.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.app.Activity
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.ToolbarMenuClickListener
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.torviria.widget.sheet.VBottomSheet
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.ui.HelpSheetListener
import com.vivo.walkietalkie.biz_common.ui.HelpSheetObserver
import com.vivo.walkietalkie.biz_common.ui.OnSheetItemClickListener
import com.vivo.walkietalkie.biz_common.ui.SearchHost
import com.vivo.walkietalkie.biz_common.ui.UiCallback
import zenratec.UpdateDataListener
import listeners.MessageReadListener
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.route.DensityUtils
import android.view.MenuItem
import app.dialog.Dismissible

// A permission result is read only (a cancelled request gives an empty, read-only map).
private typealias Holder = Map<String, Boolean>

/**
 * Keeps no state of its own beyond the fragment and mode; every callback reads and writes the
 * fragment's fields, and mode is read only by onActivityResult.
 */
class DiscoverCallbacks(private val fragment: DiscoverFragment, private val mode: Int) : HelpSheetObserver,
    SearchHost,
    ToolbarMenuClickListener,
    HelpSheetListener,
    ActivityResultCallback<Any?>,
    OnSheetItemClickListener,
    UiCallback,
    Dismissible,
    UpdateDataListener,
    MessageReadListener {
    // The cast depends on mode: with mode 4 the result must be an ActivityResult, and with any
    // other mode a permission map, or the cast throws ClassCastException.
    override fun onActivityResult(it: Any?) {
        when (mode) {
            4 -> HelpResult(it as ActivityResult)
            else -> PermissionsResult(it as Holder)
        }
    }

    private fun HelpResult(it: ActivityResult){
        if (it.resultCode == Activity.RESULT_OK) {
            // Requires the view binding to exist when the result arrives, since it is asserted
            // non-null.
            fragment.showSheet(fragment.binding!!.helpListSheet, null)
        }
    }

    private fun  PermissionsResult(
        it: Holder,
    ) {

        val permissionMap = it
        val TAG = fragment.logTag2

        // An empty map ends the handling here, leaving deviceStateMap, isRequestingPermission and
        // the view model untouched.
        if (permissionMap.isEmpty()) {
            LogUtils.debug(TAG, "Permissions result is empty")
            return
        }

        // Merges into the fragment's accumulated map, so grants from earlier requests stay in
        // result; a key seen again is overwritten by the newer value.
        fragment.deviceStateMap.putAll(permissionMap)
        val result = fragment.deviceStateMap
        // A result without RECORD_AUDIO only launches a second request for RECORD_AUDIO and
        // POST_NOTIFICATIONS, so the merged map is reported onward only from a result that
        // includes RECORD_AUDIO.
        if (!permissionMap.containsKey("android.permission.RECORD_AUDIO")) {
            LogUtils.debug(
                TAG,
                "requestPermissionLauncher launch RECORD_AUDIO"
            )
            fragment.requestPermissionLauncher.launch(arrayOf("android.permission.RECORD_AUDIO", "android.permission.POST_NOTIFICATIONS"))
        } else {
            val permissionManager =
                (fragment.requireActivity().application as BaseApplication).appContainer.permissionManager
            // The permission manager receives the whole merged map, not just this result.
            permissionManager.onPermissionsResult(result)
            val deniedList = ArrayList<String>()
            val entrySet = result.entries

            // A permission counts as denied only when it is false and either no rationale would be
            // shown or it is BLUETOOTH_CONNECT, which is listed whenever false; POST_NOTIFICATIONS
            // never enters the list. E.g. {BLUETOOTH_CONNECT=false, POST_NOTIFICATIONS=false,
            // CAMERA=true} gives [BLUETOOTH_CONNECT].
            entrySet.forEach { (key, value) ->
                if (!value && (!fragment.shouldShowRequestPermissionRationale(key) || key == "android.permission.BLUETOOTH_CONNECT")) {
                    if (key != "android.permission.POST_NOTIFICATIONS") {
                        deniedList.add(key)
                    }
                }
            }
            // Dialogs appear only on the first load or when BLUETOOTH_CONNECT is denied;
            // isFirstLoad is cleared afterwards, so later results without a Bluetooth denial skip
            // this block.
            if (fragment.viewModel.isFirstLoad || deniedList.contains("android.permission.BLUETOOTH_CONNECT")) {
                if (!deniedList.isEmpty()) {
                    // The dialog needs a BaseActivity host; under any other activity no dialog is
                    // shown.
                    val baseActivity = if (fragment.activity is BaseActivity) fragment.activity as? BaseActivity else null
                    if (baseActivity != null) {
                        baseActivity.showPermissionDialog(deniedList.toTypedArray())
                    }
                } else {
                    // With nothing denied, background location is asked for separately through the
                    // same dialog, and only if it is not yet granted.
                    val baseActivity = if (fragment.activity is BaseActivity) fragment.activity as? BaseActivity else null
                    if (baseActivity != null && ContextCompat.checkSelfPermission(baseActivity, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        baseActivity.showPermissionDialog(
                            arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION")
                        )
                    }
                }
                fragment.viewModel.isFirstLoad = false
            }
            // The fragment gets the merged map on every path through this branch;
            // isRequestingPermission is cleared only here, not on the empty or re-request paths.
            fragment.onPermissionsResult(result)
            fragment.isRequestingPermission = false
        }
    }

    // Bluetooth is opened only once BLUETOOTH_CONNECT is granted; otherwise the permission is
    // requested and the view model is not called.
    override fun onDone() {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissionLauncher.launch(arrayOf("android.permission.BLUETOOTH_CONNECT"))
        } else {
            fragment.viewModel.openBluetooth()
        }
    }

    /** The sheet's slide: [state] is the sheet's distance from the top (SheetStateHandler). */
    override fun onItemClick(sheet: VBottomSheet, state: Int) {
        // Stops before touching resources or binding when the fragment is detached, and ignores
        // slides of a sheet that is not showing.
        if (!fragment.isAdded) {
            LogUtils.error(fragment.logTag2, "fragment is not added.")
            return
        }
        if (!sheet.isShowing()) {
            return
        }
        // While the all-device or help list sheet shows, the nav tab height and sheetOffset are
        // added, e.g. state 600, tab 56 and offset 20 give mapHeight 676.
        var mapHeight = state
        if (fragment.binding != null && (fragment.binding!!.allDeviceSheet.isShowing() || fragment.binding!!.helpListSheet.isShowing())) {
            mapHeight += fragment.resources.getDimensionPixelSize(R.dimen.nav_tab_bottom_height) + fragment.sheetOffset
        }
        val bottomMargin = fragment.sheetBottomMargin
        // The map's top margin is mapHeight plus 8 dp, while mapPaddingTop keeps the value without
        // the 8 dp.
        fragment.mapController?.updateLayoutMargins(
            mapHeight + DensityUtils.dpToPx(8f),
            bottomMargin,
            fragment.hasWideControls
        )
        fragment.mapPaddingTop = mapHeight
        // Banner handling is skipped when the tip view is GONE, so only a VISIBLE or INVISIBLE
        // banner is toggled.
        if (fragment.binding!!.tipView.visibility == View.GONE) {
            return
        }
        // Suppresses the banner when the room left below the coordinator layout and the sheet is
        // smaller than the tip view, e.g. root 2000, coordinator 1200 and mapHeight 700 leave 100,
        // so a 120-high tip gives true.
        val shouldSuppress: Boolean = fragment.binding!!.root.height - fragment.binding!!.coordinatorLayout.height - mapHeight < fragment.binding!!.tipView.height
        // Acting only on a change keeps each slide event from re-laying out the banner.
        if (fragment.notifyBannerSuppressed == shouldSuppress) {
            return
        }
        fragment.notifyBannerSuppressed = shouldSuppress
        // Unsuppressing goes through updateNotifyBanner with the bottom inset; suppressing uses
        // INVISIBLE, which keeps the view's layout size, so tipView.height stays usable in the
        // next check.
        if (!shouldSuppress) {
            fragment.updateNotifyBanner(fragment.bottomInset)
        } else {
            fragment.binding!!.tipView.visibility = View.INVISIBLE
        }
    }
    override fun onSheetCloseClick(sheetName: String?) {
        val TAG = fragment.logTag2
        LogUtils.debug(TAG,"OnCloseClickListener $sheetName")
        // The name "-1" triggers a refresh in a coroutine tied to the fragment's lifecycle; any
        // name other than AllDeviceSheet, including null and "-1", then brings back the all-device
        // list.
        if (sheetName == "-1") {
            fragment.lifecycleScope.launch {
                fragment.refreshOnClose()
            }
        }
        if ("AllDeviceSheet" != sheetName) {
            fragment.showAllDevices()
        }
    }

    // Always returns true, marking every menu click as handled, including items other than
    // action_close.
    override fun e(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close) {
            // 1 秒内的重复点击只处理一次
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // lastCloseClickAt moves only on an accepted click, e.g. accepted at 5000, a click at
            // 5800 is dropped and one at 6000 runs.
            if (elapsedRealtime - fragment.lastCloseClickAt >= 1000L) {
                fragment.lastCloseClickAt = elapsedRealtime
                CloseConfirmDialogAction(fragment).invoke()
            }
        }
        return true
    }

    override fun onEndSosClick() {
        // The view model's SOS state ends first; the advertise stop then runs in the view model's
        // scope, not the fragment's lifecycleScope.
        fragment.viewModel.endSOS()
        fragment.viewModel.viewModelScope.launch {
            fragment.stopSosAdvertiseOnIo()
        }
    }

    override fun onSheetHide(sheetName: String?, hidden: Boolean) {
        val TAG = fragment.logTag2
        LogUtils.debug(TAG,"OnHideListener $hidden ")
        // The content layout is made visible on every hide event, whatever hidden is.
        fragment.binding!!.contentLayout.run {
            this.visibility = View.VISIBLE
        }
        fragment.mapController?.cancelSelectAnimator(sheetName)
        // Null and "-1" are skipped; any other sheet name is passed to removeObserver.
        if (sheetName != null && sheetName != "-1") {
            fragment.viewModel.removeObserver(sheetName)
        }
        if (hidden) {
            // runBlocking blocks the calling thread until hideBottomSheet finishes, so the sheet
            // is hidden when this callback returns.
            runBlocking { fragment.hideBottomSheet() }
        }
    }

    /** A device row opened with unread messages: they are marked read. */
    override fun onMessageRead(deviceId: String) {
        fragment.viewModel.markerRead(deviceId)
    }

    override fun dismiss2() {
        // Does nothing when no shared dialog is held; DiscoverDismissListener is what sets
        // sharedDialog back to null.
        fragment.sharedDialog?.dismiss()
    }
}
