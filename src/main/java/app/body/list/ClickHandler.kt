/*
 * Routes clicks from several list rows, sheets and buttons through one View.OnClickListener: the
 * kind code picks a handler, and target and data carry the objects that handler casts back to its
 * own types. Each handler reads only its own kind's pair, so a kind paired with the wrong target
 * or data fails with a ClassCastException at click time. Device clicks mark entries read, open the
 * intercom route and queue a report on a background pool. Tool clicks fan out to every registered
 * map delegate. The fallback kind either toggles a checkable row in edit mode or forwards the
 * click to the wrapped listener.
 */
package app.body.list

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.preference.CommonCalls
import androidx.recyclerview.widget.RecyclerView
import app.eventreport.AppDataReportManager
import app.eventreport.EventReportTask
import app.map.tools.ToolsAdapter
import app.tasks.DispatchRunnable
import com.torviria.widget.sheet.VBottomSheet
import com.torviria.widget.sideslip.SlipCheckableListItem
import com.torviria.widget.sideslip.SlipRecyclerView
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libvmap.tools.VMapToolItem
import com.vivo.walkietalkie.biz_chat.adapter.MessageData
import com.vivo.walkietalkie.biz_chat.adapter.RightMessageHolder
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.map.MapDelegate
import com.vivo.walkietalkie.biz_common.ui.GuideBlueToothView
import com.vivo.walkietalkie.biz_find.entry.DeviceEntry
import com.vivo.walkietalkie.biz_find.fragment.DiscoverCallbacks
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet
import floating.view.FloatingRequestView
import menu.MenuEntry
import menu.MenuItemAdapter
import navigation.ReportCallback
import permission.PermissionHelper
import threadpool.ThreadPoolManager
import app.util.ViewFinder

/**
 * kind selects the branch in onClick; target is the owning adapter, holder or view and data is the
 * item or wrapped listener, both untyped so one class serves every kind.
 */
