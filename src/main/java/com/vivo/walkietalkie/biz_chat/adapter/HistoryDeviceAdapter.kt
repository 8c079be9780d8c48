/*
 * Supplies the rows of a RecyclerView list of UserViewData devices and the dialogs opened from
 * those rows. At construction the list is read once from the view model's intercom state, with the
 * device that matches a Bluetooth link in status 2 moved to the front. onCreateViewHolder inflates
 * each row and sets its font weight and display-level cap. onBindViewHolder styles the row from
 * the device fields, redPointCounts and the current Bluetooth device info, then launches
 * bindDevice in the view model scope. The delete and nickname dialogs pass the adapter to their
 * click listeners, and the reconnect timer is cancelled when the adapter detaches.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.torviria.core.utils.NullSafeViews
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.R
import com.vivo.walkietalkie.biz_chat.activity.EditViewShowListener
import com.vivo.walkietalkie.biz_chat.activity.HintAccessibilityDelegate
import com.vivo.walkietalkie.biz_chat.activity.LengthLimitWatcher
import com.vivo.walkietalkie.biz_chat.activity.positiveButtonOf
import com.vivo.walkietalkie.biz_chat.activity.ReceiveCountdownTimer
import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomListViewModel
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.ui.WalkietalkieEditText
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager.Rom14Type

import app.dialog.AlertDialogBuilder
import app.dialog.CompatDialogBuilder
import app.dialog.DialogBuilder
import app.dialog.VDialog
import app.eventreport.AppDataReportManager
import app.route.DensityUtils
import app.sps.DisplayUtils
import app.ui.binding.DeviceListBinding
import app.ui.text.SystemPropertyUtils
import databinding.DeviceItemBinding

import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * A null devices list gives zero rows, and binding a position outside the list draws nothing.
 */
