/*
 * Shows an incoming intercom connect request full screen and lets the user agree, refuse, or
 * refuse for the day before a countdown runs out. onCreate binds the views by hand, then
 * handleIntent resolves the RequestInfo, starts the ReceiveCountdownTimer, wires the buttons and
 * calls updateSosStatus, which restyles the screen for SOS or normal requests.
 * ConnectRequestManager holds the activity as currentDisplay and pushes changes through the
 * RequestCallback methods, which restyle the screen or finish it. onStop and onDestroy hand an
 * unanswered request to a background task, send an exposure report built from fields filled in
 * while the screen was up, and detach from the manager.
 */
package com.vivo.walkietalkie.biz_chat.activity

import app.util2.ReflectUtils

import androidx.core.content.ContextCompat

import androidx.viewbinding.ViewBindings

import android.Manifest
import android.app.ComponentCaller
import android.app.StatusBarManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import screen.ScreenHelper
import app.ui.anim.ViewTouchAnimHelper
import zalrinix.BlurParams
import com.torviria.core.utils.RoundRects
import com.torviria.core.utils.BlurUtils
import com.torviria.core.utils.BluetoothDataParser
import com.torviria.core.utils.SystemColors
import com.torviria.widget.responsive.VGridLinearLayout
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.libbase.utils.DeviceUtils
import com.vivo.walkietalkie.biz_chat.R
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager
import com.vivo.walkietalkie.biz_chat.request.RequestCallback
import com.vivo.walkietalkie.biz_chat.request.RequestInfo
import com.vivo.walkietalkie.biz_chat.viewmodel.ReceiveIntercomReqViewModel
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R as CommonR
import com.vivo.walkietalkie.biz_common.notification.RequestConnectNotification
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_common.ui.NoPaddingTextView
import com.vivo.walkietalkie.biz_common.utils.BodyWordChecker
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import databinding.ActivityReceiveIntercomRequestBinding
import app.route.DensityUtils
import app.sps.DisplayUtils
import navigation.NavigationUtils
import app.eventreport.AppDataReportManager
import app.ui.text.ConfigReader
import app.ui.text.SystemPropertyUtils
import app.ui.theme.CompatUtils
import threadpool.ThreadPoolManager
import app.util.ViewFinder

/**
 * Stays registered with ConnectRequestManager from onCreate, where it becomes currentDisplay,
 * until detachActivity in onDestroy, so the RequestCallback overrides can arrive at any point in
 * that span.
 */
open class ReceiveIntercomReqActivity : BaseActivity(), RequestCallback {
    /**
     * Null until handleIntent resolves it; handleIntent finishes the screen when both the intent
     * extra and the manager lookup give nothing.
     */
    @JvmField
    var requestInfo: RequestInfo? = null
    /**
     * Replaced on every handleIntent and cancelled first, so a new intent never leaves two timers
     * ticking.
     */
    private var countDownTimer: ReceiveCountdownTimer? = null
    @JvmField
    var viewModel: ReceiveIntercomReqViewModel? = null
    /**
     * Set in onCreate only when the application is a BaseApplication; onStart dereferences it with
     * !!.
     */
    var notificationHelper: RequestConnectNotification? = null
    private var statusBarManager: StatusBarManager? = null
    /**
     * Read from the "owner_status" extra with default 1; the value 0 makes the screen treat the
     * request as SOS even when sosType is not 0.
     */
    var ownerStatus: Int = 1

    /** Seconds left to answer (set on each tick); -1 once refused. */
    @JvmField
    var startCount: Int = 0
    /**
     * Reported in onDestroy; markReportAction switches it to STARTER_ACTION when the request is
     * accepted.
     */
    @JvmField
    var reportAction: Int = CONFIRM_BOX
    /**
     * Set once the request ends by countdown, by notifyRequestEnded or through markHandled; onStop
     * skips its background task when it is true.
     */
    @JvmField
    var handled: Boolean = false
    /**
     * Time in epoch milliseconds of the last click that isFastClick let through.
     */
    private var lastClickTime = 0L
    /**
     * Switched to SOS_STATUS_YES by getDisconnectTipText when accepting would drop a named
     * intercom peer; reported in onDestroy.
     */
    private var sosTypeReport: Int = SOS_STATUS_NO

    /**
     * Switched to BLUE_STATUS_YES by getDisconnectTipText when a Bluetooth, double-phone or
     * hotspot link is up; reported in onDestroy.
     */
    private var blueStatusReport: Int = BLUE_STATUS_NO

    override fun isImmersive(): Boolean {
        return true
    }

    private lateinit var binding: ActivityReceiveIntercomRequestBinding