class ClickHandler(
    val kind: Int,
    val target: Any?,
    val data: Any?
) : View.OnClickListener {

    /**
     * Fixes kind to 4 so the click reaches onClick4 with the adapter as target and the tool item
     * as data; index is not stored.
     */
    constructor(adapter: ToolsAdapter?, toolItem: VMapToolItem?, index: Int) : this(4, adapter, toolItem)

    override fun onClick(v: View) {
        when (kind) {
            0 -> onClick0(v)
            1 -> onClick1(v)
            2 -> onClick2(v)
            3 -> onClick3(v)
            4 -> onClick4(v)
            5 -> onClick5(v)
            // Any kind outside 0 to 6 lands here, not only 7.
            6 -> onClick6(v)
            else -> onClick7(v) // 7
        }
    }

    // kind 0: device item in AllDeviceAdapter
    private fun onClick0(view: View) {
        val adapter = target as AllDeviceAdapter
        // The tag is used as an index into adapter.devices below, so a null tag returns after the
        // read mark but before navigation and reporting.
        val deviceId = view.tag as Int?
        val deviceItem = data as DeviceEntry
        val label = deviceItem.deviceId

        val listener = adapter.clickListener
        if (listener != null) {
            // The read mark goes through the sheet's read listener to the discover fragment's view
            // model, only for unread entries; label must be non-null or !! throws.
            val messageReadListener = (listener.sheet as AllDeviceSheet).messageReadListener
            if (messageReadListener != null && !deviceItem.isRead) {
                val callbacks = messageReadListener as DiscoverCallbacks
                val discover = callbacks.fragment
                discover.viewModel.markRead(label!!)
            }
        }
        if (deviceId == null) return

        ReportCallback.getInstance()
        ReportCallback.build("/chat/intercom")
            .withString("device_id", label)
            .navigation()

        val sdkManager = BluetoothSdkManager.getInstance(adapter.context)
        val deviceInfo = sdkManager.deviceInfo
        val devices = adapter.devices
        // Sends the enter-panel report when the SDK's current device has connectStatus 2 and the
        // clicked label, start-expo otherwise; both pass "1" for deviceStatus 0 and "2" for any
        // other status.
        if (deviceInfo != null && deviceInfo.connectStatus == 2 && TextUtils.equals(deviceInfo.label, label)) {
            AppDataReportManager.getInstance(adapter.context)
                .reportEnterIntercomPanel("3", if (devices[deviceId].deviceStatus == 0) "1" else "2")
        } else {
            AppDataReportManager.getInstance(adapter.context)
                .reportStartIntercomExpo("3", if (devices[deviceId].deviceStatus == 0) "1" else "2")
        }

        val reportManager = AppDataReportManager.getInstance(adapter.context)
        val type = if (devices[deviceId].deviceStatus == 0) "1" else "2"
        LogUtils.info("AppDataReportManager", "reportAllDeviceClick...$type")
        // The click time is captured here and handed to EventReportTask, which runs on the BG pool
        // instead of the click thread.
        val currentTimeMillis = System.currentTimeMillis()
        val params = CommonCalls.paramsOf("type", type)
        ThreadPoolManager.getInstance()
            .execute(ThreadPoolType.BG, EventReportTask(reportManager, currentTimeMillis, params, 5))
    }

    // kind 1: menu item in MenuItemAdapter
    private fun onClick1(view: View) {
        val adapter = target as MenuItemAdapter
        val itemId = (data as MenuEntry).itemId
        MenuItemAdapter.clickMenuItem(adapter, itemId)
    }

    // kind 2: message in RightMessageHolder
    private fun onClick2(view: View) {
        val viewHolder = target as RightMessageHolder
        val messageData = data as MessageData
        viewHolder.adapter.messageHandler.onMessageClick(messageData)
    }

    // kind 3: GuideBlueToothView button
    private fun onClick3(view: View) {
        val guideView = target as GuideBlueToothView
        val listener = guideView.openBluetoothListener
        // With no listener, the enable-Bluetooth request is started from the host Activity with
        // request code 1, only when checkPermission returns 0 for BLUETOOTH_CONNECT; any other
        // result returns early and skips guideView.show().
        if (listener == null) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            val ctx = data as Context
            if (PermissionHelper.checkPermission(ctx, "android.permission.BLUETOOTH_CONNECT") != 0) {
                return
            }
            (guideView.hostContext as Activity).startActivityForResult(enableBtIntent, 1)
        } else {
            // With a listener set, the listener handles the action and the open-Bluetooth report
            // is sent with "2".
            listener.onDone()
            AppDataReportManager.getInstance(guideView.hostContext).reportOpenBluetooth("2")
        }
        guideView.show()
    }

    // kind 4: tool item in ToolsAdapter
    private fun onClick4(view: View) {
        val adapter = target as ToolsAdapter
        val listener = adapter.container.listeners
        // A null or empty listener list ends the click with nothing invoked.
        if (listener == null || listener.size == 0) return
        for (layerListener in adapter.container.listeners) {
            if (layerListener == null) continue
            // Each non-null listener must be a MapDelegate; every one receives the same tool item.
            val toolItem = data as VMapToolItem
            (layerListener as MapDelegate).delegate.invoke(toolItem)
        }
    }

    // kind 5: FloatingRequestView
    private fun onClick5(view: View) {
        val requestView = target as FloatingRequestView
        // Clicks while the view is not showing are ignored; otherwise a DispatchRunnable built
        // with 19 and this handler is posted 50 ms later on the root view.
        if (!requestView.isShowing) return
        val task = DispatchRunnable(19, this)
        requestView.rootView.postDelayed(task, 50)
    }

    // kind 6: VBottomSheet action, hides the sheet after the wrapped listener runs
    private fun onClick6(view: View) {
        val sheet = target as VBottomSheet
        val inner = data as View.OnClickListener
        // The wrapped listener runs first; the sheet's e() is called afterwards only if the sheet
        // is still VISIBLE.
        inner.onClick(view)
        if (sheet.visibility == View.VISIBLE) {
            sheet.e()
        }
    }

    // default: toggles a SlipCheckableListItem while the list is in edit mode
    private fun onClick7(view: View) {
        val item = target as SlipCheckableListItem
        val listener = data as View.OnClickListener

        @Suppress("DEPRECATION")
        val firstParent = view.parent
        // Rows whose direct parent is not a SlipRecyclerView get the plain wrapped click.
        if (firstParent !is SlipRecyclerView) {
            listener.onClick(view)
            return
        }

        @Suppress("DEPRECATION")
        val recyclerView = view.parent as SlipRecyclerView
        // Each guard from here on (no animator manager, its a() false, row disabled, row not a
        // SlipCheckableListItem) forwards to the wrapped listener, so the toggle path runs only
        // when all pass.
        if (recyclerView.listAnimatorManager == null) {
            com.torviria.core.utils.WidgetLog.debugGlobal("itemClickToggle slipRecyclerView.getListAnimatorManager() null")
            listener.onClick(view)
            return
        }
        if (!recyclerView.listAnimatorManager.a()) {
            listener.onClick(view)
            return
        }
        if (!view.isEnabled) {
            com.torviria.core.utils.WidgetLog.debugGlobal("itemClickToggle isEnabled false ,view : $view")
            listener.onClick(view)
            return
        }

        @Suppress("DEPRECATION")
        val viewHolder = RecyclerView.d0(view)

        if (view !is SlipCheckableListItem) {
            listener.onClick(view)
            return
        }
        // When b() is true the animator manager's e() receives the holder and the click is not
        // forwarded; otherwise control falls through to the listener at the end.
        if (view.b()) {
            recyclerView.listAnimatorManager.e(viewHolder)
            try {
                (item.context.getSystemService("accessibility") as AccessibilityManager).interrupt()
                val resIdChecked = ViewFinder.findIdentifier(item.context, "checked", "string", "android")
                val resIdNotChecked = ViewFinder.findIdentifier(item.context, "not_checked", "string", "android")
                val description = if (resIdChecked != -1 && resIdNotChecked != -1) {
                    val isChecked = item.a.b
                    if (isChecked) item.context.getString(resIdChecked) else item.context.getString(resIdNotChecked)
                } else ""
                item.announceForAccessibility(description)
            } catch (e: Exception) {
                // Any exception in the announcement is logged and swallowed, leaving the toggle
                // above in place.
                com.torviria.core.utils.WidgetLog.errorGlobal("accessibilityAction exception = ${e.message}")
            }
            return
        }

        com.torviria.core.utils.WidgetLog.debugGlobal("itemClickToggle isEditControlVisible false ,view : $view")
        listener.onClick(view)
    }
}
