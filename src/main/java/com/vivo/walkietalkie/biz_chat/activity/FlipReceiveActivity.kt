/*
 * Shows an incoming intercom request on a flip phone's outer screen, with the peer's name, a
 * countdown on the reject button, and accept and reject actions. onCreate takes one of three
 * paths. On a non-flip device it only finishes. Without a RequestInfo extra it forwards to the
 * home page through an external flip-continue component and then finishes. Otherwise it builds the
 * UI and starts a countdown from the request's expireTime. RequestCallback notifications update
 * the shared requestInfo and ownerStatus and redraw through updateConflictTips, or close the page.
 * Accepting wraps the panel intent so the external component can relaunch it on the default
 * display.
 */
package com.vivo.walkietalkie.biz_chat.activity

import app.util2.ReflectUtils

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Display
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.libbase.utils.DeviceUtils
import com.vivo.walkietalkie.biz_chat.R
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager
import com.vivo.walkietalkie.biz_chat.request.RequestCallback
import com.vivo.walkietalkie.biz_chat.request.RequestInfo
import com.vivo.walkietalkie.biz_chat.viewmodel.FlipReceiveViewModel
import com.vivo.walkietalkie.biz_common.R as CommonR
import databinding.ActivityFlipReceiveBinding
import app.route.DensityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 翻盖外屏上的对讲请求接收页面。非翻盖设备启动此 Activity 时会直接关闭。
 *
 * 页面展示对方设备名、倒计时及接受/拒绝按钮。
 */
class FlipReceiveActivity: AppCompatActivity(), RequestCallback {

    /**
     * Set only on the full onCreate path; both early-return paths skip it, and setFlipActivity is
     * called only after it is set.
     */
    lateinit var binding: ActivityFlipReceiveBinding

    lateinit var mViewModel: FlipReceiveViewModel

    /**
     * Kept so onDestroy can cancel it; otherwise onFinish could call finishActivity after
     * destruction.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Written on every tick and set to 0 in onFinish; launchIntercomPanel compares it with
     * LIMIT_COUNTDOWN.
     */
    var remainingMillis: Long = 0L

    /**
     * Comes from the "request_info" extra; notifyRequest changes its fields in place rather than
     * replacing it.
     */
    var requestInfo: RequestInfo? = null

    /**
     * Defaults to 1; the value 0 makes updateConflictTips treat the request as conflict-free
     * whatever its conflictType.
     */
    var ownerStatus: Int = 1

    companion object {
        const val NO_FLAGS = 0
        private const val TAG_NAME = "FlipReceiveActivity"
        private const val WALKIE_PACKAGE = "com.vivo.walkietalkie"
        private const val WALKIE_ACTION = "com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION"
        /**
         * Threshold in milliseconds: with 2000 ms or less left, the accept path no longer marks
         * the panel intent as coming from the floating view.
         */
        private const val LIMIT_COUNTDOWN = 2000L
    }