class HistoryDeviceAdapter(
    val viewModel: IntercomListViewModel, internal val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * At most one countdown runs at a time: binding cancels the previous timer before replacing
     * it, and onDetachedFromRecyclerView cancels it too.
     */
    private var timer: ReceiveCountdownTimer? = null
    private var index = 0
    var popupWindow: VListPopupWindow? = null
    internal var dialog: Dialog? = null
    /**
     * Public and writable; the adapter itself assigns it only in init. Reads go through getOrNull
     * or a null check, so a null list is handled without errors.
     */
    var devices: List<UserViewData>? = null
    private var countdownMillis = 0L
    /**
     * Unread counts keyed by deviceId; a device with no entry shows a count of 0.
     */
    val redPointCounts: HashMap<String, Int> = HashMap()

    init {
        // If the state yields no value, devices stays null and the list is empty until a caller
        // assigns it.
        devices = viewModel.intercomState.asLiveData().value
            ?.let { moveConnectedToTop(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DeviceItemBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.device_item, parent, false)
        )
        // Font weight is set here for fresh rows and set again on every bind, because rows are
        // reused.
        Rom13FontWeightManager.getInstance(binding.root.context)
            .applyFontWeightToView(binding.deviceName, Rom14Type.SANS_SERIF_MEDIUM)
        // The device name and distance are capped with limitDisplayLevel at 5 only when the system
        // level is above 5; at 5 or below they are left alone.
        if (SystemPropertyUtils.getDisplayLevel(context) > 5) {
            SystemPropertyUtils.limitDisplayLevel(context, binding.deviceName, 5)
            SystemPropertyUtils.limitDisplayLevel(context, binding.distance, 5)
        }
        // onBindViewHolder casts every holder back to ChatItemHolder and reads the binding through
        // its presenter.
        return ChatItemHolder(this, binding.root, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This relies on onCreateViewHolder being the only source of holders; any other holder
        // type throws ClassCastException.
        val holder = holder as ChatItemHolder
        val data = devices?.getOrNull(position)
        data?.let { deviceData ->
            NullSafeViews.setFocusable(holder.itemView, false)
            // 获取连接状态，2000 表示重连中
            val connectedDevice = BluetoothSdkManager.getInstance(holder.itemView.context).deviceInfo
            // Only this row's device is matched, by label equal to deviceId and status 2000. A
            // null deviceInfo gives false, and other rows leave the reconnect view untouched.
            val isConnectedDevice = connectedDevice?.let {
                it.connectStatus == 2000 && TextUtils.equals(it.label, deviceData.deviceId)
            } ?: false
            val binding = holder.presenter
            val isLargeScreen =
                (context.applicationContext as BaseApplication).appContainer.screenConfig.screenType == 2
            if (isConnectedDevice) {
                LogUtils.debug("HistoryDeviceAdapter", "reconnecting...")
                // A positive countdownMillis restarts the countdown with a fresh timer. Otherwise
                // the timer is dropped and the reconnect view is hidden.
                if (countdownMillis > 0) {
                    timer?.cancel()
                    timer = ReceiveCountdownTimer(2, binding, countdownMillis)
                    timer!!.start()
                } else {
                    timer?.cancel()
                    timer = null
                    binding.reconnect.visibility = View.GONE
                }
            }
            Rom13FontWeightManager.getInstance(context).applyFontWeightToView(binding.deviceName, Rom14Type.SANS_SERIF_MEDIUM)
            if (isLargeScreen) {
                binding.deviceItem.setPadding(
                    DensityUtils.dpToPx(16f), DensityUtils.dpToPx(7),
                    DensityUtils.dpToPx(16f), 0)
            } else {
                binding.deviceItem.setPadding(
                    DensityUtils.dpToPx(14f), DensityUtils.dpToPx(6),
                    DensityUtils.dpToPx(14f), 0)
            }
            val avatarCircle = binding.deviceAvatar
            if (isLargeScreen) {
                avatarCircle.layoutParams.height =
                    avatarCircle.context.resources.getDimensionPixelSize(com.vivo.walkietalkie.biz_common.R.dimen.adapter_circle_width_46)
                avatarCircle.layoutParams.width =
                    avatarCircle.context.resources.getDimensionPixelSize(com.vivo.walkietalkie.biz_common.R.dimen.adapter_circle_width_46)
            } else {
                avatarCircle.layoutParams.height =
                    avatarCircle.context.resources.getDimensionPixelSize(com.vivo.walkietalkie.biz_common.R.dimen.adapter_circle_width_44)
                avatarCircle.layoutParams.width =
                    avatarCircle.context.resources.getDimensionPixelSize(com.vivo.walkietalkie.biz_common.R.dimen.adapter_circle_width_44)
            }
            var circleColor: Int
            var borderColor: Int
            var backgroundColor: Int
            val originName = deviceData.productName
            val remarkName = deviceData.nickName
            // A null or empty nickname falls back to productName, the same rule used for the name
            // text below.
            avatarCircle.setText(if (!remarkName.isNullOrEmpty()) remarkName else originName)
            var type = 0
            // Online (state 1): the avatar uses the SOS color when state is 0, which also shows
            // the SOS icon, and the primary color otherwise. Relay devices get type 1 even though
            // isOffline counts them as offline. Any other onlineState paints text, border and fill
            // in the same translucent color with type 0.
            if (deviceData.onlineState == 1) {
                circleColor = if (deviceData.state == 0) {
                    avatarCircle.context.getColor(com.vivo.walkietalkie.biz_common.R.color.ic_bg_photo_bg_sos_slid)
                } else {
                    avatarCircle.context.getColor(com.vivo.walkietalkie.biz_common.R.color.wt_primary_3)
                }
                type = if (deviceData.isRelay) 1 else 0
                borderColor = circleColor
                backgroundColor = circleColor
            } else {
                borderColor = avatarCircle.context.getColor(com.vivo.walkietalkie.biz_common.R.color.color_4d000000)
                backgroundColor = borderColor
                circleColor = backgroundColor
            }
            avatarCircle.setTextColor(circleColor)
            avatarCircle.setBorderColor(borderColor)
            avatarCircle.setBackgroundColor(backgroundColor)
            avatarCircle.setType(type)
            avatarCircle.setBorderWidth(DensityUtils.dpToPx(2f))
            // The count is read fresh on each bind, so changing redPointCounts only shows after
            // the row is rebound.
            val redPointCount = redPointCounts[deviceData.deviceId] ?: 0
            avatarCircle.setRedPointCount(redPointCount)

            // viewModelScope ties this work to the view model's lifetime, not to the row. The
            // position is passed along with the holder.
            viewModel.viewModelScope.launch {
                binding.deviceMessage.visibility = if (isOffline(deviceData)) View.GONE else View.VISIBLE
                // Distance, last message, its time and the row's spoken description.
                bindDevice(binding, deviceData, holder, position, false)
            }
            binding.batteryIcon.apply {
                setElectricQuantity(deviceData.devicePower)
                visibility = if (isOffline(deviceData)) View.GONE else View.VISIBLE
            }
            binding.sosIcon.apply {
                visibility = if (deviceData.state == 0)  View.VISIBLE else View.GONE
                setImageDrawable(DensityUtils.getDrawable(holder.itemView.context, com.vivo.walkietalkie.biz_common.R.drawable.sos_icon))
            }
            binding.bluetoothIcon.apply {
                if (isOffline(deviceData)) {
                    setImageDrawable(DensityUtils.getDrawable(holder.itemView.context, com.vivo.walkietalkie.biz_common.R.drawable.ic_bluetooth_0))
                } else {
                    // Signal levels 0, 1 and 2 map to bluetooth icons 1, 2 and 3. Any other level
                    // falls back to icon 0, the same icon used for offline devices.
                    when (BluetoothSdkManager.rssiToLevel(deviceData.signalStrenth)) {
                        0 ->setImageDrawable(
                            DensityUtils.getDrawable(holder.itemView.context, com.vivo.walkietalkie.biz_common.R.drawable.ic_bluetooth_1))
                        1 ->setImageDrawable(
                            DensityUtils.getDrawable(holder.itemView.context, com.vivo.walkietalkie.biz_common.R.drawable.ic_bluetooth_2))
                        2 ->setImageDrawable(
                            DensityUtils.getDrawable(holder.itemView.context, com.vivo.walkietalkie.biz_common.R.drawable.ic_bluetooth_3))
                        else ->setImageDrawable(
                            DensityUtils.getDrawable(holder.itemView.context, com.vivo.walkietalkie.biz_common.R.drawable.ic_bluetooth_0))
                    }
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so a missing nickname shows productName.
            val realName = if (!TextUtils.isEmpty(remarkName)) remarkName else originName // 显示的名字
            binding.deviceName.apply {
                text = realName
                // A new layout is requested so the row is measured again for the new name length.
                requestLayout()
            }
        }
    }

    override fun getItemCount(): Int = devices?.size ?: 0

    /**
     * 显示删除确认弹窗
     *
     * @param deviceId   删除的设备 ID
     * @param isIntercom 是否为对讲设备
     */
    fun showDeleteConfirmDialog(context: Context, deviceId: String, isIntercom: Boolean) {
        // Intercom devices get their own warning text; the dialog is otherwise identical.
        val contentRes = if (isIntercom) {
            com.vivo.walkietalkie.biz_common.R.string.delete_intercom_confirm_detail
        } else {
            com.vivo.walkietalkie.biz_common.R.string.delete_confirm_detail
        }
        // The report fires when the dialog is about to open, before the user confirms anything.
        AppDataReportManager.getInstance(context).reportDeleteDevice("1")
        val builder = AlertDialogBuilder(context, -3)
        builder.setTitle(context.getString(com.vivo.walkietalkie.biz_common.R.string.delete_confirm))
        builder.setMessageText(context.getString(contentRes))
        // The confirm listener gets this adapter along with deviceId and isIntercom; cancel uses
        // DialogActionClickListener with 0, where the rename dialog passes 1.
        builder.setPositiveButton(context.getString(com.vivo.walkietalkie.biz_common.R.string.delete), DeviceRemoveConfirmListener(this@HistoryDeviceAdapter, context, deviceId, isIntercom))
        builder.setNegativeButton(context.getString(com.vivo.walkietalkie.biz_common.R.string.cancel), DialogActionClickListener(context, 0))
        // Not cancelable, so only the two buttons close it.
        builder.applyCancelable(false)
        builder.create()
            .apply {
                disableInteractive()
                show()
            }
    }

    /**
     * The hint shows productName, or an empty hint when productName is null. The field holds the
     * current nickname, if any.
     */
    fun showNickNameDialog(context: Context, data: UserViewData) {
        val binding = DeviceListBinding.inflateEditDialog(LayoutInflater.from(context))
        val editText = binding.primaryView as WalkietalkieEditText
        val deviceName = data.productName ?: ""
        editText.hint = deviceName

        //获取软键盘管理器
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        AppDataReportManager.getInstance(context).reportRemarkExpo("1")
        // ROM 13.0 and above gets AlertDialogBuilder; anything below gets CompatDialogBuilder with
        // the edit layout set on the builder.
        val isNewRom = DisplayUtils.getRomVersion(context) >= 13.0f
        val dialogBuilder: DialogBuilder = if (isNewRom) {
            AlertDialogBuilder(context, -2)
        } else {
            // The platform dialog takes the field through the builder (the VDialog through its
            // controller below).
            CompatDialogBuilder(context, -2).apply { setCustomView(binding.root) }
        }
        dialogBuilder.setPositiveButton(context.resources.getString(com.vivo.walkietalkie.biz_common.R.string.save), DeviceRenameClickListener(this, data, binding, context))
        dialogBuilder.setNegativeButton(context.resources.getString(com.vivo.walkietalkie.biz_common.R.string.cancel), DialogActionClickListener(context, 1))

        // Older systems get a platform AlertDialog, which the VDialog-only styling skips (as in
        // the settings rename).
        dialog = dialogBuilder.create()
        // The keyboard is asked to show with the window; EditViewShowListener is also given the
        // input manager when the dialog appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog?.apply {
            setOnShowListener(EditViewShowListener(binding, inputMethodManager, 1))
        }

        dialog?.setCanceledOnTouchOutside(false)

        // Title and custom view are set before show, and show runs only if the dialog isn't
        // already on screen.
        dialog?.run {
            (this as? VDialog)?.disableInteractive()
            (this as? VDialog)?.controller?.apply {
                customView = binding.root
                isFirstShow = false
            }
            setTitle(context.resources.getString(com.vivo.walkietalkie.biz_common.R.string.set_nick_name_title))
            if (!isShowing) {
                show()
            }
        }

        // A stored nickname over 10 characters starts in the warning state, for example 12
        // characters: the cursor goes to the end, the secondary view shows and save is disabled.
        // Ten characters or fewer, or no nickname, leaves the warning off.
        var isWarningShow = false
        val nickName = data.nickName
        if (!TextUtils.isEmpty(nickName)) {
            editText.setText(nickName)
            if ((nickName?.length
                    ?: 0) <= 10
            ) {
                isWarningShow = false
                editText.setSelection(nickName?.length ?: 0)
            } else {
                isWarningShow = true
                editText.setSelection(editText.length())
            }
        }

        // The watcher reads dialog through a lambda, so it always sees the field's current dialog.
        // Its BooleanRef starts from the warning state set above.
        editText.addTextChangedListener(
            LengthLimitWatcher(
                { dialog },
                binding,
                Ref.BooleanRef().apply {
                    element = isWarningShow
                },
                1
            )
        )
        // This runs after show, when the dialog's positive button can be looked up.
        positiveButtonOf(dialog)?.isEnabled = !isWarningShow
        binding.secondaryView.visibility = if (isWarningShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The accessibility delegate gets the binding and device data, using the same mode 1 as
        // the watcher and show listener.
        binding.primaryView.accessibilityDelegate =
            HintAccessibilityDelegate(binding, data, 1)
    }

    // 获取状态文本
    fun getStatusText(context: Context, index:Int): String {
        // An index outside the list gives a null id, which TextUtils.equals matches only against a
        // null label.
        val deviceId = devices?.getOrNull(index)?.deviceId
        val connectedDevice = BluetoothSdkManager.getInstance(context).deviceInfo
        // The current-device text needs connectStatus 2 and a label equal to that row's deviceId;
        // anything else, including a null deviceInfo, gives the history text.
        return if (connectedDevice != null &&
            connectedDevice.connectStatus == 2 &&
            TextUtils.equals(connectedDevice.label, deviceId)
        ) {
            context.getString(com.vivo.walkietalkie.biz_common.R.string.current_device)
        } else {
            context.getString(com.vivo.walkietalkie.biz_common.R.string.history_device)
        }
    }

    /**
     * This checks position only, never devices. Index 0 is always true, index 1 is true only while
     * the link status is 2, and every other index is false.
     */
    fun isConnectedDevice(index: Int): Boolean {
        if (index == 0) {
            return true
        } else {
            val deviceInfo = BluetoothSdkManager.getInstance(context).deviceInfo
            val isConnectedDevice = deviceInfo != null &&
                    deviceInfo.connectStatus == 2 &&
                    index == 1
            return isConnectedDevice
        }
    }

    fun moveConnectedToTop(devices: List<UserViewData>): List<UserViewData> {
        val deviceInfo = BluetoothSdkManager.getInstance(context).deviceInfo
        // Only status 2 triggers the reorder; a null deviceInfo or any other status returns the
        // input as given.
        if (deviceInfo != null && deviceInfo.connectStatus == 2) {
            val index = devices.indexOfFirst { it.deviceId == deviceInfo.label }
            // Only the first match moves, for example [A, B, C] with label C becomes [C, A, B]. A
            // match already at 0, or no match (-1), returns the input list itself rather than a
            // copy.
            if (index > 0) {
                val connectedDevice = devices[index]
                val newDevices =
                    devices.toMutableList().apply { removeAt(index); add(0, connectedDevice) }
                return newDevices
            }
        }
        return devices
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The countdown is stopped here because a detached list can no longer show it.
        timer?.cancel()
        timer = null
    }

    companion object {

        /**
         * 判断设备是否离线
         *
         * @param data 设备数据
         * @return `true` 表示设备离线，`false` 表示设备在线
         */
        fun isOffline(data: UserViewData): Boolean {
            // Online relay devices (state 1 with isRelay) count as offline, as does state 0. State
            // 1 without relay, or any other state value, counts as online.
            if (data.onlineState == 1 && data.isRelay) {
                return true
            } else if (data.onlineState == 0) {
                return true
            }
            return false
        }
    }
}