    override fun onSystemBarsChanged(navBarMode: Int) {
        // System bar changes can arrive before onCreate has built the binding, and applyFoldLayout
        // needs it.
        if (!::binding.isInitialized) return

        applyFoldLayout(navBarMode)
    }
    /**
     * Called from onSystemBarsChanged with the bar mode and from onCreate with
     * settings.screenType; value 2 gives a width capped at the fold button dimension, anything
     * else spans the parent, with the cap reset to 0, the ConstraintLayout default.
     */
    private fun applyFoldLayout(navBarMode: Int) {
        // 模式为 2 时限制底部区域最大宽度，否则铺满
        val isHalfWidthMode = navBarMode == 2

        val containerParams = binding.bottomContainer.layoutParams as ConstraintLayout.LayoutParams
        if (isHalfWidthMode) {
            containerParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            val maxWidth = resources.getDimensionPixelOffset(CommonR.dimen.intercom_request_button_width_fold)
            containerParams.matchConstraintMaxWidth = maxWidth
        } else {
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT // -1
            containerParams.matchConstraintMaxWidth = 0
        }
        binding.bottomContainer.layoutParams = containerParams
        // Screen width converted to pixels, e.g. 400 dp at density 2.75 gives 1100 px.
        updateButtonMargin((resources.configuration.screenWidthDp * resources.displayMetrics.density).toInt())

    }
    /**
     * Chooses the side margin of the bottom buttons: at density 3 the normal threshold is 1020 px,
     * so a 1100 px width gets the custom margin and a 900 px width the base one; when screenType
     * is 2 the threshold is 600 dp instead of 340 dp.
     */
    fun updateButtonMargin(width: Int) {
        val MARGIN_THRESHOLD_DPI_NORMAL = DensityUtils.dp2px(applicationContext, 340.0f)
        val MARGIN_THRESHOLD_DPI_FOLD = DensityUtils.dp2px(applicationContext, 600.0f)
        // 基础边距
        val baseMargin = resources.getDimensionPixelOffset(CommonR.dimen.intercom_btn_margin_base)
        // 自定义边距
        val customMargin = resources.getDimensionPixelOffset(CommonR.dimen.intercom_request_button_margin_start_end)
        val app = application as BaseApplication
        val MARGIN_THRESHOLD_DPI = if (app.appContainer.settings.screenType == 2) {
            MARGIN_THRESHOLD_DPI_FOLD
        } else {
            MARGIN_THRESHOLD_DPI_NORMAL
        }

        val targetMargin = if (width >= MARGIN_THRESHOLD_DPI) {
            customMargin
        } else {
            baseMargin
        }

        val container = binding.bottomContainer
        val lp = container.layoutParams as ViewGroup.MarginLayoutParams
        // Only marginStart is compared because both sides are always written together; skipping
        // equal values avoids reassigning layoutParams, which would request another layout.
        if (lp.marginStart != targetMargin) {
            lp.marginStart = targetMargin
            lp.marginEnd = targetMargin
            container.layoutParams = lp
        }
    }
    /**
     * Builds the warning of what accepting will disconnect, or null when nothing would be; it
     * needs viewModel and requestInfo, so handleIntent must have run, and it also fills
     * sosTypeReport or blueStatusReport as a side effect.
     */
    fun getDisconnectTipText(): String? {
        val currentDevice = viewModel!!.currentDevice()
        val connectedId = currentDevice.connectStatus
        var tipText: String? = null
        // The other branch applies when the current device, with connectStatus 2, is not the one
        // asking; a request from the already connected device needs no warning.
        val isConfirm = connectedId == 2 && !TextUtils.equals(requestInfo!!.deviceId, currentDevice.label)
        if (isConfirm) {
            val device = viewModel!!.getDevice(currentDevice.label)
            // With no name the tip stays null and sosTypeReport keeps its previous value.
            if (!TextUtils.isEmpty(device.name)) {
                tipText = getString(CommonR.string.confirm_disconnect_intercom, device.name)
                sosTypeReport = SOS_STATUS_YES
            }
        } else {
            val isBtConnect = !ConnectivityUtils.getConnectedBluetoothDevices(this).isEmpty()
            val isWifiApEnable = ConnectivityUtils.isWifiApEnable(this)
            val isDoubleConnected = !ConnectivityUtils.getDoublePhoneConnected(this).isEmpty()
            // A double-phone connection is worded the same as a Bluetooth one.
            val hasBtConnection = isBtConnect || isDoubleConnected
            // During group sharing a tip is always returned, even with no Bluetooth or hotspot
            // link; outside it, null is returned when neither is up.
            if (ConnectivityUtils.isGroupSharing(this)) {
                tipText = if (hasBtConnection && isWifiApEnable) {
                    getString(CommonR.string.confirm_disconnect_bluetooth_wifiap_groupshare)
                } else if (hasBtConnection) {
                    getString(CommonR.string.confirm_disconnect_bluetooth_groupshare)
                } else if (isWifiApEnable) {
                    getString(CommonR.string.confirm_disconnect_wifiap_groupshare)
                } else {
                    getString(CommonR.string.confirm_disconnect_groupshare)
                }
            } else if (hasBtConnection && isWifiApEnable) {
                tipText = getString(CommonR.string.confirm_disconnect_bluetooth_wifiap)
            } else if (hasBtConnection) {
                tipText = getString(CommonR.string.confirm_disconnect_bluetooth)
            } else if (isWifiApEnable) {
                tipText = getString(CommonR.string.confirm_disconnect_wifiap)
            }

            if (hasBtConnection || isWifiApEnable) {
                blueStatusReport = BLUE_STATUS_YES
            }
        }

        return tipText
    }

