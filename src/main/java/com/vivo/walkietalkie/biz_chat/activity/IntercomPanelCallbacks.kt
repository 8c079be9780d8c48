/*
 * Handles four callbacks for IntercomPanelActivity: a permission grant map, window-inset changes,
 * the done event of a UI callback and sheet offset changes. Each one reads and writes fields on
 * the activity it wraps. onApplyWindowInsets stores the navigation-bar bottom inset in
 * activity.retryCount. onItemClick later passes that value, with activity.bannerType, to
 * mapController.updateLayoutMargins, so the map margins use the last inset seen. onDone either
 * launches activity.permissionLauncher for BLUETOOTH_CONNECT or opens Bluetooth directly.
 */
package com.vivo.walkietalkie.biz_chat.activity

import androidx.core.content.ContextCompat

import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultCallback
import androidx.core.graphics.Insets
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import app.route.DensityUtils
import navigation.NavigationUtils
import com.torviria.widget.sheet.VBottomSheet
import com.torviria.widget.toolbar.VToolbar
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.ui.OnSheetItemClickListener
import com.vivo.walkietalkie.biz_common.ui.UiCallback
import com.vivo.walkietalkie.biz_common.ui.VTipNotify

class IntercomPanelCallbacks(val activity: IntercomPanelActivity) : ActivityResultCallback<Map<String, Boolean>>,
    OnSheetItemClickListener, UiCallback, OnApplyWindowInsetsListener {

    override fun onActivityResult(permissions: Map<String, Boolean>) {
        // The grant map first goes to the app-wide permission manager. The cast is guarded, so an
        // application that is not a BaseApplication skips this step.
        if (activity.application is BaseApplication) {
            (activity.application as BaseApplication).appContainer.permissionManager
                .onPermissionsResult(permissions)
        }

        // Coarse and fine location must both be granted. getOrDefault treats a permission missing
        // from this result as not granted, so a map holding only BLUETOOTH_CONNECT skips this
        // block.
        if (permissions.getOrDefault("android.permission.ACCESS_COARSE_LOCATION", false)
            && permissions.getOrDefault("android.permission.ACCESS_FINE_LOCATION", false)
        ) {
            // The owner's location listener is (re-)registered with the location register, which
            // hands it the locations from now on.
            activity.locationHelper?.unregisterListener()
            activity.mapController?.enableOwnerLocation(false)
        }

        // A new bleState observer is added on every result, whatever was granted. On each emission
        // it opens Bluetooth only when the SDK instance is non-null.
        activity.mViewModel.bleState.observe(activity) {
            if (BluetoothSdkManager.getInstance(activity).sdk != null) {
                activity.mViewModel.openBluetooth()
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        var result: WindowInsetsCompat = insets

        // Only the navigation-bar insets are read here. Other inset types pass through unchanged
        // in the returned value.
        val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

        // The bottom inset is kept on the activity so that onItemClick can hand it to the map
        // controller.
        activity.retryCount = navInsets.bottom
        var params: ViewGroup.MarginLayoutParams =
            view.layoutParams as ViewGroup.MarginLayoutParams
        // The right margin is applied whether or not the bar is hidden, which keeps the view clear
        // of a navigation bar on the right edge.
        params.rightMargin = navInsets.right
        view.layoutParams = params

        // When the navigation bar shows, the view takes the bar's bottom inset as a margin. The
        // bottom navigation inset is then zeroed before dispatch, so the root's children don't pad
        // for it a second time. For example, nav insets (0, 0, 0, 48) become a 48 px bottom margin
        // and are passed on as (0, 0, 0, 0).
        if (!NavigationUtils.isNavigationBarHidden(activity)) {
            params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = navInsets.bottom
            view.layoutParams = params
            val builder = WindowInsetsCompat.Builder(insets)
            builder.setInsets(
                WindowInsetsCompat.Type.navigationBars(),
                Insets.of(navInsets.left, navInsets.top, navInsets.right, 0)
            )
            result = builder.build()

            // The adjusted insets go through the root layout's own inset handling, and that result
            // is what this listener returns.
            result = ViewCompat.onApplyWindowInsets(activity.binding.root as RelativeLayout, result)
        }

        return result
    }

    override fun onDone() {
        // BLUETOOTH_CONNECT is checked at runtime. When it is missing, the request goes out
        // through the activity's launcher and Bluetooth is not opened here.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT")
            != PackageManager.PERMISSION_GRANTED
        ) {
            // 请求权限
            activity.permissionLauncher
                .launch(arrayOf<String>("android.permission.BLUETOOTH_CONNECT"))
        } else {
            activity.mViewModel.openBluetooth()
        }
    }

    /** The sheet slid: [offset] is its distance from the top. */
    override fun onItemClick(sheet: VBottomSheet, offset: Int) {
        // blurLayout's bottom margin follows the sheet: it is dpToPx(40) plus the offset. For
        // example, if dpToPx(40) is 120 and the offset is 300, the margin is 420 px.
        val params: RelativeLayout.LayoutParams =
            (activity.binding.blurLayout as ImageButton).layoutParams as RelativeLayout.LayoutParams

        val offsetPx = offset.toFloat().toInt()
        params.bottomMargin = DensityUtils.dpToPx(40.0f) + offsetPx
        (activity.binding.blurLayout as ImageButton).layoutParams = params

        // bannerType holds the same offset plus an 8 dp gap. It is passed to the map controller
        // with the stored bottom inset and the map visibility so the controller can recompute its
        // margins.
        activity.bannerType = DensityUtils.dpToPx(8.0f) + offsetPx

        activity.mapController?.updateLayoutMargins(
            activity.bannerType,
            activity.retryCount, activity.isMapVisible
        )
        // The banner is reconsidered only while it isn't GONE. Free height is the root height
        // minus the toolbar height minus the offset, and bannerShown becomes true when that is
        // less than the banner's height. For example, root 2000, toolbar 200 and offset 1700 leave
        // 100 px; a 150 px banner gives true, and the banner is set INVISIBLE.
        if ((activity.binding.contentLayout as VTipNotify).visibility != View.GONE) {
            val freeHeight = (activity.binding.root as RelativeLayout).height -
                (activity.binding.toolbar as VToolbar).height - offset
            val bannerShown =
                freeHeight < (activity.binding.contentLayout as VTipNotify).height
            // The code acts only when the flag changes, so repeated slide events with the same
            // outcome do nothing. When the flag turns false, initNotifyBanner is called with
            // activity.notifyState.
            if (activity.bannerShown != bannerShown) {
                activity.bannerShown = bannerShown
                if (!bannerShown) {
                    activity.initNotifyBanner(activity.notifyState)
                } else {
                    (activity.binding.contentLayout as VTipNotify).visibility = View.INVISIBLE
                }
            }
        }
    }
}