    /**
     * Reject and "not today" both just close the page; accept always passes hasPermission = false.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.reject_text -> {
                finishActivity()
            }
            R.id.today_no_remain_text -> {
                finishActivity()
            }
            R.id.accept_text -> {
                launchIntercomPanel(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the flip check so the field is filled on every path, even the ones that
        // finish at once.
        requestInfo = intent.getParcelableExtra("request_info", RequestInfo::class.java)
        if (!DeviceUtils.isFlip()) {
            // Posted to the main looper, so finish runs after onCreate has returned rather than
            // inside it.
            Handler(Looper.getMainLooper()).post {
                finishActivity()
            }
            return
        }
        val info = requestInfo
        if (info == null) {
            // If the home page class cannot be loaded, nothing is started, but the page still
            // finishes below.
            var targetClass: Class<*>? = null
            try {
                targetClass = Class.forName("com.vivo.walkietalkie.HomePage")
            } catch (e: ClassNotFoundException) {
                LogUtils.debug(TAG_NAME, "gotoHomePage err = " + e.message)
            }
            targetClass?.let {
                val intent = Intent(this, it)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                val option = ActivityOptions.makeBasic()
                option.setLaunchDisplayId(Display.DEFAULT_DISPLAY)
                val extras = Bundle()
                // Same bundle keys as in launchIntercomPanel: the inner intent and its display
                // option are wrapped for the external component to launch.
                extras.putParcelable("flip_source_intent", intent)
                extras.putParcelable("flip_source_option", option.toBundle())
                extras.putBoolean("flip_dismiss_keyguard", true)
                extras.putBoolean("flip_result", true)
                val jumpIntent = Intent()
                jumpIntent.setClassName("com.vivo.fliplauncher", "com.vivo.fliplauncher.FlipToContinue")
                jumpIntent.putExtra("vivo_flip_source_bundle", extras)
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                jumpIntent.putExtra("vivo_flip_target_packagename", WALKIE_PACKAGE)
                try {
                    startActivity(jumpIntent)
                } catch (e: ActivityNotFoundException) {
                    LogUtils.debug(TAG_NAME, "gotoHomePage : " + e.message)
                }
            }
            finishActivity()
            return
        }
        binding = ActivityFlipReceiveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = FlipReceiveViewModel.FACTORY
        mViewModel = ViewModelProvider(this, factory)[FlipReceiveViewModel::class.java]
        // Defaults to 1, which means "not free", when the extra is missing.
        ownerStatus = intent.getIntExtra("owner_status", 1)
        ReflectUtils.setViewNightMode(0, binding.todayNoRemainText)
        ReflectUtils.setViewNightMode(0, binding.receiveDesc)
        ReflectUtils.setViewNightMode(0, binding.bodyConditionHint)
        ReflectUtils.setViewNightMode(0, binding.deviceName)
        // Selecting these views lets marquee scrolling run if their layout enables ellipsize
        // marquee.
        binding.deviceName.isSelected = true
        binding.receiveDesc.isSelected = true
        binding.bodyConditionHint.isSelected = true
        binding.stateConflictHint.isSelected = true
        // 80 dp twice, converted to pixels. If the "not today" label measures wider than that, it
        // is forced onto one scrolling line.
        val maxWidth = DensityUtils.dpToPx(80f) * 2
        val text = getString(CommonR.string.receive_refuse_day)
        if (binding.todayNoRemainText.paint.measureText(text) > maxWidth) {
            binding.todayNoRemainText.setSingleLine()
            binding.todayNoRemainText.isSelected = true
        }
        updateConflictTips()
        binding.rejectText.setOnClickListener(clickListener)
        binding.todayNoRemainText.setOnClickListener(clickListener)
        binding.acceptText.setOnClickListener(clickListener)
        val now = System.currentTimeMillis()
        // Milliseconds until the request expires. For example, an expireTime 30 000 ms ahead gives
        // 30 000, and the first label shows 31 seconds.
        val delta = info.expireTime - now
        remainingMillis = delta
        updateCountdownText(delta)
        // Ticks every second. If delta is 0 or negative, CountDownTimer.start calls onFinish
        // straight away and the page closes.
        val timer = object: CountDownTimer(delta, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                updateCountdownText(millisUntilFinished)
            }

            override fun onFinish() {
                remainingMillis = 0
                finishActivity()
            }
        }
        countDownTimer = timer
        timer.start()
        // Hands this RequestCallback to the manager; onDestroy clears it again.
        ConnectRequestManager.setFlipActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        ConnectRequestManager.clearFlipActivity(this)
    }

    override fun notifyStatus(status: Int) {
        ownerStatus = status
        updateConflictTips()
    }

    /**
     * Copies only the name, conflict type and tip; deviceId and expireTime stay as they were, so
     * the countdown does not change. If there is no cached request, the update is ignored.
     */
    override fun notifyRequest(info: RequestInfo) {
        val cached = requestInfo
        if (cached != null) {
            cached.deviceName = info.deviceName
            cached.conflictType = info.conflictType
            cached.tipSummary = info.tipSummary
            updateConflictTips()
        }
    }