    /**
     * Debounces taps: with clicks at 0, 300 and 600 ms the first passes, the second is rejected
     * because 300 < 500, and the third passes because it is measured from the last accepted click,
     * not from the rejected one.
     */
    fun isFastClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // 500ms 内的重复点击视为快速点击
        if (currentTimeMillis - lastClickTime < 500L) {
            return true
        }
        lastClickTime = currentTimeMillis
        return false
    }

    /**
     * The screen went away unanswered: the request stays in the notification shade (id 1101, its
     * tap opens this screen again) with refuse and agree actions and the seconds left. tipText, when
     * set, replaces the default text, which says whether either side is in SOS.
     */
    fun showRequestNotification(tipText: String?) {
        val notification = notificationHelper ?: return
        val info = requestInfo ?: return
        // The helper must be prepared first because the builder read below comes from it.
        notification.prepareNotification(info.deviceId, info.deviceName, info.requestType, ownerStatus, startCount, info.body, 1101)
        val context = notification.application
        // The SOS check here uses requestType, while updateSosStatus uses sosType.
        val sos = info.requestType == 0 || ownerStatus == 0
        val text = tipText ?: context.getString(if (sos) CommonR.string.sos_request_tips else CommonR.string.normal_request_tips)
        val title = getString(CommonR.string.float_view_name, info.deviceName)
        // Title and text longer than 5120 characters are cut to their first 5120.
        val maxText = 5120
        val builder = notification.builder ?: return
        builder.setContentTitle(if (title.length > maxText) title.substring(0, maxText) else title)
        builder.setContentText(if (text.length > maxText) text.substring(0, maxText) else text)
        // The refuse label takes the seconds left at the moment of posting; the helper's own
        // countdown timer, started after notify, takes over from there.
        builder.addAction(
            CommonR.drawable.ic_notification_other, context.getString(CommonR.string.refuse_time, startCount),
            RequestConnectNotification.createPendingIntent(context, notification.rejectAction, info.deviceId)
        )
        builder.addAction(
            CommonR.drawable.ic_notification_other, context.getString(CommonR.string.agree),
            RequestConnectNotification.createPendingIntent(context, notification.acceptAction, info.deviceId)
        )
        notification.notification = builder.build()
        notification.notificationManager.notify(notification.notificationId, notification.notification)
        notification.countDownTimer?.start()
    }

    /** What accepting would disconnect (text and content description), hidden when nothing. */
    fun showDisconnectTip(tipText: String?) {
        if (tipText != null) {
            binding.receiveAgreeTips.visibility = View.VISIBLE
            binding.receiveAgreeTips.text = tipText
            binding.receiveAgreeTips.contentDescription = tipText
        } else {
            binding.receiveAgreeTips.visibility = View.GONE
        }
    }

    /** A countdown tick: the refuse button shows the seconds left. */
    fun onCountdownTick(millisUntilFinished: Long) {
        // Whole seconds plus one, e.g. 4500 ms left gives 5 and 999 ms gives 1.
        startCount = (millisUntilFinished / 1000 + 1).toInt()
        binding.receiveRefuse.text = getString(CommonR.string.refuse_time, startCount)
    }

    /** Time is up: the request ended unanswered. */
    fun onCountdownFinish() {
        // Marked handled first so onStop does not treat the expired request as still pending.
        handled = true
        finish()
    }

    /**
     * Opens the intercom panel by explicit package and action, passing the request's device id and
     * expiry; requestInfo must be set or the !! throws.
     */
    fun jumpToIntercomPanel() {
        val intent = Intent()
        intent.setPackage("com.vivo.walkietalkie")
        intent.action = "com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION"
        intent.putExtra("is_from_floating", true)
        intent.putExtra("device_id", requestInfo!!.deviceId)
        intent.putExtra("request_expire_time", requestInfo!!.expireTime)
        startActivity(intent)
    }

    private fun handleIntent(intent: Intent?) {

        // The navigation-bar spacer is shown only when the config flag is set; the same flag later
        // raises the refuse-day button's bottom margin.
        if(!ConfigReader.readFlag(this)) {
            binding.navOccupationView.visibility = View.GONE
        }else{
            binding.navOccupationView.visibility = View.VISIBLE
        }

        // The typed getParcelableExtra overload is used; when it yields nothing, the request is
        // looked up by its "device_id" extra in the manager.
        requestInfo = intent!!.getParcelableExtra("request_info", RequestInfo::class.java)
        if (requestInfo == null) {
            val did = intent.getStringExtra("device_id")
            requestInfo = ConnectRequestManager.findRequest(did)
        }
        // Read before the null check, so ownerStatus is updated even for an intent that ends up
        // finishing the screen.
        ownerStatus = intent.getIntExtra("owner_status", 1)
        if (requestInfo == null) {
            finish()
            return
        }
        countDownTimer?.cancel()
        // Remaining time from the expiry timestamp, e.g. an expiry 30000 ms after now gives a
        // 30-second countdown.
        val millisInFuture: Long = requestInfo!!.expireTime - System.currentTimeMillis()
        countDownTimer = ReceiveCountdownTimer(1, this, millisInFuture)
        // Listeners are reinstalled on each intent; the refuse buttons differ only in the second
        // argument, 0 for refuse and 1 for refuse-day.
        binding.receiveAgree.setOnClickListener(AcceptClickListener(this))
        binding.receiveRefuse.setOnClickListener(ReceiveButtonClickListener(this, 0))
        binding.receiveRefuseDay.setOnClickListener(ReceiveButtonClickListener(this, 1))
        // ViewModelProvider returns the same instance for this activity on repeated calls, so a
        // new intent keeps the existing view model.
        viewModel = ViewModelProvider(this, ReceiveIntercomReqViewModel.factory).get(
            ReceiveIntercomReqViewModel::class.java
        )

        ScreenHelper.getInstance().register(
            Button::class.java.name,
            binding.receiveAgree,
            )

        ScreenHelper.getInstance().register(
            Button::class.java.name,
            binding.receiveRefuse,
            )

        ScreenHelper.getInstance().register(
            Button::class.java.name,
            binding.receiveRefuseDay,
            )


        ViewTouchAnimHelper.attachTouchListener(binding.receiveAgree)
        ViewTouchAnimHelper.attachTouchListener(binding.receiveRefuse)
        ViewTouchAnimHelper.attachTouchListener(binding.receiveRefuseDay)
        countDownTimer?.start()
        // measure(0, 0) uses the UNSPECIFIED spec, so the views report their natural size.
        binding.receiveName.measure(0, 0)
        binding.receiveSos.measure(0, 0)
        if(ConfigReader.readFlag(this)) {
            val layoutParams = binding.receiveRefuseDay.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = resources.getDimensionPixelOffset(CommonR.dimen.refuse_day_margin_bottom)
            binding.receiveRefuseDay.layoutParams = layoutParams
        }
        // Refuse-day starts selected and focused.
        binding.receiveRefuseDay.isSelected = true
        binding.receiveRefuseDay.requestFocus()

        binding.receiveBodyLayout.setGridIndent(true)

        binding.receiveBodyLayout.setIndentType(1)

        // Runs after viewModel and requestInfo are set, which it relies on.
        updateSosStatus()

        val isPadMode = DisplayUtils.isLargeScreen(this)
        // On large screens under the keyguard the status bar is restricted; onStop lifts it with
        // disable(0).
        if (isPadMode && ViewFinder.getKeyguardManager()?.isKeyguardLocked == true) {
            // 大屏设备在锁屏时限制状态栏
            statusBarManager = getSystemService("statusbar") as StatusBarManager
            statusBarManager!!.disable(0x01000000)
        }
    }

    /**
     * Restyles the screen from the current request and ownerStatus; it is called on setup and on
     * every notifyRequest, notifyTick and notifyStatus, and each call also posts
     * ReceiveTaskRunnable with code 2 on the foreground pool.
     */
    private fun updateSosStatus() {
        if (requestInfo == null) {
            return
        }
        ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, ReceiveTaskRunnable(this, 2))
        val isSos = requestInfo!!.sosType == 0 || ownerStatus == 0
        LogUtils.debug(
            TAG,
            "setSosStatus isSOS : " + isSos + " dId : " + LogUtils.lastFiveChars(requestInfo!!.deviceId) + " otherState : " + requestInfo!!.otherState + "  ownerState : " + ownerStatus
        )

         // With a navigation bar only the blur is applied, whatever the SOS state; the colour
         // branches below run only without one.
         if (NavigationUtils.hasNavigationBar(applicationContext)) {
             val blurParams = BlurParams()
             blurParams.blurType = 0
             blurParams.materialType = 259
             BluetoothDataParser.applyBlur(binding.blurView, 7, blurParams, false, true, false, false, 0, 0, -1, null)
        } else {
            // SOS drops the blur for the solid reminder background with dark text; in night mode
            // the views are kept out of automatic night colouring so that text stays dark.
            if (isSos) {
                BlurUtils.clearBlur(binding.blurView)
                binding.scrollRoot.setBackgroundColor(getColor(CommonR.color.remind_background_color))
                binding.receiveLine.alpha = 0.7f
                binding.receiveLine.setBackgroundColor(getColor(CommonR.color.receive_line))
                binding.receiveRefuseDay.setTextColor(getColor(com.vivo.walkietalkie.biz_common.R.color.color_cc000000))
                binding.receiveRefuseDay.background = DensityUtils.getDrawable(this, CommonR.drawable.receive_refuse_day_bg)
                binding.receiveName.setTextColor(getColor(CommonR.color.black))
                binding.receiveDesc.setTextColor(getColor(CommonR.color.black))
                if (CompatUtils.isNightMode(this)) {
                    ReflectUtils.setViewNightMode(0, binding.receiveName)
                    ReflectUtils.setViewNightMode(0, binding.receiveDesc)
                    ReflectUtils.setViewNightMode(0, binding.receiveBodyLayout)
                    ReflectUtils.setViewNightMode(0, binding.receiveRefuseDay)
                    binding.receiveRefuseDay.setTextColor(getColor(CommonR.color.black))
                    binding.bodyTip.setTextColor(getColor(com.vivo.walkietalkie.biz_common.R.color.pure_47_black))
                }
            } else {
                if (CompatUtils.isNightMode(this)) {
                    ReflectUtils.setViewNightMode(0, binding.receiveRefuseDay)
                }
                binding.receiveLine.setBackgroundColor(getColor(CommonR.color.sos_receive_line))
                val blurParams = BlurParams()
                blurParams.blurType = 0
                blurParams.materialType = 259
                BluetoothDataParser.applyBlur(binding.blurView, 7, blurParams, false, true, false, false, 0, 0, -1, null)
                 // Without gesture navigation the non-SOS screen gets the solid theme background;
                 // with it, light text sits on the blurred background.
                 if (!NavigationUtils.isGestureNavigation(this)) {
                    binding.scrollRoot.setBackgroundColor(getColor(CommonR.color.theme_color))
                    binding.receiveLine.alpha = 0.7f
                    binding.receiveLine.setBackgroundColor(getColor(CommonR.color.receive_line))
                    binding.receiveRefuseDay.setTextColor(getColor(com.vivo.walkietalkie.biz_common.R.color.color_cc000000))
                    binding.receiveRefuseDay.background = DensityUtils.getDrawable(this, CommonR.drawable.receive_refuse_day_bg)
                    binding.receiveName.setTextColor(getColor(CommonR.color.title_text_color))
                    binding.receiveDesc.setTextColor(getColor(CommonR.color.title_text_color))
                    binding.receiveAgreeTips.setTextColor(getColor(com.vivo.walkietalkie.biz_common.R.color.color_cc000000))
                } else {
                    binding.receiveLine.alpha = 0.45f
                    ReflectUtils.setViewNightMode(0, binding.receiveLine)
                    binding.receiveRefuseDay.setTextColor(getColor(com.vivo.walkietalkie.biz_common.R.color.color_f2ffffff))
                    binding.receiveRefuseDay.background = DensityUtils.getDrawable(this, CommonR.drawable.receive_refuse_day_blur_bg)
                    binding.receiveName.setTextColor(getColor(CommonR.color.white))
                    binding.receiveDesc.setTextColor(getColor(CommonR.color.white))
                }
            }
        }
        val body = requestInfo!!.body
        // The body area appears only for SOS requests with a non-empty body.
        if (!isSos || TextUtils.isEmpty(body)) {
            binding.receiveBodyLayout.visibility = View.GONE
        } else {
            binding.receiveBodyLayout.visibility = View.VISIBLE
            val sb = StringBuilder()
            // The text appended to sb fills receiveBodyState, hidden when nothing was appended;
            // the returned flag shows or hides bodyTip.
            val hasUnknown = BodyWordChecker.getInstance(this).joinKnownWords(
                body, sb,
                SystemPropertyUtils.isRtlLayout(applicationContext)
            )
            if (sb.length > 0) {
                binding.receiveBodyState.text = sb.toString()
                binding.receiveBodyState.visibility = View.VISIBLE
            } else {
                binding.receiveBodyState.text = ""
                binding.receiveBodyState.visibility = View.GONE
            }
            binding.bodyTip.visibility = if (hasUnknown) View.VISIBLE else View.GONE
        }
        binding.receiveBodyLayout.contentDescription =
            getString(CommonR.string.send_sos_body) + body
        // Screen width less 48 dp, e.g. 1080 - 144 = 936 px at density 3.
        val supportWidth: Int =
            resources.displayMetrics.widthPixels - DensityUtils.dp2px(48.0f)
        var maxWidth: Int
        // otherState 0 shows the SOS icon, so the name loses the icon's width and start margin.
        if (requestInfo!!.otherState == 0) {
            binding.receiveSos.visibility = View.VISIBLE
            maxWidth = supportWidth - (resources.getDimensionPixelOffset(R.dimen.sos_icon_start_margin)
                    + resources.getDimensionPixelOffset(R.dimen.sos_icon_width))
        } else {
            binding.receiveSos.visibility = View.GONE
            maxWidth = supportWidth
        }
        binding.receiveName.text = requestInfo!!.name
        binding.receiveName.setMaxWidth(maxWidth)
        if (isSos) {
            binding.receiveName.contentDescription = "[h1]" + getString(CommonR.string.talkback_sos_help) + " , " + requestInfo!!.name
        } else {
            binding.receiveName.contentDescription = requestInfo!!.name
        }

        binding.receiveName.measure(0, 0)
        binding.receiveSos.measure(0, 0)
        // For SOS, 51 dp plus the icon margin is added to the measured name, and the divider is
        // never narrower than its minimum-width dimension.
        val nameWidth: Int = binding.receiveName.measuredWidth + if (isSos) (DensityUtils.dp2px(51.0f) + resources.getDimensionPixelOffset(R.dimen.sos_icon_start_margin)) else 0

        binding.receiveLine.minimumWidth = nameWidth.coerceAtLeast(
            resources.getDimensionPixelOffset(R.dimen.intercom_message_line_min_width)
        )

        // Without the microphone permission the agree button reads unlock_to_accept instead of
        // agree.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            binding.receiveAgree.setText(CommonR.string.unlock_to_accept)
        } else {
            binding.receiveAgree.setText(CommonR.string.agree)
        }
    }


    /**
     * Copies the changed ownerMark, sosType and body into the request already held and restyles;
     * ignored until handleIntent has set a request.
     */
    override fun notifyRequest(requestInfo: RequestInfo) {
        if (this.requestInfo == null) {
            return
        }
        this.requestInfo!!.ownerMark = requestInfo.ownerMark
        this.requestInfo!!.sosType = requestInfo.sosType
        this.requestInfo!!.body = requestInfo.body
        updateSosStatus()
    }

    /**
     * Each tick from the manager restyles the screen and reposts the code-2 task.
     */
    override fun notifyTick() {
        updateSosStatus()
    }

    /**
     * A new owner status can switch the screen into or out of SOS styling.
     */
    override fun notifyStatus(status: Int) {
        ownerStatus = status
        updateSosStatus()
    }

    /**
     * Also driven by the reminderState observer; only true closes the screen.
     */
    override fun notifyEnabled(enabled: Boolean) {
        if (enabled) {
            finish()
        }
    }

    /**
     * Only an end for the device shown here closes the screen, and it counts as handled.
     */
    override fun notifyRequestEnded(deviceId: String?) {
        if (requestInfo != null) {
            if (deviceId == requestInfo!!.deviceId) {
                handled = true
                finish()
            }
        }
    }

    override fun finish() {
        super.finish()
        LogUtils.debug(TAG, "perform finish")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, and the binding is built by hand from the looked-up children.
        val view = layoutInflater.inflate(R.layout.activity_receive_intercom_request, null, false)
        // 缺少必需的子视图时抛出异常
        fun <T : View> bindView(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        val blurViewBg = bindView<View>(R.id.blurViewBg)
        val bodyTip = bindView<TextView>(R.id.body_tip)
        val bottomContainer = bindView<LinearLayout>(R.id.bottom_container)
        // Looked up only to check it exists; the binding does not keep it.
        bindView<LinearLayout>(R.id.device_info_container)
        val innerHeaderContainer = bindView<ConstraintLayout>(R.id.inner_header_container)
        val middleSpacer = bindView<View>(R.id.middle_spacer)
        val navOccupationView = bindView<View>(R.id.nav_occupation_view)
        val receiveAgree = bindView<TextView>(R.id.receive_agree)
        val receiveAgreeTips = bindView<TextView>(R.id.receive_agree_tips)
        val receiveBodyLayout = bindView<VGridLinearLayout>(R.id.receive_body_layout)
        val receiveBodyState = bindView<TextView>(R.id.receive_body_state)
        bindView<ConstraintLayout>(R.id.receive_content_layout)
        val receiveDesc = bindView<NoPaddingTextView>(R.id.receive_desc)
        val receiveLine = bindView<ImageView>(R.id.receive_line)
        val receiveName = bindView<NoPaddingTextView>(R.id.receive_name)
        val receiveRefuse = bindView<TextView>(R.id.receive_refuse)
        val receiveRefuseDay = bindView<TextView>(R.id.receive_refuse_day)
        val receiveSos = bindView<ImageView>(R.id.receive_sos)
        // The root NestedScrollView is passed twice, as root and as scrollRoot, which
        // updateSosStatus colours.
        val rootView = view as NestedScrollView
        val sosBody = bindView<NoPaddingTextView>(R.id.sos_body)
        val topSpacer = bindView<View>(R.id.top_spacer)
        // Arguments are positional and must follow the binding constructor's order.
        binding = ActivityReceiveIntercomRequestBinding(
            rootView,
            blurViewBg,
            bodyTip,
            bottomContainer,
            innerHeaderContainer,
            middleSpacer,
            navOccupationView,
            receiveAgree,
            receiveAgreeTips,
            receiveBodyLayout,
            receiveBodyState,
            receiveDesc,
            receiveLine,
            receiveName,
            receiveRefuse,
            receiveRefuseDay,
            receiveSos,
            rootView,
            sosBody,
            topSpacer
        )
        // Lets the window draw under the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(binding.rootView)
        if (NavigationUtils.isGestureNavigation(this)) {
            val insetsController = ViewCompat.getWindowInsetsController(window.decorView)
            // 导航栏不使用浅色外观
            insetsController?.setAppearanceLightNavigationBars(false)
        }
        // Needs the binding set above; it may finish the screen, after which viewModel stays null
        // and the viewModel?.let blocks below and in onDestroy are skipped.
        handleIntent(intent)
        Rom13FontWeightManager.getInstance(this).applyFontWeightToView(
            binding.receiveAgree, Rom13FontWeightManager.Rom14Type.SANS_SERIF_BOLD
        )
        Rom13FontWeightManager.getInstance(this).applyFontWeightToView(
            binding.receiveRefuse, Rom13FontWeightManager.Rom14Type.SANS_SERIF_BOLD
        )
        Rom13FontWeightManager.getInstance(this).applyFontWeightToView(
            binding.receiveRefuseDay, Rom13FontWeightManager.Rom14Type.SANS_SERIF_BOLD
        )
        Rom13FontWeightManager.getInstance(this).applyFontWeightToView(
            binding.receiveDesc, Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD
        )
        Rom13FontWeightManager.getInstance(this).applyFontWeightToView(
            binding.receiveName, Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD
        )
        Rom13FontWeightManager.getInstance(this).applyFontWeightToView(
            binding.receiveBodyState, Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD
        )
        Rom13FontWeightManager.getInstance(this).applyFontWeightToView(
            binding.sosBody, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )

        // Views whose text would grow past system font level 5 are held at level 5.
        if (SystemPropertyUtils.getFontLevel(this) > 5) {
            SystemPropertyUtils.setFontLevel(this, binding.receiveRefuseDay, 5)
            SystemPropertyUtils.setFontLevel(this, binding.receiveDesc, 5)
            SystemPropertyUtils.setFontLevel(this, binding.receiveAgree, 5)
            SystemPropertyUtils.setFontLevel(this, binding.receiveRefuse, 5)
            SystemPropertyUtils.setFontLevel(this, binding.receiveBodyState, 5)
            SystemPropertyUtils.setFontLevel(this, binding.sosBody, 5)
            SystemPropertyUtils.setFontLevel(this, binding.receiveAgreeTips, 5)
        }
        RoundRects.clipRound(
            binding.receiveBodyLayout,
            SystemColors.radiusAtLevel(this, 100, true, 3).toFloat()
        )
        // applyFoldLayout gets settings.screenType here; later calls come from
        // onSystemBarsChanged.
        if (application is BaseApplication) {
            notificationHelper = (application as BaseApplication).appContainer.notification.requestNotification
            applyFoldLayout((application as BaseApplication).appContainer.settings.screenType)
        }

        // The lifecycle-aware observer closes the screen once the reminder state turns true.
        viewModel?.let {
            viewModel!!.reminderState.observe(this) { isEnable: Boolean -> notifyEnabled(isEnable) }
        }

        // From here the manager delivers RequestCallback calls to this screen.
        ConnectRequestManager.currentDisplay = this
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)

        binding.bottomContainer.addOnLayoutChangeListener(ReceiveLayoutChangeListener(this))
    }

    /**
     * Builds the exposure report: screenType is "1" on a foldable whose screenType is 2, "2" on
     * other foldables and empty otherwise; the SOS fields use "1" for yes and "2" for no, and a
     * missing request counts as not SOS.
     */
    override fun onDestroy() {
        super.onDestroy()
        val isPadFold = DeviceUtils.isFoldable()
        val screenType = if (isPadFold) {
            val app = (application as BaseApplication)
            if (app.appContainer.settings.screenType == 2) {
                "1"
            } else {
                "2"
            }
        } else {
            "" // 默认值或空串
        }
        // No report and no observer removal when handleIntent never set a request, since viewModel
        // is created there.
        viewModel?.let {
            AppDataReportManager.getInstance(applicationContext).reportReceiveSosExpo(reportAction.toString(),
                (if (ownerStatus == 0) "1" else "2"), (if ((if (requestInfo == null) 1 else requestInfo!!.sosType) == 0) "1" else "2")
                , sosTypeReport.toString()
                ,screenType
                ,it.currentDevice().deviceType,
                blueStatusReport.toString())

            viewModel?.reminderState?.removeObservers(this)

        }
        // The timer is cancelled so no tick reaches a destroyed screen.
        countDownTimer?.cancel()
        ConnectRequestManager.detachActivity(this)
    }

    /**
     * Back is swallowed; the screen is left only through the buttons, the countdown or a manager
     * callback.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * setIntent keeps getIntent current, and handleIntent re-resolves the request and restarts the
     * countdown.
     */
    override fun onNewIntent(intent: Intent, caller: ComponentCaller) {
        super.onNewIntent(intent, caller)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // The screen shows the request itself: its notification goes away.
        notificationHelper!!.dismiss()
    }

    /**
     * Always releases the status bar and stops the ringer; the code-1 task is posted only when a
     * request is held, it is unhandled and the countdown has shown at least one second, so a stop
     * before the first tick posts nothing.
     */
    override fun onStop() {
        super.onStop()
        statusBarManager?.disable(0)
        if (startCount >= 1) {
            if (!handled) {
                if (requestInfo != null) {
                    ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, ReceiveTaskRunnable(this, 1))
                }
            }
        }
        ConnectRequestManager.stopRinger()
    }

    companion object {
        @JvmStatic
        fun isDoubleClick(activity: ReceiveIntercomReqActivity): Boolean = activity.isFastClick()

        @JvmStatic
        fun getRequestInfo(activity: ReceiveIntercomReqActivity): RequestInfo? = activity.requestInfo

        @JvmStatic
        fun getViewModel(activity: ReceiveIntercomReqActivity): ReceiveIntercomReqViewModel? = activity.viewModel

        @JvmStatic
        fun markHandled(activity: ReceiveIntercomReqActivity) {
            activity.handled = true
        }

        /** The request was accepted: the exposure report says so. */
        @JvmStatic
        fun markReportAction(activity: ReceiveIntercomReqActivity) {
            activity.reportAction = STARTER_ACTION
        }

        @JvmStatic
        fun openIntercomPanel(activity: ReceiveIntercomReqActivity) = activity.jumpToIntercomPanel()

        @JvmStatic
        fun getDisconnectTipText(activity: ReceiveIntercomReqActivity): String? = activity.getDisconnectTipText()

        /**
         * reportAction values: CONFIRM_BOX until accepted, then STARTER_ACTION.
         */
        const val CONFIRM_BOX: Int = 1

        const val STARTER_ACTION: Int = 2

        /**
         * Report codes: 1 for yes and 2 for no, in both the SOS and Bluetooth pairs.
         */
        const val SOS_STATUS_NO: Int = 2
        const val SOS_STATUS_YES: Int = 1

        const val BLUE_STATUS_NO: Int = 2
        const val BLUE_STATUS_YES: Int = 1

        private const val TAG = "ReceiveIntercomReqActivity"
        const val DEFAULT_STATE: Int = 0
    }
}
