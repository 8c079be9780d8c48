/*
 * Handles the intercom list fragment's window insets, its Bluetooth-enable callback, the toolbar
 * item that turns the intercom off, and back-dismissal of that confirmation dialog. Results go
 * into fragment fields: inset sizes that LayoutChangeListener reads, and closeFeatureDialog and
 * closeFeatureShowing, which e sets and DismissListener clears.
 */
package com.vivo.walkietalkie.biz_chat.fragment

import androidx.core.content.ContextCompat
import android.content.pm.PackageManager

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ToolbarMenuClickListener
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.dialog.AlertDialogBuilder
import app.dialog.Dismissible
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.activity.DismissDialogListener
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.ui.GuideBlueToothView
import com.vivo.walkietalkie.biz_common.ui.UiCallback

class IntercomListFragmentCallback(private val fragment: IntercomListFragment) : UiCallback, OnApplyWindowInsetsListener,
    ToolbarMenuClickListener, Dismissible {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val gestureInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // The status-bar top height lands in bottomInset, which LayoutChangeListener adds to the
        // guide and blank views' top margins.
        fragment.bottomInset = systemInsets.top

        val bottomMargin = gestureInsets.bottom
        // Only a changed navigation-bar bottom inset touches layout. For example, an inset of 48
        // with a 56-pixel nav_tab_bottom_height gives a bottom margin of 104.
        if (bottomMargin != fragment.lastBottomInset) {
            fragment.lastBottomInset = bottomMargin
            fragment.bottomPadding = bottomMargin
            val newBottomMargin =
                (bottomMargin + fragment.resources.getDimensionPixelSize(R.dimen.nav_tab_bottom_height))
            val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
            // Reassigning layoutParams triggers a new layout, so it is skipped when the margin
            // already matches.
            if (mlp.bottomMargin != newBottomMargin) {
                mlp.bottomMargin = newBottomMargin
                view.layoutParams = mlp
            }
        }
        return insets
    }

    override fun onDone() {
        // Without BLUETOOTH_CONNECT, the permission is requested and Bluetooth is not opened in
        // this call. With it, the view model opens Bluetooth.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(arrayOf("android.permission.BLUETOOTH_CONNECT"))
        } else {
            fragment.getViewModel().openBluetooth()
        }
    }

    /**
     * Item 101 returns true whenever the guide view is not shown, even when no dialog appears.
     * Other items, or 101 while the guide shows, return false.
     */
    override fun e(item: MenuItem): Boolean {
        if (item.itemId == 101) {
            if (!(fragment.binding!!.titleView as GuideBlueToothView).shown) {
                // Check if fragment is in a valid state
                if (!fragment.isAdded || fragment.view == null || fragment.context == null) {
                    LogUtils.warn(
                        "IntercomListFragment",
                        "Fragment not in a valid state to show dialog. isAdded=${fragment.isAdded}, view=${fragment.view}, context=${fragment.context}"
                    )
                    return true
                }

                // Check if dialog is already showing to avoid duplicate dialogs
                if ((fragment.closeFeatureDialog?.isShowing == true) || fragment.closeFeatureShowing) {
                    LogUtils.debug(
                        "IntercomListFragment",
                        "Confirmation dialog is already showing."
                    )
                    return true
                }
                fragment.closeFeatureShowing = true
                // 检查当前设备是否处于SOS报警状态，以及是否处于连接状态
                val currentDevice = BluetoothSdkManager.getInstance(fragment.requireContext()).deviceInfo
                val isSOSAlarming = currentDevice.distressStatus == 0
                val isConnected = currentDevice.connectStatus == 2
                // Two flags pick one of four messages; for example, an alarming device that is not
                // connected gets close_feature_tip_sos.
                val messageResId = if (isSOSAlarming) {
                    // 当前设备正在 SOS 报警
                    if (isConnected) {
                        R.string.close_feature_tip_connected_sos
                    } else {
                        R.string.close_feature_tip_sos
                    }
                } else {
                    // 当前设备处于正常状态
                    if (isConnected) {
                        R.string.close_feature_tip_connected
                    } else {
                        R.string.close_feature_tip_normal
                    }
                }

                val dialogBuilder = AlertDialogBuilder(fragment.context, -3)
                dialogBuilder.setTitle(fragment.getString(R.string.close_feature_confirm_title_new))
                val messageBuilder = dialogBuilder.setMessage(fragment.getString(messageResId))
                messageBuilder.setPositiveButton(
                    fragment.getString(R.string.close_feature_confirm_bth_new)
                ) { dialog, _ ->
                    // Confirmed: the intercom goes off.
                    fragment.getViewModel().switchIntercom(false)
                    // Dismissing fires the DismissListener, which clears the fragment's dialog
                    // reference and flag.
                    dialog.dismiss()
                }
                messageBuilder.setNegativeButton(
                    fragment.getString(R.string.cancel),
                    DismissDialogListener(3)
                )
                // Resets closeFeatureDialog to null and closeFeatureShowing to false on any
                // dismissal, so a later click on item 101 can open a fresh dialog.
                dialogBuilder.setOnDismissListener(
                    DismissListener(
                        0,
                        fragment
                    )
                )
                dialogBuilder.applyCancelable(false) // Prevent dismissing by clicking outside

                fragment.closeFeatureDialog = dialogBuilder.create()
                fragment.closeFeatureDialog?.disableInteractive()
                // A new callback bound to the same fragment, so its dismiss2 acts on whichever
                // dialog the fragment holds.
                fragment.closeFeatureDialog?.backListener = IntercomListFragmentCallback(fragment)
                fragment.closeFeatureDialog?.show()

                return true
            }
        }
        return false
    }

    /**
     * Does nothing when no dialog is stored; otherwise the dismissal goes on to run the
     * DismissListener reset.
     */
    override fun dismiss2() {
        if (fragment.closeFeatureDialog != null) {
            fragment.closeFeatureDialog?.dismiss()
        }
    }
}