    /**
     * The deviceId is not compared, so any ended request closes this page.
     */
    override fun notifyRequestEnded(deviceId: String) {
        finishActivity()
    }

    override fun notifyEnabled(enabled: Boolean) {
        if (!enabled) {
            finishActivity()
        }
    }

    override fun notifyTick() {
        updateConflictTips()
    }

    /**
     * 根据冲突状态与设备信息更新提示文案与背景。
     */
    fun updateConflictTips() {
        // Returns with no change when there is no request; the full onCreate path always has one.
        val info = requestInfo ?: return
        // Example: conflictType 3 with ownerStatus 0 counts as conflict-free, and so does
        // conflictType 0 with any ownerStatus.
        val conflictFree = info.conflictType == 0 || ownerStatus == 0
        binding.deviceName.text = info.deviceName
        if (conflictFree && !TextUtils.isEmpty(info.tipSummary)) {
            binding.bodyConditionHint.visibility = View.VISIBLE
        } else {
            binding.bodyConditionHint.visibility = View.GONE
        }

        val background: Int
        val primary: Int
        // Conflict-free uses the remind background, black text and a visible SOS status; a
        // conflict uses a black background with white text.
        if (conflictFree) {
            background = getColor(CommonR.color.remind_background_color)
            binding.root.setBackgroundColor(background)
            binding.sosStatus.visibility = View.VISIBLE
            primary = getColor(CommonR.color.black)
            binding.deviceName.setTextColor(primary)
            binding.receiveDesc.setTextColor(primary)
            binding.todayNoRemainText.setTextColor(primary)
            binding.stateConflictHint.setTextColor(primary)
            binding.bodyConditionHint.setTextColor(primary)
        } else {
            primary = getColor(CommonR.color.white)
            background = getColor(CommonR.color.black)
            binding.root.setBackgroundColor(background)
            binding.sosStatus.visibility = View.GONE
            binding.deviceName.setTextColor(primary)
            binding.receiveDesc.setTextColor(primary)
            binding.todayNoRemainText.setTextColor(primary)
            binding.stateConflictHint.setTextColor(primary)
            binding.bodyConditionHint.setTextColor(primary)
        }

        val scope = lifecycleScope
        // The device and connectivity lookups run on Dispatchers.Default, and the result is
        // applied on Main further down.
        scope.launch(Dispatchers.Default) {
            val context = this@FlipReceiveActivity
            val localDevice = mViewModel.currentDevice()
            // 状态 2 表示本机正在与其他设备对讲
            val tipSummary: String? = if (localDevice.connectStatus == 2 &&
                !TextUtils.equals(requestInfo?.deviceId, localDevice.label)) {
                val peerId = localDevice.label
                // A missing label, device or name yields null, which hides the hint.
                val deviceInfo = if (peerId != null) mViewModel.getDevice(peerId) else null
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.name)) {
                    context.getString(CommonR.string.confirm_disconnect_intercom, deviceInfo.name)
                } else {
                    null
                }
            } else {
                val bluetoothEmpty = ConnectivityUtils.getConnectedBluetoothDevices(context).isEmpty()
                val wifiApEnabled = ConnectivityUtils.isWifiApEnable(context)
                val bleEmpty = ConnectivityUtils.getDoublePhoneConnected(context).isEmpty()
                // Under group sharing: no Bluetooth or BLE link gives the Wi-Fi AP variant if the
                // AP is on, else the plain variant. A link with the AP off gives the Bluetooth
                // variant, and a link with the AP on gives the combined variant.
                if (ConnectivityUtils.isGroupSharing(context)) {
                    if (bluetoothEmpty && bleEmpty || !wifiApEnabled) {
                        if (bluetoothEmpty && bleEmpty) {
                            if (wifiApEnabled) {
                                context.getString(CommonR.string.confirm_disconnect_wifiap_groupshare)
                            } else {
                                context.getString(CommonR.string.confirm_disconnect_groupshare)
                            }
                        } else {
                            context.getString(CommonR.string.confirm_disconnect_bluetooth_groupshare)
                        }
                    } else {
                        context.getString(CommonR.string.confirm_disconnect_bluetooth_wifiap_groupshare)
                    }
                } else if ((!bluetoothEmpty || !bleEmpty) && wifiApEnabled) {
                    context.getString(CommonR.string.confirm_disconnect_bluetooth_wifiap)
                } else if (!bluetoothEmpty || !bleEmpty) {
                    context.getString(CommonR.string.confirm_disconnect_bluetooth)
                } else if (wifiApEnabled) {
                    context.getString(CommonR.string.confirm_disconnect_wifiap)
                } else {
                    null
                }
            }
            lifecycleScope.launch(Dispatchers.Main) {
                if (!TextUtils.isEmpty(tipSummary)) {
                    binding.stateConflictHint.text = tipSummary
                    binding.stateConflictHint.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the hint's layout space, unlike the GONE used for the body
                    // hint.
                    binding.stateConflictHint.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * 通过翻盖接续入口跳转到对讲面板 Activity。
     */
    fun launchIntercomPanel(hasPermission: Boolean) {
        val targetIntent = Intent()
        targetIntent.setPackage(WALKIE_PACKAGE)
        targetIntent.setAction(WALKIE_ACTION)
        targetIntent.putExtra("device_id", requestInfo?.deviceId)
        // Example: with 1500 ms left, the is_from_floating extra is left out; with 5000 ms left it
        // is set.
        if (!hasPermission && remainingMillis > LIMIT_COUNTDOWN) {
            targetIntent.putExtra("is_from_floating", true)
        }
        val option = ActivityOptions.makeBasic()
        option.setLaunchDisplayId(Display.DEFAULT_DISPLAY)
        val extras = Bundle()
        extras.putParcelable("flip_source_intent", targetIntent)
        extras.putParcelable("flip_source_option", option.toBundle())
        extras.putBoolean("flip_dismiss_keyguard", true)
        extras.putBoolean("flip_result", true)
        val intent = Intent()
        intent.setClassName("com.vivo.fliplauncher", "com.vivo.fliplauncher.FlipToContinue")
        intent.putExtra("vivo_flip_source_bundle", extras)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The tip text shown by the external component depends on hasPermission.
        if (hasPermission) {
            intent.putExtra("vivo_flip_ex_tips", getString(CommonR.string.xflip_open_to_talk))
        } else {
            intent.putExtra("vivo_flip_ex_tips", getString(CommonR.string.xflip_open_to_receive_talk))
        }
        intent.putExtra("vivo_flip_target_packagename", WALKIE_PACKAGE)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.debug(TAG_NAME, "doStartIntercomActivity : " + e.message)
        }
        // Runs even if startActivity threw, so the page closes either way.
        finishActivity()
    }

    /**
     * 无动画结束当前页面并通知请求管理器。
     */
    fun finishActivity() {
        finish()
        // Zero animation resources turn the close transition off; stopRinger follows on every
        // close path.
        overridePendingTransition(0, 0)
        ConnectRequestManager.stopRinger()
    }

    /**
     * 根据剩余时间刷新倒计时文案显示。
     */
    fun updateCountdownText(millis: Long) {
        val template = binding.root.context.getString(CommonR.string.float_view_refuse_type)
        // Integer division plus one rounds up to the next whole second: 4500 ms and 4000 ms both
        // give 5, and 999 ms gives 1.
        val seconds = (millis / 1000 + 1).toInt()
        val text = String.format(template, seconds)
        binding.rejectText.text = text
    }
}
