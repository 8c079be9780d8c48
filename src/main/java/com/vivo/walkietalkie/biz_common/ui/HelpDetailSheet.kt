package com.vivo.walkietalkie.biz_common.ui

import app.util2.ReflectUtils

import androidx.core.app.ActivityCompat

import androidx.core.content.ContextCompat

import androidx.core.view.ViewCompat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Notification
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.TextView

import androidx.core.view.children

import screen.ScreenHelper
import accessibility.ClickAccessibilityDelegate
import app.ui.anim.ViewTouchAnimHelper
import app.ui.binding2.HelpDetailContentBinding
import app.ui.binding2.HelpDetailTitleBinding
import app.dialog.AlertDialogBuilder
import app.dialog.VDialog
import app.dialog.Dismissible
import android.content.ClipData
import android.content.ClipboardManager
import android.view.Menu
import android.view.MenuItem
import threadpool.ThreadPoolManager
import app.eventreport.AppDataReportManager
import app.pritadex.PritaDexHelper
import app.pritadex.IconBuilder
import androidx.core.view.WindowInsetsCompat
import app.location.LocationTimeUtils
import navigation.NavigationUtils
import app.route.DensityUtils
import app.ui.text.CircleSearchSmearConfig
import app.ui.text.SystemPropertyUtils
import app.ui.theme.CompatUtils
import trace2.TraceUtils
import com.torviria.widget.sheet.VBottomSheet
import com.torviria.widget.sheet.VBottomSheetBehavior
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.DeviceUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.libmap.utils.GestureIndicator
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver
import com.vivo.walkietalkie.biz_common.container.BluetoothManagerApi
import com.vivo.walkietalkie.biz_common.data.ConnectStatus
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.notification.RequestConnectNotification
import com.vivo.walkietalkie.biz_common.utils.BodyWordChecker
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils

import java.lang.ref.WeakReference
import java.util.Objects

open class HelpDetailSheet : VBottomSheet, UserViewBinder {
    /**
     * Receives the sheet and the behavior's distanceTop on every onSlide, so a host can follow the
     * sheet while it moves.
     */
    @JvmField
    var sheetSlideListener: OnSheetItemClickListener? = null
    /**
     * Gets onTextReceived with the device id when the sheet first shows, when coordinates arrive
     * for a device that had none, and when the query-address link is tapped; gets onTextSent when
     * the sheet hides.
     */
    @JvmField
    var geoSearchListener: HelpDetailStatusListener? = null
    /**
     * Kept so the idle branch of updateUiState can put the speak click back after the hold-to-talk
     * branch removed it under accessibility.
     */
    @JvmField
    var speakButtonListener: DebouncedClickListener? = null
    /**
     * Transition played when a link comes up (status 2) while a request is pending; while it runs
     * it is not restarted, and intercom status 105 leaves uiState alone.
     */
    @JvmField
    var speechAnimatorSet: AnimatorSet? = null
    /**
     * Only read here: while it runs, a status-0 update leaves the speak area as it is.
     */
    @JvmField
    var rejectAnimatorSet: AnimatorSet? = null
    /**
     * Held by animateScale; a new scale animation is refused while this one runs, and a status-1
     * update then updates the countdown without switching to the requesting state.
     */
    @JvmField
    var scaleAnimatorSet: AnimatorSet? = null
    /**
     * Set true when the user cancels a pending request, cleared by every updateUiState call and by
     * a click from idle; while true, a status-0 update skips both its reset and its dialog
     * dismissal.
     */
    @JvmField
    var isDialogShowing = false
    /**
     * Taken from the BaseApplication container at the end of initView; it stays null when the
     * application context is of another type, and showRequestNotification reads it with !!.
     */
    @JvmField
    var requestNotification: RequestConnectNotification? = null
    /**
     * The floating copy menu opened by startCopyActionMode; onTouchEvent finishes it on any touch
     * on the sheet.
     */
    @JvmField
    var actionMode: ActionMode? = null
    /**
     * Oval in the theme's primary color, used as the speak button image in the idle state.
     */
    @JvmField
    var dotDrawable: GradientDrawable? = null
    /**
     * The same oval at alpha 77 of 255 (about 30 percent), used as the speak button image in the
     * not-nearby state.
     */
    @JvmField
    var dotDimDrawable: GradientDrawable? = null
    /**
     * Created on demand by getConnectTimer, registered with bluetoothSdk by setBluetoothSDK and
     * setStatus, unregistered and set to null by hide; a status-1 update is ignored while it is
     * null and casts it to HelpDetailCountdownListener otherwise.
     */
    @JvmField
    var connectTimer: SdkObserver? = null
    /**
     * Device now shown; setViewData replaces it, and keeps the old value marked offline when
     * passed null.
     */
    @JvmField
    var userViewData: UserViewData? = null
    /**
     * Inflated in initView; every view update goes through these two bindings, so none may run
     * before it.
     */
    lateinit var titleBinding: HelpDetailTitleBinding
    lateinit var contentBinding: HelpDetailContentBinding
    /**
     * Device id and send time in milliseconds, set by connectDevice; reportConnectEvent reports
     * only when the first element matches the device, and clears the pair after a successful
     * report.
     */
    @JvmField
    var pendingTimePair: Pair<*, *>? = null
    /**
     * Receives onSheetHide from SheetCallback.resetSheetState unless the sheet is closing for a
     * resize.
     */
    @JvmField
    var hideListener: HelpSheetObserver? = null
    @JvmField
    var closeClickListener: SearchHost? = null
    /**
     * Every Bluetooth call goes through this; setStatus, onConnectStatusChanged and the cancel
     * branch of onSpeakButtonClick dereference it with !!.
     */
    @JvmField
    var bluetoothSdk: BluetoothManagerApi? = null
    /**
     * Speak-area state, written only at the end of updateUiState: 0 idle, 1 requesting, 2 not
     * nearby, 3 hold to talk, 4 own talk, 5 other talk.
     */
    @JvmField
    var uiState = 0
    /**
     * Whether setExpandOrCollapsed last showed the full title and content; other updates make
     * optional rows visible only while it is true.
     */
    @JvmField
    var isExpanded = true
    @JvmField
    var isCountdownFinished = false
    /**
     * Current mute flag, changed only through setMuted.
     */
    @JvmField
    var isMuted = false
    /**
     * Cleared on the first mute tap, so the explanation dialog in onMuteClick appears at most once
     * per sheet instance.
     */
    @JvmField
    var isFirstMuteTip = true
    @JvmField
    var lastEventTime: Long = 0L
    /**
     * connectStatus code from the previous onConnectStatusChanged call; status 2 redraws the mute
     * icon only when this differs.
     */
    @JvmField
    var lastConnectStatus = 0
    /**
     * Click target of the query-address span built in updateLocation; it forwards the span's id,
     * the device id, to geoSearchListener.onTextReceived.
     */
    @JvmField
    val addressClickHandler = HelpDetailResultCallback { id -> geoSearchListener?.onTextReceived(id as String?) }
    /**
     * Read by toggleExpand to pick a direction; setViewData resets it to false when a different
     * device arrives.
     */
    @JvmField
    var isExpandedByUser = false
    @JvmField
    var isViewDataUpdated = true
    /**
     * Cleared by the first setStatus call.
     */
    @JvmField
    var isFirstShow = true
    /**
     * Drag mark read by SheetCallback: 2 makes a settle at state 4 close and reshow the sheet, 1
     * does the same for a settle at state 3, 0 means neither; set by onSlide and
     * onSheetStateChanged and cleared after each close and reshow.
     */
    @JvmField
    var slideState = 0
    @JvmField
    var isLayoutPending = true
    /**
     * Value passed to setStatus and updateFolderState; 2 selects the 400 ms animation time and the
     * split-layout check in updateBottomLayout.
     */
    @JvmField
    var folderState = 1
    /**
     * Bottom inset of the navigation bars from the window insets listener, applied either as sheet
     * padding or as extra bottom-area height.
     */
    @JvmField
    var paddingBottom = 0
    /**
     * Milliseconds SheetCallback waits before reshowing after a resize close, and the gap it
     * requires since lastShowTime.
     */
    @JvmField
    var sheetAnimDuration = 200
    /**
     * Positive time of the last show, or the negated time of the last hide, so the sign tells
     * which came last and Math.abs gives the time: a hide at time 5,000 stores -5,000.
     */
    @JvmField
    var lastShowTime: Long = 0L
    /**
     * Set by the show_gps menu item to force coordinates instead of an address; hide resets it
     * when geoSearchListener is set.
     */
    @JvmField
    var useRawLocation = false
    /**
     * Last address result passed to setAddress; updateLocation reads its stateCode and address.
     */
    @JvmField
    var address: LocationChangeInfo? = null
    /**
     * setStatus passes its negation to showRequestNotification: false (foreground) dismisses the
     * request notification, true posts it.
     */
    @JvmField
    var isInBackground: Boolean? = false
    /**
     * Set true once a connect task is queued from the idle state, and back to false when
     * animateScale starts a scale-down.
     */
    @JvmField
    var isRequestSent: Boolean? = isInBackground
    /**
     * Weak reference to the last dialog shown, the disconnect confirmation or the mute
     * explanation, so a status-0 update can dismiss it without the sheet holding it strongly.
     */
    @JvmField
    var dialogRef: WeakReference<VDialog>? = null
    /**
     * Last status passed to setConnectStatus; setViewData replays it so the speak area follows the
     * new data.
     */
    @JvmField
    var connectStatus: ConnectStatus? = null
    /**
     * True after intercom status 104 and false after 105.
     */
    @JvmField
    var isRemoteTalking = false
    /**
     * Time of the last applied setMuted change, used by its one-second throttle.
     */
    @JvmField
    var lastMuteChangeTime: Long = 0L
    /**
     * Result of the last updateLocation; while true, setExpandOrCollapsed keeps the location time
     * hidden.
     */
    @JvmField
    var isNoLocation = false
    // Set by the countdown while seconds are left on a connect request.
    @JvmField
    var isWaiting = false
    // True while the speak button is held (push-to-talk).
    @JvmField
    var speechMode = false
    /**
     * Passed to onSheetHide; closeForResize sets it false before cancelling the sheet.
     */
    @JvmField
    var closedByUser = false
    @JvmField
    var closeRequested = false
    /**
     * True from closeForResize until reshow runs, so resetSheetState does not report that resize
     * close as a hide.
     */
    @JvmField
    var isClosing = false
    /**
     * Set by closeForResize so the next onSheetStateChanged call, caused by the cancel, skips its
     * state handling once.
     */
    @JvmField
    var skipNextState = false
    /**
     * Whether the last settled state was 4; SheetCallback reshows only when a settle flips it.
     */
    @JvmField
    var isCollapsed = false

    /**
     * Static entry points taking the sheet as an argument, for listener classes that call back
     * into it.
     */
    companion object {
        const val SHEET_STATE_NONE = 0

        /**
         * Flips between expanded and collapsed: isExpandedByUser false expands the rows and asks
         * the behavior for state 3, true collapses them and asks for state 4. isExpanded is
         * updated before setState, so any state callback reads the new value.
         */
        @JvmStatic
        fun toggleExpand(sheet: HelpDetailSheet) {
            if (!sheet.isExpandedByUser) {
                sheet.setExpandOrCollapsed(true)
                sheet.setState(3)
            } else {
                sheet.setExpandOrCollapsed(false)
                sheet.setState(4)
            }
        }

        /**
         * Speak button click. Idle (0) starts a connect request and requesting (1) cancels it; any
         * other state does nothing here, and from state 3 on the touch listener consumes the
         * touches before a click can happen.
         */
        @JvmStatic
        fun onSpeakButtonClick(owner: HelpDetailSheet) {
            val state = owner.uiState
            val type = ThreadPoolType.FG
            // From idle the permission is checked first. A missing RECORD_AUDIO triggers a request
            // with code 1234, and isRequestSent is set only when the request task was actually
            // queued.
            // getContext() is the host activity; the sheet's own context field holds the
            // ROM-mapped wrapper (VBottomSheet), which is no Activity.
            if (state == 0 && owner.getContext() is Activity) {
                val activity = owner.getContext() as Activity?
                if (activity != null) {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                        ActivityCompat.requestPermissions(activity, arrayOf("android.permission.RECORD_AUDIO"), 1234)
                    } else {
                        LogUtils.debug("HelpDetailSheet", "on Recording Permission Granted")
                        val deviceId = owner.getLabel()
                        ThreadPoolManager.getInstance().execute(type, ConnectButtonTask(owner, deviceId, 0))
                        owner.isRequestSent = true
                    }
                }
                // Cleared on every idle click, whether or not the permission was granted.
                owner.isDialogShowing = false
            } else if (owner.uiState == 1) {
                // Set before the cancel task so an incoming status 0 does not reset the UI while
                // the cancel is in flight; the next updateUiState clears it.
                owner.isDialogShowing = true
                owner.setScaleAnima(false)
                val data = owner.userViewData
                if (data != null) {
                    ThreadPoolManager.getInstance().execute(type, ConnectButtonTask(owner, data.deviceId, 1))
                }
                owner.setHelpDetailStatus(0)
                val info = AppDataReportManager.getInstance(owner.context)
                // "1" when the behavior is in state 3, otherwise "2"; the last argument is "1"
                // when the device's state is 0.
                val currentType = if (owner.behavior.state == 3) "1" else "2"
                val deviceType = owner.getMyDeviceType()
                val current = owner.userViewData
                info.reportHandleStartIntercom(currentType, "4", deviceType, if (current != null && current.state == 0) "1" else "2")
                // Connect type "4" is the cancel; reportConnectEvent only reports when
                // pendingTimePair still names this device.
                owner.reportConnectEvent(owner.userViewData, owner.bluetoothSdk!!.getCurrentDevice(), "4")
            }
        }

        /**
         * Hands setEnabled(mute) to the FG pool so the Bluetooth call runs on a pool thread; the
         * queued task does nothing when bluetoothSdk is null.
         */
        @JvmStatic
        fun postMuteState(owner: HelpDetailSheet, mute: Boolean) {
            ThreadPoolManager.getInstance().execute(ThreadPoolType.FG) { owner.bluetoothSdk?.setEnabled(mute) }
        }

        /**
         * Puts the status line back to empty text in the default color.
         */
        @JvmStatic
        fun resetDetailStatus(owner: HelpDetailSheet) {
            owner.setHelpDetailStatus(0)
        }

        /**
         * True only when a non-empty address is stored, the location text shows exactly that
         * address, and raw coordinates are not forced. With the address "Main St" on screen it
         * returns true and the copy menu offers show_gps; after show_gps sets useRawLocation it
         * returns false.
         */
        @JvmStatic
        fun isAddressMatching(owner: HelpDetailSheet): Boolean {
            val addressInfo = owner.address
            var matching = false
            if (addressInfo != null && !TextUtils.isEmpty(addressInfo.address)) {
                val addressText = owner.address!!.address
                if (TextUtils.equals(owner.titleBinding.locationText.text, addressText)) {
                    matching = !owner.useRawLocation
                }
            }
            return matching
        }
    }

    /**
     * Both constructors run initView, so the bindings exist before any setter is called.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Creates the countdown listener on first use and again after hide dropped it; the same
     * instance is later registered and unregistered.
     */
    private fun getConnectTimer(): SdkObserver {
        if (connectTimer == null) {
            connectTimer = HelpDetailCountdownListener(this)
        }
        return connectTimer!!
    }

    /**
     * Shows the full title and content when expanded and strips the sheet to a compact header when
     * collapsed. The close button switches between VISIBLE and INVISIBLE so it keeps its space,
     * while the other rows use GONE. The help tag and body card need device state 0, and the body
     * card also a non-empty bodyCondition.
     */
    private fun setExpandOrCollapsed(isExpanded: Boolean) {
        this.isExpanded = isExpanded
        if (isExpanded) {
            if (titleBinding.closeButton.visibility == View.INVISIBLE) {
                titleBinding.closeButton.visibility = View.VISIBLE
            }
            titleBinding.deviceNameView.visibility = View.VISIBLE
            val data = userViewData
            if (data != null) {
                if (data.state == 0) {
                    titleBinding.helpTag.visibility = View.VISIBLE
                    contentBinding.bodyCard.visibility = if (TextUtils.isEmpty(data.bodyCondition)) View.GONE else View.VISIBLE
                } else {
                    titleBinding.helpTag.visibility = View.GONE
                    contentBinding.bodyCard.visibility = View.GONE
                }
                // 0 为弱信号
                if (BluetoothSdkManager.rssiToLevel(data.signalStrenth) == 0) {
                    // Only turned on here; setViewData turns it off again for medium or strong
                    // signal.
                    titleBinding.weakSignalIcon.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(data.nickName)) {
                    titleBinding.nickNameText.visibility = View.GONE
                } else {
                    titleBinding.nickNameText.visibility = View.VISIBLE
                }
            }
            titleBinding.bluetoothIcon.visibility = View.VISIBLE
            titleBinding.batteryView.visibility = View.VISIBLE
            contentBinding.messageCard.visibility = View.VISIBLE
            contentBinding.bottomArea.visibility = View.VISIBLE
            titleBinding.locationText.visibility = View.VISIBLE
            // The location time stays hidden when updateLocation found no usable location.
            if (!isNoLocation) {
                titleBinding.locationTimeText.visibility = View.VISIBLE
            }
            contentBinding.scrollView.isNestedScrollingEnabled = true
            val behavior = getBehavior()
            val scrollView = contentBinding.scrollView
            // Points the behavior's nested-scrolling child reference at the child
            // findScrollingChild finds under the scroll view, since collapsing turned nested
            // scrolling off.
            behavior.nestedScrollingChildRef = WeakReference(behavior.findScrollingChild(scrollView))
        } else {
            if (titleBinding.closeButton.visibility == View.VISIBLE) {
                titleBinding.closeButton.visibility = View.INVISIBLE
            }
            contentBinding.bodyCard.visibility = View.GONE
            contentBinding.messageCard.visibility = View.GONE
            titleBinding.weakSignalIcon.visibility = View.GONE
            titleBinding.bluetoothIcon.visibility = View.GONE
            titleBinding.deviceNameView.visibility = View.GONE
            titleBinding.helpTag.visibility = View.GONE
            titleBinding.batteryView.visibility = View.GONE
            titleBinding.nickNameText.visibility = View.GONE
            titleBinding.locationText.visibility = View.GONE
            titleBinding.locationTimeText.visibility = View.GONE
            contentBinding.scrollView.isNestedScrollingEnabled = false
        }
    }

    /**
     * Sets the status line under the speak button from a code: 1 keeps the text and resets its
     * color, 2 refused, 3 timed out, 4 not nearby, 5 the help_detail_time_nearby text used for a
     * timeout on weak signal, 6 own talk, 7 other talk, and any other code clears it. Codes 2 and
     * 3 post a HelpDetailDelayedClear on the text 2000 ms later; code 2 also announces the text
     * and shakes it.
     */
    private fun setHelpDetailStatus(status: Int) {
        LogUtils.debug("HelpDetailSheet", "setHelpDetailStatus status:$status")
        when (status) {
            1 -> {
                contentBinding.statusText.setTextColor(resources.getColor(R.color.black_47))
            }
            2 -> { // 拒绝
                contentBinding.statusText.text = resources.getString(R.string.help_detail_refuse_text)
                contentBinding.statusText.setTextColor(resources.getColor(R.color.ic_bg_photo_bg_sos_slid))
                val helper = ScreenHelper.getInstance()
                val text = resources.getString(R.string.help_detail_refuse_text)
                helper.announce(text)

                // The shake steps translationX through +6, -12, +12, -12, +12, -6 and 0 dp over
                // 600 ms, so each of the six segments takes 100 ms.
                val offset = DensityUtils.dp2px(12.0F)
                val secondaryOffset = DensityUtils.dp2px(6.0F)
                val animator = ObjectAnimator.ofFloat(
                    contentBinding.statusText,
                    "translationX",
                    secondaryOffset.toFloat(),
                    -offset.toFloat(),
                    offset.toFloat(),
                    -offset.toFloat(),
                    offset.toFloat(),
                    -secondaryOffset.toFloat(),
                    0.0f
                )
                animator.duration = 600
                animator.start()

                // Posted on the status text itself, so it runs on the UI thread 2000 ms after the
                // shake starts.
                contentBinding.statusText.postDelayed(HelpDetailDelayedClear(this, 0), 2000)
            }
            3 -> { // 超时
                contentBinding.statusText.text = resources.getString(R.string.help_detail_time_out)
                contentBinding.statusText.setTextColor(resources.getColor(R.color.black_47))
                contentBinding.statusText.postDelayed(HelpDetailDelayedClear(this, 1), 2000)
            }
            4 -> { // 不在附近
                contentBinding.statusText.text = resources.getString(R.string.help_detail_not_nearby_new)
                contentBinding.statusText.setTextColor(resources.getColor(R.color.black_47))
            }
            5 -> {
                contentBinding.statusText.text = resources.getString(R.string.help_detail_time_nearby)
                contentBinding.statusText.setTextColor(resources.getColor(R.color.black_47))
            }
            6 -> { // 本人对讲
                contentBinding.statusText.text = resources.getString(R.string.i_am_talking)
                contentBinding.statusText.setTextColor(resources.getColor(R.color.color_47C666))
            }
            7 -> { // 其他人正在讲话
                contentBinding.statusText.text = resources.getString(R.string.other_talking)
                contentBinding.statusText.setTextColor(resources.getColor(R.color.color_FFF6C100))
            }
            else -> {
                contentBinding.statusText.text = ""
                contentBinding.statusText.setTextColor(resources.getColor(R.color.black_47))
            }
        }
    }

    /**
     * Draws the message-card arrow. When PritaDexHelper reports the symbol, it renders it at 13 dp
     * in the arrow color with auto-mirroring and sizes the view to wrap it; otherwise it picks the
     * night or day drawable.
     */
    fun updateArrowIcon() {
        val binding = contentBinding
        if (PritaDexHelper.hasSymbol(1074472)) {
            val layoutParams = binding.messageArrow.layoutParams
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the view takes the symbol's size.
            layoutParams.height = -2
            layoutParams.width = -2
            val symbolHelper = PritaDexHelper.getInstance()
            val targetView = binding.messageArrow
            val iconBuilder = IconBuilder().apply {
                symbolId = 1074472
                defaultResId = R.drawable.help_detail_message_arrow
                fontSize = DensityUtils.dp2pxByContext(binding.messageArrow.context, 13.0F)
                setColor(binding.messageArrow.context.getColor(R.color.symbols_arrow_color))
                autoMirror = true
            }
            symbolHelper.applySymbolToView(targetView, iconBuilder)
        } else if (CompatUtils.isNightMode(context)) {
            binding.messageArrow.setImageResource(R.drawable.help_detail_message_arrow_night)
        } else {
            binding.messageArrow.setImageResource(R.drawable.help_detail_message_arrow)
        }
        // Layout direction 1 is RTL; a rotation of 180 degrees about the Y axis mirrors the arrow
        // to point the other way.
        if (1 == resources.configuration.layoutDirection) {
            binding.messageArrow.rotationY = -180.0f
        }
    }

    /**
     * Shows the last message from a pair whose first element is a Boolean and whose second is the
     * text. An empty text hides both the text and the unread dot; otherwise the dot shows while
     * the Boolean is false.
     */
    fun updateVoiceMessage(
        messageInfo: Pair<*, *>,
        defaultText: String?
    ) {
        val binding = contentBinding
        binding.messageTitleText.isSelected = true

        if (TextUtils.isEmpty(messageInfo.second as CharSequence?)) {
            binding.lastMessageText.visibility = View.GONE
            binding.unreadDot.visibility = View.GONE
        } else {
            binding.lastMessageText.visibility = View.VISIBLE
            binding.unreadDot.visibility = if (!(messageInfo.first as Boolean)) View.VISIBLE else View.GONE

            // Convert full-width characters to half-width
            val chars = (messageInfo.second as String).toCharArray()
            for (i in chars.indices) {
                if (chars[i] == '\u3000') {
                    chars[i] = ' '
                } else if (chars[i] > 0xFF00.toChar() && chars[i] < 0xFF5F.toChar()) {
                    // U+3000 becomes a space, and U+FF01 to U+FF5E shift down by 0xFEE0: 'Ａ'
                    // (U+FF21) becomes 'A' (U+0041), '１' (U+FF11) becomes '1'.
                    chars[i] = (chars[i].code - 0xFEE0).toChar()
                }
            }
            binding.lastMessageText.text = CircleSearchSmearConfig.toDisplayText(String(chars))

            val voiceMessage = context.getString(R.string.voice_message)
            // The prefix test runs on the unconverted text; a voice message is read out as
            // defaultText, anything else as the shown text.
            if ((messageInfo.second as String).startsWith(voiceMessage)) {
                binding.lastMessageText.contentDescription = defaultText
            } else {
                binding.lastMessageText.contentDescription = binding.lastMessageText.text
            }
        }
    }

    /**
     * Plays the speak button's scale-up (isIncrement) or scale-down, 350 ms, together with a 200
     * ms fade, and hands callback to HelpDetailSendAnimListener. A call while the previous set
     * runs is dropped, so that call's callback never runs.
     */
    fun animateScale(callback: Runnable?, isIncrement: Boolean) {
        val animatorSet = this.scaleAnimatorSet
        if (animatorSet != null && animatorSet.isRunning) {
            return
        }
        scaleAnimatorSet = AnimatorSet()
        if (isIncrement) {
            val animatorScale: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 350
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                addUpdateListener(HelpDetailAnimationUpdater(this@HelpDetailSheet, 0))
                addListener(HelpDetailSendAnimListener(this@HelpDetailSheet, callback, 0))
            }
            // isForRoute is false, so this fade animator runs from 1 to 0 in both directions; only
            // its listeners receive the isFadeIn flag.
            val animatorAlpha: ValueAnimator = createFadeAnimator(true, false)
            scaleAnimatorSet!!.play(animatorAlpha).with(animatorScale)
            scaleAnimatorSet!!.start()
        } else {
            isRequestSent = false
            val animatorScale: ValueAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 350
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                addUpdateListener(HelpDetailAnimationUpdater(this@HelpDetailSheet, 1))
                addListener(HelpDetailSendAnimListener(this@HelpDetailSheet, callback, 1))
            }
            val animatorAlpha: ValueAnimator = createFadeAnimator(false, false)
            scaleAnimatorSet!!.play(animatorAlpha).with(animatorScale)
            scaleAnimatorSet!!.start()
        }
    }

    /**
     * Writes the location line and time from the view data and, unless raw coordinates are forced
     * or no info is given, from the address state code. Null data returns with nothing changed.
     */
    fun updateLocation(view: UserViewData?, info: LocationChangeInfo?) {
        if (view == null) {
            return
        }
        val latitude = view.lat
        val longitude = view.lng
        val locationString = LocationTimeUtils.formatLocation(latitude, longitude)
        val timeString = LocationTimeUtils.formatUpdateTime(view.locationTime)
        // The tip icon is hidden up front, and only state code 5 turns it back on.
        titleBinding.locationTipIcon.visibility = View.GONE

        // No usable location when unknown, without bluetooth, or with the 1000.0 placeholder
        val noLocation = resources.getString(R.string.current_location_unknown) == locationString ||
                view.onlineState == 0 ||
                latitude == 1000.0 ||
                longitude == 1000.0
        // One coordinate at 1000.0 is enough, so (1000.0, 12.5) counts as no location; the flag is
        // kept for setExpandOrCollapsed.
        isNoLocation = noLocation

        if (noLocation) {
            titleBinding.locationText.text = resources.getString(R.string.no_location_new)
            titleBinding.locationTimeText.visibility = View.GONE
        } else {
            titleBinding.locationTimeText.text = timeString
            // While collapsed, the time text is set but stays hidden until the next expand shows
            // it.
            if (isExpanded) {
                titleBinding.locationText.visibility = View.VISIBLE
                titleBinding.locationTimeText.visibility = View.VISIBLE
            }
            // State codes other than -1 to 5 leave the previous location text in place.
            if (!useRawLocation && info != null) {
                val infoState = info.stateCode
                val addressText = info.address
                when (infoState) {
                    -1, 3 -> {
                        // Codes -1 and 3 show the formatted coordinates.
                        titleBinding.locationText.text = locationString
                    }
                    0 -> {
                        if (TextUtils.isEmpty(addressText)) {
                            // Code 0 shows the address, or the updating text while the address is
                            // empty.
                            titleBinding.locationText.text = resources.getText(R.string.location_updating)
                        } else {
                            titleBinding.locationText.text = addressText
                        }
                    }
                    1 -> {
                        if (TextUtils.isEmpty(addressText)) {
                            // Code 1 shows the address, falling back to the coordinates.
                            titleBinding.locationText.text = locationString
                        } else {
                            titleBinding.locationText.text = addressText
                        }
                    }
                    2 -> {
                        val querying = resources.getString(R.string.query_address)
                        // Code 2 shows the coordinates followed by a bold query link in the
                        // primary color whose click passes the device id to addressClickHandler;
                        // LinkMovementMethod makes the span clickable and stays set for later
                        // texts.
                        val queryHint = UiHelper.appendBoldSpan(locationString ?: "", querying, ThemeColorUtils.primaryColor, view.deviceId, addressClickHandler)
                        titleBinding.locationText.text = queryHint
                        titleBinding.locationText.movementMethod = LinkMovementMethod.getInstance()
                    }
                    4 -> {
                        if (TextUtils.isEmpty(addressText)) {
                            // Code 4 shows the address, or the coordinates with the needs-network
                            // text in parentheses.
                            titleBinding.locationText.text = locationString + "(" + resources.getText(R.string.address_need_connect_net) + ")"
                        } else {
                            titleBinding.locationText.text = addressText
                        }
                    }
                    5 -> {
                        // Code 5 shows the coordinates plus the tip icon.
                        titleBinding.locationText.text = locationString
                        titleBinding.locationTipIcon.visibility = View.VISIBLE
                    }
                }
            } else {
                titleBinding.locationText.text = locationString
                // Raw coordinates also reset the alpha of the location, time and route texts to 1.
                titleBinding.locationText.alpha = 1f
                titleBinding.locationTimeText.alpha = 1f
                contentBinding.routeText.alpha = 1f
            }
        }
    }

    /**
     * isForRoute picks the direction, 0 to 1 when true and 1 to 0 when false; isFadeIn only
     * reaches the listeners that apply the value. It runs 200 ms with no start delay.
     */
    fun createFadeAnimator(isFadeIn: Boolean, isForRoute: Boolean): ValueAnimator {
        val startValue = if (isForRoute) 0f else 1f
        val endValue = if (isForRoute) 1f else 0f

        return ValueAnimator.ofFloat(startValue, endValue).apply {
            addUpdateListener(AlphaUpdateListener(this@HelpDetailSheet, isFadeIn, isForRoute))
            addListener(HelpDetailEndAnimListener(this@HelpDetailSheet, isFadeIn, isForRoute, 0))
            startDelay = 0
            duration = 200
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
    }

    /**
     * Flips the mute flag through IntercomAudioManager and the icon, then reports the panel
     * action.
     */
    fun toggleMute() {
        val mute = !isMuted
        IntercomAudioManager.toggleMute(mute)
        // fromClick true animates the icon; since the value always differs from isMuted,
        // setMuted's throttle never blocks it.
        setMuted(mute, true)
        val report = AppDataReportManager.getInstance(context)
        // isMuted is read after setMuted, so it already holds the new value.
        val action = if (isMuted) "6" else "7" // "6" for mute, "7" for unmute
        val isHalfMode = if (behavior.state == 3) "1" else "2"
        val deviceType = getMyDeviceType()
        val current = userViewData
        report.reportHandleIntercomPanel(
            action,
            isHalfMode,
            deviceType,
            if (current != null && current.state == 0) "1" else "2"
        )
    }

    /**
     * 动态创建名字呼吸动画
     * @param start true 表示从0.9放大到1.0，false表示从1.0缩小到0.9
     */
    fun animateBreath(start: Boolean, isForRoute: Boolean) {
        // Runs a 250 ms scale for the speak button and the talk state through
        // SendButtonScaleUpdater; the animator is not stored, so a call made while another runs
        // starts a second one alongside it. onSpeakTouch passes isForRoute true, the intercom
        // branch of onConnectStatusChanged false.
        val startValue = if (start) 0.9f else 1f
        val endValue = if (start) 1f else 0.9f

        val breathAnimator = ValueAnimator.ofFloat(startValue, endValue).apply {
            duration = 250 // 动画时长
            interpolator = PathInterpolator(0.4f, 0.0f, 0.2f, 1f) // 设置动画的插值器
            // 添加一个更新监听器，以响应动画值的变化
            addUpdateListener(SendButtonScaleUpdater(this@HelpDetailSheet, start, isForRoute))
            // 添加一个动画结束监听器，用于处理动画结束后的逻辑
            addListener(HelpDetailEndAnimListener(this@HelpDetailSheet, start, isForRoute, 1))
        }
        // 启动动画
        breathAnimator.start()
    }

    /**
     * Acts only while a request is pending (uiState 1). isDone true dismisses the request
     * notification; false posts one with a countdown and a cancel action when bluetoothSdk reports
     * time left for the shown device and view data exists.
     */
    fun showRequestNotification(isDone: Boolean) {
        if (uiState != 1) {
            return
        }

        if (!isDone) {
            val remainingMillis = bluetoothSdk!!.getTimestamp(getLabel())

            if (remainingMillis != null && remainingMillis > 0L) {
                val viewData = userViewData
                if (viewData != null) {
                    val userNickname = if (TextUtils.isEmpty(viewData.nickName)) {
                        viewData.productName
                    } else {
                        viewData.nickName
                    }
                    // Seconds truncate toward zero: 14999 ms gives 14, which picks both the plural
                    // form and the number shown.
                    val countdownSeconds = (remainingMillis / 1000L).toInt()

                    val helper = requestNotification!!
                    val deviceId = viewData.deviceId
                    val title: CharSequence = resources.getString(R.string.request_connected_notification_title, userNickname)
                    val content: CharSequence = resources.getQuantityString(R.plurals.help_detail_wait_text_new, countdownSeconds, countdownSeconds)

                    // 动态弹窗，收到请求后等待
                    LogUtils.debug("RequestConnectNotification", "showRequestNotification")
                    helper.prepareNotification(deviceId, userNickname, viewData.state, -1, countdownSeconds, null, 1100)
                    val builder = helper.builder
                    if (builder != null) {
                        // Title and text are capped at 5120 characters with subSequence before
                        // they go to the builder.
                        builder.setContentTitle(if (title.length > 5120) title.subSequence(0, 5120) else title)
                        builder.setContentText(if (content.length > 5120) content.subSequence(0, 5120) else content)
                        val notification = builder.build()
                        helper.notification = notification
                        if (notification != null) {
                            val application = helper.application
                            // The built notification's actions are replaced by a single cancel
                            // action whose pending intent carries the device id.
                            notification.actions = arrayOf(
                                Notification.Action(
                                    R.drawable.remind_cancel_button_bg,
                                    application.getString(R.string.cancel),
                                    RequestConnectNotification.createPendingIntent(application, helper.cancelAction, deviceId)
                                )
                            )
                        }
                        LogUtils.debug(
                            "RequestConnectNotification",
                            "showRequestNotification : notification?.actions : " + helper.notification?.actions?.size
                        )
                        helper.notificationManager.notify(helper.notificationId, helper.notification)
                    }
                    // The helper's countdown timer starts even when no builder was prepared.
                    helper.countDownTimer?.start()
                }
            }
        } else {
            // 执行取消通知的逻辑
            requestNotification!!.dismiss()
        }
    }

    /**
     * Splits the navigation-bar inset between sheet padding and bottom-area height. In folder
     * state 2 the layout counts as split unless the sheet is within 120 dp of the view's width:
     * with a 1080 px view, a 1000 px sheet and density 3 (120 dp = 360 px), the 80 px gap is under
     * 360, so the sheet is laid out as not split.
     */
    fun updateBottomLayout() {
        val params = contentBinding.bottomArea.layoutParams
        val halfMode = this.folderState == 2
        // A narrow unfolded screen is laid out like the folded one
        val isSplit = halfMode &&
            !(width > 0 &&
            bottomSheet != null &&
            width - bottomSheet.width < DensityUtils.dp2px(120.0f))
        val blurEnabled = NavigationUtils.isBlurEnabled(context)
        // With blur and no split, the sheet has no padding and the bottom area grows by the inset;
        // otherwise the sheet is padded by the inset and the bottom area keeps its base height.
        if (blurEnabled && !isSplit) {
            params.height = resources.getDimensionPixelSize(R.dimen.help_sheet_bottom_height) + paddingBottom
            this.setPadding(0, 0, 0, 0)
        } else {
            this.setPadding(0, 0, 0, paddingBottom)
            params.height = resources.getDimensionPixelSize(R.dimen.help_sheet_bottom_height)
        }
        contentBinding.bottomArea.setLayoutParams(params)
    }

    /**
     * Stores the fold state and redoes the bottom layout; state 2 doubles the animation time to
     * 400 ms.
     */
    fun updateFolderState(state: Int) {
        LogUtils.debug("HelpDetailSheet", "updateFolderState state : $state")
        this.folderState = state
        this.sheetAnimDuration = if (state == 2) 400 else 200
        updateBottomLayout()
    }

    /**
     * Picks the mute or unmute Lottie file for day or night mode. An animated change plays the
     * file; otherwise progress 1 jumps straight to its last frame.
     */
    fun updateMuteIcon(isMuted: Boolean, animated: Boolean) {
        if (isMuted) {
            if (CompatUtils.isNightMode(context)) {
                contentBinding.muteAnimView.setAnimation("lottie/mute_night.json")
            } else {
                contentBinding.muteAnimView.setAnimation("lottie/mute.json")
            }
        } else {
            if (CompatUtils.isNightMode(context)) {
                contentBinding.muteAnimView.setAnimation("lottie/unmute_night.json")
            } else {
                contentBinding.muteAnimView.setAnimation("lottie/unmute.json")
            }
        }
        // The real-time-play label doubles as the icon's spoken description.
        contentBinding.muteAnimView.contentDescription = contentBinding.realTimePlayText.text
        if (animated) {
            contentBinding.muteAnimView.playAnimation()
        } else {
            contentBinding.muteAnimView.progress = 1.0f
        }
    }

    /**
     * Device id of the shown data, or null before setViewData.
     */
    final override fun getLabel(): String? {
        val data = this.userViewData
        if (data != null) {
            return data.deviceId
        }
        return null
    }

    /**
     * Shows the sheet for the current data; status is the fold state, handed to updateFolderState
     * at the end. SheetCallback.reshow calls it again with folderState after a resize close.
     */
    final override fun setStatus(status: Int) {
        TraceUtils.beginSection("HelpDetailSheet#show")
        isFirstShow = false
        // Not cancelable while shown normally; closeForResize switches this on briefly to cancel.
        setCancelable(false)
        setDragMode(1)

        this.post(HighlightAnimationTask(this, 1))

        // Peek height is 282 dp with a navigation bar and 216 dp without.
        if (GestureIndicator.isShowNavigationBar(this.context)) {
            LogUtils.debug("HelpDetailSheet", "show helpDetailSheet, isShowNavigationBar: ")
            behavior.setPeekHeight(DensityUtils.dp2px(282.0f))
        } else {
            behavior.setPeekHeight(DensityUtils.dp2px(216.0f))
            LogUtils.debug("HelpDetailSheet", "show helpDetailSheet, isShowNavigationBar: false")
        }

        if (this.connectTimer == null) {
            this.connectTimer = this.getConnectTimer()
        }
        // Registers the listener on every call; getConnectTimer recreates it if hide dropped it.
        this.bluetoothSdk!!.registerListener(this.connectTimer!!)

        // Only a sheet that is not showing records the show time and tells geoSearchListener, so
        // calling setStatus on a showing sheet refreshes its settings without a second show.
        if (!isSheetShowing()) {
            this.lastShowTime = System.currentTimeMillis()
            show()
            val data = this.userViewData
            if (data != null) {
                val listener = geoSearchListener
                if (listener != null) {
                    listener.onTextReceived(data.deviceId)
                }
            }
        }
        TextUtils.equals(DeviceUtils.getDeviceType(), "foldable")
        TraceUtils.endSection()

        // Foreground (isInBackground false) passes true and dismisses the request notification;
        // background passes false and posts it, both only while uiState is 1.
        showRequestNotification(!isInBackground!!)
        updateFolderState(status)
    }

    /**
     * Logs every check; setViewData uses it to detect coordinates arriving while the sheet shows.
     */
    fun isSheetShowing(): Boolean {
        val res = isShowing()
        LogUtils.debug("HelpDetailSheet", "isShowing:$res")
        return res
    }

    /**
     * Refreshes the text config and the bottom layout after the base class has handled the change.
     */
    final override fun dispatchConfigurationChanged(config: Configuration) {
        super.dispatchConfigurationChanged(config)
        CircleSearchSmearConfig.refreshConfig(context)
        TextUtils.equals(DeviceUtils.getDeviceType(), "foldable")
        updateBottomLayout()
    }

    /**
     * Unregisters the countdown listener before hiding, so bluetoothSdk no longer holds it while
     * the sheet is hidden, then marks lastShowTime as a hide.
     */
    final override fun hide() {
        val timer = this.connectTimer
        if (timer != null) {
            this.bluetoothSdk!!.unregisterListener(timer)
            this.connectTimer = null
        }
        super.hide()
        // Negating the time marks a hide while keeping the timestamp for Math.abs in
        // SheetCallback.
        this.lastShowTime = System.currentTimeMillis() * -1L
        val data = this.userViewData
        if (data != null) {
            val listener = geoSearchListener
            if (listener != null) {
                listener.onTextSent(data.deviceId)
                this.useRawLocation = false
            }
        }
    }

    /**
     * Device type of the SDK's current device, or empty text when no SDK is set.
     */
    open fun getMyDeviceType(): String? {
        val sdk = this.bluetoothSdk
        if (sdk != null) {
            return sdk.getCurrentDevice().deviceType
        }
        return ""
    }

    /**
     * Nickname when present, else the product name; empty text without data.
     */
    open fun getName(): String? {
        val data = userViewData
        if (data == null) {
            return ""
        }
        return if (TextUtils.isEmpty(data.nickName)) {
            data.productName
        } else {
            data.nickName
        }
    }

    /**
     * With a nickname, returns the product name formatted into nick_name_des for the line under
     * the name; without one, null; without data, empty text. setViewData treats null and empty the
     * same.
     */
    open fun getNickName(): String? {
        val data = userViewData
        if (data == null) {
            return ""
        }
        return if (TextUtils.isEmpty(data.nickName)) {
            null
        } else {
            resources.getString(
                R.string.nick_name_des,
                data.productName
            )
        }
    }

    override fun getResponsiveContext(): Context? {
        return null
    }

    open fun getRoutView(): TextView {
        return contentBinding.routeText
    }

    /**
     * Caps the sheet height 60 dp below the screen height: an 800 dp tall screen allows 740 dp,
     * converted to pixels.
     */
    public final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.debug("HelpDetailSheet", "onConfigurationChanged")
        behavior.userMaxHeight = DensityUtils.dp2px((newConfig.screenHeightDp - 60).toFloat())
    }

    /**
     * Any touch on the sheet closes the copy menu before normal handling.
     */
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        val mode = actionMode
        if (mode != null) {
            mode.finish()
        }
        return super.onTouchEvent(event)
    }

    /**
     * Applies a value when it differs from isMuted or when at least 1000 ms passed since the last
     * applied change. After a change at 0 ms, the same value at 400 ms is ignored, and at 1200 ms
     * it redraws the icon again.
     */
    fun setMuted(mute: Boolean, fromClick: Boolean) {
        val t = System.currentTimeMillis()
        if (isMuted != mute || t - lastMuteChangeTime >= 1000) {
            lastMuteChangeTime = t
            isMuted = mute
            updateMuteIcon(mute, fromClick)
        }
    }

    /**
     * Returns false when the device can be reached: data present and either connect status 2, or
     * online and not relayed. Otherwise it switches to not nearby, at most once, and returns true
     * so the caller skips its own handling. Online but relayed with status 1 gives true; null data
     * always gives true.
     */
    fun handleNoConnectState(data: UserViewData?, status: ConnectStatus?): Boolean {
        val isConnected = status != null && status.connectStatus == 2
        if (data != null && (isConnected || data.onlineState != 0 && !data.isRelay)) {
            return false
        }

        // 无连接时显示“不在附近”
        if (uiState != 2) {
            // Skipped when already not nearby, so repeated updates do not redo the views.
            updateUiState(2, false)
            setHelpDetailStatus(4) // 4: help_detail_not_nearby_new
            contentBinding.requestingView.visibility = View.GONE
        }
        return true
    }

    override fun setActivity(activity: Activity) {
    }

    /**
     * Null is ignored and the previous address kept.
     */
    open fun setAddress(address: LocationChangeInfo?) {
        if (address == null) {
            return
        }
        this.address = address
        updateLocation(userViewData, address)
    }

    /**
     * A non-null SDK gets the countdown listener registered; null unregisters it from the previous
     * SDK and drops the reference.
     */
    open fun setBluetoothSDK(sdk: BluetoothManagerApi?) {
        if (sdk != null) {
            bluetoothSdk = sdk
            sdk.registerListener(getConnectTimer())
        } else {
            val timer = connectTimer
            if (timer != null) {
                val current = bluetoothSdk
                if (current != null) {
                    current.unregisterListener(timer)
                }
            }
            bluetoothSdk = null
        }
    }

    /**
     * Stored before it is handled, so setViewData can replay it later.
     */
    open fun setConnectStatus(connectStatus: ConnectStatus?) {
        this.connectStatus = connectStatus
        onConnectStatusChanged(connectStatus)
    }

    open fun setGeoSearchListener(listener: HelpDetailStatusListener?) {
        this.geoSearchListener = listener
    }

    open fun setOnCloseClickListener(listener: SearchHost?) {
        closeClickListener = listener
    }

    open fun setOnHideListener(listener: HelpSheetObserver?) {
        hideListener = listener
    }

    open fun setOnSheetSlideListener(l: OnSheetItemClickListener?) {
        this.sheetSlideListener = l
    }

    open fun setOnShowListener(hl: HelpDetailMarker?) {
    }

    open fun setRouteSearchClick(l: View.OnClickListener?) {
        contentBinding.routeText.setOnClickListener(l)
    }

    /**
     * Scale animation without an end callback.
     */
    open fun setScaleAnima(isIncrement: Boolean) {
        animateScale(null, isIncrement)
    }

    /**
     * Zero hides the badge; counts above 99 widen it to 38 dp before showing; the arrow icon is
     * redrawn after.
     */
    open fun setUnreadCount(count: Int) {
        if (count == 0) {
            contentBinding.unreadBadge.visibility = View.GONE
        } else {
            if (count > 99) {
                val w = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 38f,
                    context.resources.displayMetrics
                ).toInt()
                val lp = contentBinding.unreadBadge.layoutParams
                lp.width = w
                contentBinding.unreadBadge.setLayoutParams(lp)
                contentBinding.unreadBadge.requestLayout()
            }
            contentBinding.unreadBadge.visibility = View.VISIBLE
            val badge = contentBinding.unreadBadge
            badge.showCount = true
            badge.count = count
            badge.invalidate()
            updateArrowIcon()
        }
    }

    /**
     * Binds a UserViewData to every view and replays the connect status. A null argument with no
     * previous data does nothing; a null argument with previous data reuses that data with
     * onlineState 0, so the device shows as offline.
     */
    override fun setViewData(viewData: UserViewData?) {
        LogUtils.debug("HelpDetailSheet", "setViewData view data is null: " + (viewData == null))
        if (viewData == null && userViewData == null) {
            return
        }

        TraceUtils.beginSection("HelpDetailSheet#setViewData")

        var newData: UserViewData
        // copy is called only when onlineState is not already 0.
        if (viewData == null) {
            newData = userViewData!!
            if (newData.onlineState != 0) {
                newData = newData.copy(onlineState = 0)
            }
        } else {
            newData = viewData
        }

        LogUtils.info(
            "HelpDetailSheet",
            "setViewData view otherViewData:" + (if (userViewData == null) "" else userViewData.toString())
                    + ",  userViewData:"
                    + newData.toString()
        )
        isViewDataUpdated = true
        val currentDeviceId: String? = if (userViewData == null) null else userViewData!!.deviceId
        val newDeviceId = newData.deviceId
        val sameDevice: Boolean = TextUtils.equals(currentDeviceId, newDeviceId)
        val currentBodyInfo = newData.bodyCondition
        val currentStatus: Int = newData.state
        if (sameDevice) {
            val previous = userViewData
            // Same device, both in state 0, with a different bodyCondition: a toast names the
            // product and the body card highlight starts after 300 ms.
            if (previous != null && previous.state == 0 && currentStatus == 0 &&
                !TextUtils.equals(previous.bodyCondition, currentBodyInfo)
            ) {
                ToastUtils.showToast(context, resources.getString(R.string.sos_refresh_tip, newData.productName))
                contentBinding.bodyCard.postDelayed(HighlightAnimationTask(this, 0), 300)
            }
        } else {
            // A new device resets the speak area to idle, clearing the status line, and forgets
            // the drag and expand marks.
            updateUiState(0, true)
            slideState = 0
            isExpandedByUser = false
        }

        // 已显示且之前无位置、现在有位置时重新查询地址
        val previous = userViewData
        // Must be computed before userViewData is replaced, since it compares the old coordinates
        // (both 1000.0) with the new ones (both not 1000.0); the listener call waits until the
        // end.
        val locationArrived: Boolean = isSheetShowing() && previous != null &&
            previous.lat == 1000.0 && previous.lng == 1000.0 &&
            newData.lat != 1000.0 && newData.lng != 1000.0

        userViewData = newData
        // The location text is written before the accessibility description below reads it.
        updateLocation(newData, address)

        titleBinding.deviceNameView.text = getName()
        titleBinding.deviceNameView.requestLayout()

        // getNickName is null or empty without a nickname or data, which hides the second line;
        // otherwise it shows while expanded.
        if (!TextUtils.isEmpty(getNickName())) {
            if (isExpanded) {
                titleBinding.nickNameText.visibility = View.VISIBLE
            }
            titleBinding.nickNameText.text = getNickName()
        } else {
            titleBinding.nickNameText.visibility = View.GONE
        }

        // Offline wins over signal strength: onlineState 0 shows ic_bluetooth_0 whatever the RSSI.
        if (newData.onlineState == 0) { // No Bluetooth
            titleBinding.bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_0)
            titleBinding.weakSignalIcon.visibility = View.GONE
        } else { // Has Bluetooth
            val signalLevel = BluetoothSdkManager.rssiToLevel(newData.signalStrenth)
            when (signalLevel) {
                0 -> { // Weak signal
                    titleBinding.bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_1)
                    titleBinding.weakSignalIcon.visibility = View.VISIBLE
                }
                1 -> { // Medium signal
                    titleBinding.bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_2)
                    titleBinding.weakSignalIcon.visibility = View.GONE
                }
                2 -> { // Strong signal
                    titleBinding.bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_3)
                    titleBinding.weakSignalIcon.visibility = View.GONE
                }
                else -> { // Default case
                    titleBinding.weakSignalIcon.visibility = View.GONE
                    titleBinding.bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_3)
                }
            }
        }

        titleBinding.batteryView.setElectricQuantity(newData.devicePower)

        val current = userViewData
        // Only saved devices (hasSaved 1) enable the message card; the others dim its children to
        // half alpha and show the disabled text at the end.
        val canTalk = current != null && current.hasSaved == 1
        contentBinding.messageCard.isEnabled = canTalk
        contentBinding.messageCard.children.forEach { child -> child.alpha = if (canTalk) 1.0f else 0.5f }

        updateArrowIcon()

        // While the route text equals help_exit_routing it is drawn in ic_bg_photo_bg_sos_slid,
        // otherwise in the primary color.
        if (resources.getString(R.string.help_exit_routing)
                .equals(contentBinding.routeText.text)
        ) {
            contentBinding.routeText.setTextColor(resources.getColor(R.color.ic_bg_photo_bg_sos_slid))
        } else {
            contentBinding.routeText.setTextColor(ThemeColorUtils.primaryColor)
        }

        if (currentStatus == 0) {
            if (isExpanded) {
                titleBinding.helpTag.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(currentBodyInfo)) {
                if (isExpanded) {
                    contentBinding.bodyCard.visibility = View.VISIBLE
                }
                // The title says now when the relative time of updateTimeStamp equals the time_now
                // text; otherwise it embeds that relative time.
                val lastActiveTime: String? = LocationTimeUtils.formatRelativeTime(newData.updateTimeStamp, false)
                if (resources.getString(R.string.time_now).equals(lastActiveTime)) {
                    contentBinding.bodyTitleText.text = resources.getString(R.string.help_sheet_device_body_now)
                } else {
                    contentBinding.bodyTitleText.text = resources.getString(R.string.help_sheet_device_body, lastActiveTime)
                }

                val stringBuffers = StringBuilder()
                val currentUser = userViewData
                // joinKnownWords writes the text to show into the buffer, and its result sets the
                // visibility of bodyMoreText.
                val isLongText = BodyWordChecker.getInstance(context)
                    .joinKnownWords(if (currentUser == null) "" else currentUser.bodyCondition, stringBuffers, SystemPropertyUtils.isChineseLocale(context))
                if (stringBuffers.length > 0) {
                    contentBinding.bodyContentText.text = stringBuffers.toString()
                } else {
                    contentBinding.bodyContentText.text = ""
                }
                // In RTL the body text aligns to END, otherwise to START.
                if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    contentBinding.bodyContentText.gravity = Gravity.END
                } else {
                    contentBinding.bodyContentText.gravity = Gravity.START
                }

                contentBinding.bodyMoreText.visibility =
                    if (isLongText) View.VISIBLE else View.GONE
            } else {
                contentBinding.bodyCard.visibility = View.GONE
            }
        } else {
            titleBinding.helpTag.visibility = View.GONE
            contentBinding.bodyCard.visibility = View.GONE
        }

        // Replays the stored status so the speak area matches the new data: a device now online
        // with status 0 moves from not nearby (2) to idle.
        val status = connectStatus
        if (status != null) {
            onConnectStatusChanged(status)
        }

        // Builds one spoken description for the title: product name, battery label and level, then
        // signal, location and time, each after a dash; the separate texts are hidden from
        // accessibility so they are not read twice.
        if (userViewData != null) {
            titleBinding.closeButton.contentDescription = resources.getString(R.string.close)
            val titleDescribe = StringBuilder()
            titleDescribe.append(userViewData!!.productName)
            titleDescribe.append(context.getString(R.string.talkback_electric_quantity))
            titleDescribe.append(userViewData!!.devicePower)
            titleDescribe.append("-")

            val currentUser = userViewData!!
            if (currentUser.onlineState == 0) {
                titleDescribe.append(context.getString(R.string.talkback_bluetooth_signal_null))
            } else if (BluetoothSdkManager.rssiToLevel(currentUser.signalStrenth) == 0) {
                titleDescribe.append(context.getString(R.string.talkback_bluetooth_signal_weak))
            } else if (BluetoothSdkManager.rssiToLevel(userViewData!!.signalStrenth) == 1) {
                titleDescribe.append(context.getString(R.string.talkback_bluetooth_signal_hot))
            } else if (BluetoothSdkManager.rssiToLevel(userViewData!!.signalStrenth) == 2) {
                titleDescribe.append(context.getString(R.string.talkback_bluetooth_signal_strength))
            }

            // Empty location or time texts add no dash.
            val locationName = titleBinding.locationText.text.toString()
            if (!locationName.isEmpty()) {
                titleDescribe.append("-")
                titleDescribe.append(locationName)
            }
            val locationTime = titleBinding.locationTimeText.text.toString()
            if (!locationTime.isEmpty()) {
                titleDescribe.append("-")
                titleDescribe.append(locationTime)
            }

            titleBinding.titleContainer.contentDescription = titleDescribe

            ScreenHelper.getInstance().setTitleAccessibility(titleBinding.deviceNameView)

            titleBinding.locationText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            titleBinding.locationTimeText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            contentBinding.bodyTitleText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            contentBinding.speakLabel.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            contentBinding.speakStatusText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            contentBinding.bodyContentText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            val statusDescribe = StringBuilder()
            // The body card reads the more text when it shows, else title plus content, else
            // nothing.
            if (contentBinding.bodyMoreText.visibility == View.VISIBLE) {
                statusDescribe.append(contentBinding.bodyMoreText.text)
            } else if (!TextUtils.isEmpty(contentBinding.bodyContentText.text)) {
                statusDescribe.append(contentBinding.bodyTitleText.text)
                statusDescribe.append(contentBinding.bodyContentText.text)
            }
            contentBinding.bodyCard.contentDescription = statusDescribe.toString()

            // The route text is focusable for accessibility only while enabled, and is then
            // announced as a button.
            if (contentBinding.routeText.isEnabled) {
                contentBinding.routeText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                val textHelper = ScreenHelper.getInstance()
                textHelper.setRoleDescription(
                    contentBinding.routeText,
                    context.getString(R.string.talkback_button)
                )
            } else {
                contentBinding.routeText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }

            contentBinding.stopButton.contentDescription = context.getString(R.string.help_detail_stop)
            val stopHelper = ScreenHelper.getInstance()
            stopHelper.setRoleDescription(
                contentBinding.stopButton,
                context.getString(R.string.talkback_button)
            )

            contentBinding.stopText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            contentBinding.muteAnimView.contentDescription = contentBinding.realTimePlayText.text
            contentBinding.realTimePlayText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            val voiceHelper = ScreenHelper.getInstance()
            voiceHelper.setRoleDescription(
                contentBinding.muteAnimView,
                context.getString(R.string.talkback_button)
            )
        }

        // Done last, after all views show the new data.
        if (locationArrived) {
            val listener = geoSearchListener
            if (listener != null) {
                listener.onTextReceived(newDeviceId)
            }
        }

        if (canTalk) {
            contentBinding.messageDisabledText.visibility = View.GONE
            contentBinding.messageArrow.visibility = View.VISIBLE
        } else {
            // Non-saved devices also hide the last message text, whatever updateVoiceMessage set.
            contentBinding.messageDisabledText.visibility = View.VISIBLE
            contentBinding.lastMessageText.visibility = View.GONE
            contentBinding.messageArrow.visibility = View.GONE
        }

        TraceUtils.endSection()
    }

    /**
     * Asks to confirm ending the link with the shown device; without data it returns. Its buttons
     * go to HelpDialogClickListener2 with codes 1 and 2.
     */
    fun showDisconnectDialog() {
        if (userViewData == null) {
            return
        }
        val builder = AlertDialogBuilder(context, -3)
        builder.setTitle(context.getString(R.string.disconnect_confirm))
        val messageBuilder = builder.setMessage(
            context.getString(
                R.string.disconnect_confirm_detail,
                userViewData!!.productName
            )
        )
        messageBuilder.setPositiveButton(
            context.getString(R.string.help_detail_stop), HelpDialogClickListener2(this, 1)
        )
        messageBuilder.setNegativeButton(
            context.getString(R.string.cancel), HelpDialogClickListener2(this, 2)
        )
        builder.applyCancelable(false)
        val dialog = builder.create()
        dialog.backListener = Dismissible { dialog.dismiss() }
        // Held weakly so a status-0 update in onConnectStatusChanged can dismiss it.
        dialogRef = WeakReference(dialog)
        dialog.disableInteractive()
        dialog.show()
    }

    /**
     * Inflates the bindings, prepares the drawables, fonts, blur, insets and listeners, and sets
     * the idle speak state. Runs from both constructors, so the bindings exist before anything
     * else.
     */
    fun initView() {
        TraceUtils.beginSection("HelpDetailSheet#initView")
        // Both bindings inflate from the sheet's context without a parent, then become title and
        // content through setTitleView and setContentView.
        titleBinding = HelpDetailTitleBinding.inflate(LayoutInflater.from(context))
        contentBinding = HelpDetailContentBinding.inflate(LayoutInflater.from(context))
        dotDrawable = GradientDrawable()
        dotDrawable!!.shape = GradientDrawable.OVAL
        dotDrawable!!.setColor(ThemeColorUtils.primaryColor)
        dotDimDrawable = GradientDrawable()
        dotDimDrawable!!.shape = GradientDrawable.OVAL
        dotDimDrawable!!.alpha = 77
        dotDimDrawable!!.setColor(ThemeColorUtils.primaryColor)
        ReflectUtils.setViewNightMode(0, contentBinding.messageArrow)
        contentBinding.realTimePlayText.text = resources.getString(R.string.real_time_play)
        titleBinding.deviceNameView.isSelected = true
        ViewTouchAnimHelper.attachTouchListener(contentBinding.stopText)
        ViewTouchAnimHelper.attachTouchListener(contentBinding.stopButton)
        ViewTouchAnimHelper.attachTouchListener(contentBinding.realTimePlayText)
        ViewTouchAnimHelper.attachTouchListener(contentBinding.muteAnimView)
        val arrayList = ArrayList<TextView>()
        arrayList.add(contentBinding.lastMessageText)
        SystemPropertyUtils.limitFontLevel(context, arrayList, 5)
        setTitleView(titleBinding.root)
        setContentView(contentBinding.root)
        setupTitleLayout()
        setCancelable(false)
        setDismissWithAnimation(true)
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            titleBinding.deviceNameView,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            titleBinding.locationText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            titleBinding.locationTimeText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            titleBinding.nickNameText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.routeText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.stopText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.realTimePlayText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.bodyTitleText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.messageTitleText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.messageDisabledText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.statusText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.speakLabel,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.speakStatusText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.bodyContentText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.talkTitleText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD
        )
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(
            contentBinding.lastMessageText,
            Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM
        )
        com.torviria.core.utils.RoundRects.clipRound(contentBinding.bodyCard, com.torviria.core.utils.SystemColors.radiusFor(context, 100).toFloat())
        com.torviria.core.utils.RoundRects.clipRound(contentBinding.messageCard, com.torviria.core.utils.SystemColors.radiusFor(context, 100).toFloat())
        ReflectUtils.setViewNightMode(0, contentBinding.bodyCard)
        ReflectUtils.setViewNightMode(0, contentBinding.messageCard)
        ReflectUtils.setViewNightMode(0, contentBinding.speakButton)
        ReflectUtils.setViewNightMode(0, contentBinding.speakLabel)
        ReflectUtils.setViewNightMode(0, contentBinding.stopText)
        ReflectUtils.setViewNightMode(0, contentBinding.muteAnimView)
        // Runs before speakButtonListener exists, so the idle branch installs a null click
        // listener here; the real one is set further down.
        updateUiState(0, false)
        ReflectUtils.setViewNightMode(0, titleBinding.titleIndicator)
        ReflectUtils.setViewNightMode(0, titleBinding.closeButton)
        setBlurType(1)

        // The close button wraps its content only when the symbol exists; applySymbolToView runs
        // either way with sheet_close as defaultResId.
        if (PritaDexHelper.hasSymbol(1060978)) {
            val layoutParams = titleBinding.closeButton.layoutParams
            layoutParams.height = -2
            layoutParams.width = -2
        }
        val symbolHelper = PritaDexHelper.getInstance()
        val closeButton = titleBinding.closeButton
        val iconBuilder = IconBuilder().apply {
            symbolId = 1060978
            defaultResId = R.drawable.sheet_close
            fontSize = DensityUtils.dp2pxByContext(titleBinding.closeButton.context, 20f)
            setColor(titleBinding.closeButton.context.getColor(R.color.symbols_close_color))
        }
        symbolHelper.applySymbolToView(closeButton, iconBuilder)

        // Night mode blurs the window; day mode sets radius 0 and content type 2, and without
        // system blur the cards get solid no-blur backgrounds.
        if (CompatUtils.isNightMode(context)) {
            setBlurContentType(0)
            setNightModeBlur(true)
            setBlurWindow(true)
        } else {
            setBlurRadius(0)
            setBlurContentType(2)

            if (!NavigationUtils.isBlurEnabled(context)) {
                contentBinding.bodyCard.background = DensityUtils.getDrawable(context, R.drawable.device_card_bg_no_blur)
                contentBinding.messageCard.background = DensityUtils.getDrawable(context, R.drawable.device_card_bg_no_blur)
            }
        }

        // The navigation bar's height pads the bottom area (see updateBottomLayout).
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            paddingBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            updateBottomLayout()
            insets
        }
        addOnLayoutChangeListener(SheetLayoutChangeListener(this, 0))
        disableOutsideTouch()
        val configuration: Configuration? = resources.configuration
        if (configuration != null) {
            // Same limit as onConfigurationChanged, screen height minus 60 dp, applied at start.
            behavior.userMaxHeight = DensityUtils.dp2px((configuration.screenHeightDp - 60).toFloat())
        }

        // Tablets drop the shadow and also watch the bottom sheet's own layout changes.
        if (app.sps.DisplayUtils.isTablet(context)) {
            setShadowEffect(false)
            bottomSheet.addOnLayoutChangeListener(SheetLayoutChangeListener(this, 1))
        }

        titleBinding.locationText.isLongClickable = true
        // A long press opens the copy menu; startCopyActionMode always returns true, so the press
        // is consumed.
        titleBinding.locationText.setOnLongClickListener { startCopyActionMode() }
        titleBinding.closeButton.setOnClickListener(HelpSheetClickListener(this, 1))
        behavior.addBottomSheetCallback(SheetCallback())
        // Built once and kept in speakButtonListener so updateUiState can restore it.
        val speakClickListener = DebouncedClickListener(1000L, HelpSheetInvoker(this, 0))
        speakButtonListener = speakClickListener
        contentBinding.speakButton.setOnClickListener(speakClickListener)
        // The touch listener sees touches first: below state 3 onSpeakTouch returns false and the
        // click listener still fires; from 3 on it returns true, so the view's own touch handling
        // and the click never run.
        contentBinding.speakButton.setOnTouchListener { _, event -> onSpeakTouch(event) }

        // Each action button gets its own invoker code, 1 to 4, with the same 1000L argument.
        contentBinding.realTimePlayText.setOnClickListener(DebouncedClickListener(1000L, HelpSheetInvoker(this, 1)))
        contentBinding.muteAnimView.setOnClickListener(DebouncedClickListener(1000L, HelpSheetInvoker(this, 2)))
        contentBinding.stopText.setOnClickListener(DebouncedClickListener(1000L, HelpSheetInvoker(this, 3)))
        contentBinding.stopButton.setOnClickListener(DebouncedClickListener(1000L, HelpSheetInvoker(this, 4)))
        contentBinding.messageCard.setOnClickListener(HelpSheetClickListener(this, 0))

        TraceUtils.endSection()
        // The helper comes from the app container, so it exists only for a BaseApplication
        // context.
        if (context.applicationContext is BaseApplication) {
            requestNotification = (context.applicationContext as BaseApplication).appContainer.notificationHelper
                .getRequestConnectNotification()
        }
    }

    /**
     * The first mute tap from unmuted shows an explanation dialog instead of muting; every later
     * tap, and a first tap while already muted, toggles directly.
     */
    fun onMuteClick() {
        if (isFirstMuteTip) {
            isFirstMuteTip = false
            if (!isMuted) {
                // Explain muting once before the first mute
                val builder = AlertDialogBuilder(context, -2)
                builder.setTitle(context.getString(R.string.mute_dialog_title))
                val messageBuilder = builder.setMessage(
                    context.getString(R.string.mute_dialog_title_detail)
                )
                messageBuilder.setPositiveButtonRes(R.string.got_it, HelpDialogClickListener2(this, 0))
                builder.applyCancelable(true)
                val dialog = builder.create()
                dialogRef = WeakReference(dialog)
                dialogRef!!.get()!!.setCanceledOnTouchOutside(false)
                dialogRef!!.get()!!.disableInteractive()
                dialogRef!!.get()!!.show()
            } else {
                // Already muted, toggle directly
                toggleMute()
            }
        } else {
            toggleMute()
        }
    }

    /**
     * 处理蓝牙连接状态的变化，并根据当前UI状态更新界面。
     *
     * @param status 接收到的新的连接状态。
     */
    fun onConnectStatusChanged(status: ConnectStatus?) {
        // Maps a connect status code to the speak area. Needs bluetoothSdk and a non-null status;
        // without view data it returns before anything else, leaving lastConnectStatus unchanged.
        // Codes 0, 1003, 2002 and unknown ones first go through handleNoConnectState; 1 and 2 do
        // not.
        LogUtils.debug("HelpDetailSheet", "onConnectStatusChanged:$status--viewData:$userViewData")

        // Read up front for the connect reports in codes 2, 1003 and 2002.
        val bluetoothDeviceInfo = bluetoothSdk!!.getCurrentDevice()

        val currentUserInfo = userViewData
        if (currentUserInfo == null) {
            return
        }

        val code = status!!.connectStatus
        when (code) {
            0 -> if (!handleNoConnectState(currentUserInfo, status)) {
                // 动画进行中或正在取消请求时跳过本次更新
                var skipped = false
                // From idle the views stay; otherwise the update waits while the reject animation
                // runs or a cancel is in flight, scales down a pending request, or resets any
                // other state to idle.
                if (uiState != 0) {
                    val rejectSet = rejectAnimatorSet
                    if (rejectSet != null && rejectSet.isRunning || isDialogShowing) {
                        skipped = true
                    } else if (uiState == 1) {
                        setScaleAnima(false)
                        setHelpDetailStatus(0)
                    } else {
                        resetToIdle()
                    }
                }
                if (!skipped) {
                    // A status-0 update also closes a dialog still shown through dialogRef, then
                    // clears the reference.
                    val reference = dialogRef
                    if (reference != null && reference.get() != null && dialogRef!!.get()!!.isShowing) {
                        dialogRef!!.get()!!.dismiss()
                        dialogRef!!.clear()
                    }
                }
            }

            // Ignored while already requesting or while no countdown listener exists, which is
            // before setStatus or setBluetoothSDK and after hide.
            1 -> if (uiState != 1 && connectTimer != null) {
                val remainingMillis = bluetoothSdk!!.getTimestamp(getLabel())
                if (remainingMillis != null && remainingMillis > 0L) {
                    val timer = connectTimer
                    (timer as HelpDetailCountdownListener).updateCountdown(remainingMillis)
                    val scaleSet = scaleAnimatorSet
                    if (scaleSet == null || !scaleSet.isRunning) {
                        // While a scale animation runs, only the countdown is updated and uiState
                        // stays as it is.
                        updateUiState(1, false)
                    }
                }
            }

            // 对讲中
            2 -> {
                // From requesting, the speech transition plays unless it already runs; then
                // intercom codes 104 and 105 decide the talk state.
                val intercomStatus = status.intercomStatus
                androidx.preference.CommonCalls.logValueAppended(intercomStatus, StringBuilder("intercomStatus:"), "HelpDetailSheet")
                // Four animators together: scale 1 to 0 and stop 0 to 1 in 350 ms, fade-out in 200
                // ms and fade-in in 350 ms; their listeners get codes 0 to 2.
                if (uiState == 1) {
                    val runningSet = speechAnimatorSet
                    if (runningSet == null || !runningSet.isRunning) {
                        speechAnimatorSet = AnimatorSet()
                        val scaleAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                            duration = 350
                            addUpdateListener(HelpDetailAnimationUpdater(this@HelpDetailSheet, 2))
                            addListener(HelpDetailSpeechAnimListener(this@HelpDetailSheet, 0))
                        }
                        val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                            addUpdateListener(AlphaAnimatorListener(this@HelpDetailSheet, 3))
                            duration = 200
                            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                        }
                        val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            addUpdateListener(AlphaAnimatorListener(this@HelpDetailSheet, 4))
                            addListener(HelpDetailSpeechAnimListener(this@HelpDetailSheet, 1))
                            duration = 350
                            interpolator = PathInterpolator(0.25f, 0.17f, 0.25f, 1f)
                        }
                        val stopAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = 350
                            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                            addUpdateListener(HelpDetailAnimationUpdater(this@HelpDetailSheet, 3))
                            addListener(HelpDetailSpeechAnimListener(this@HelpDetailSheet, 2))
                        }
                        speechAnimatorSet!!.playTogether(scaleAnimator, stopAnimator, fadeOutAnimator, fadeInAnimator)
                        speechAnimatorSet!!.start()
                    }
                }
                // 104 sets isRemoteTalking and breathes the button up unless already in state 5.
                // 105 clears it and, once no transition runs, breathes down from 5 or moves any
                // state other than 3 to hold to talk. Other intercom codes change nothing here.
                if (intercomStatus != 104) {
                    if (intercomStatus == 105) {
                        isRemoteTalking = false
                        val runningSet = speechAnimatorSet
                        if (runningSet == null || !runningSet.isRunning) {
                            val state = this.uiState
                            if (state != 3) {
                                if (state == 5) {
                                    animateBreath(false, false)
                                } else {
                                    updateUiState(3, false)
                                }
                            }
                        }
                    }
                } else {
                    isRemoteTalking = true
                    if (this.uiState != 5) {
                        animateBreath(true, false)
                    }
                }

                // 连接状态变化时重新设置麦克风图标
                if (lastConnectStatus != code) {
                    updateMuteIcon(isMuted, false)
                }

                // Connect type "1" also reports the time since the request.
                reportConnectEvent(currentUserInfo, bluetoothDeviceInfo, "1")
            }

            // 拒绝
            1003 -> if (!handleNoConnectState(currentUserInfo, status)) {
                // Refused: a pending request shakes the refused text, scales down and reports "2";
                // any other state resets to idle.
                if (uiState == 1) {
                    setHelpDetailStatus(2)
                    setScaleAnima(false)
                    reportConnectEvent(currentUserInfo, bluetoothDeviceInfo, "2")
                } else {
                    resetToIdle()
                }
            }

            // 超时
            2002 -> if (!handleNoConnectState(currentUserInfo, status)) {
                if (uiState == 1) {
                    setScaleAnima(false)
                    // A timeout on weak signal (level 0) shows status 5, otherwise 3; both report
                    // "3".
                    if (BluetoothSdkManager.rssiToLevel(currentUserInfo.signalStrenth) == 0) {
                        setHelpDetailStatus(5)
                    } else {
                        setHelpDetailStatus(3)
                    }
                    reportConnectEvent(currentUserInfo, bluetoothDeviceInfo, "3")
                } else {
                    resetToIdle()
                }
            }

            else -> if (!handleNoConnectState(currentUserInfo, status)) {
                // Unknown codes reset to idle once the device counts as reachable.
                resetToIdle()
            }
        }

        // Kept for the mute icon check in the next status-2 update.
        lastConnectStatus = code
    }

    /**
     * Restyles the speak button, label, status line and action buttons for a uiState, then stores
     * it. isForceUpdate matters only for idle, where it also clears the status line.
     */
    fun updateUiState(state: Int, isForceUpdate: Boolean) {
        // Any state change ends the cancel guard set in onSpeakButtonClick.
        isDialogShowing = false

        // Semibold is restored each time because hold to talk switches the label to medium.
        Rom13FontWeightManager.getInstance(contentBinding.root.context)
            .applyFontWeightToView(contentBinding.speakLabel, Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD)

        when (state) {
            // 请求对话中
            1 -> {
                if (CompatUtils.isNightMode(context)) {
                    contentBinding.speakButton.setImageResource(R.drawable.sheet_detail_sending_night)
                } else {
                    contentBinding.speakButton.setImageResource(R.drawable.sheet_detail_sending)
                }
                contentBinding.speakLabel.setTextColor(resources.getColor(R.color.device_status_sending_text_color))
                contentBinding.speakStatusText.setTextColor(resources.getColor(R.color.device_status_text_color))
                contentBinding.speakStatusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                contentBinding.stopButton.visibility = View.INVISIBLE
                contentBinding.stopText.visibility = View.INVISIBLE
                contentBinding.realTimePlayText.visibility = View.INVISIBLE
                contentBinding.muteAnimView.visibility = View.INVISIBLE
                contentBinding.speakLabel.setText(R.string.cancel)
                contentBinding.speakLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                setHelpDetailStatus(1)
            }

            // 不在附近
            2 -> {
                contentBinding.speakButton.setImageDrawable(dotDimDrawable)
                contentBinding.speakStatusText.visibility = View.GONE
                contentBinding.stopButton.visibility = View.INVISIBLE
                contentBinding.stopText.visibility = View.INVISIBLE
                contentBinding.realTimePlayText.visibility = View.INVISIBLE
                contentBinding.muteAnimView.visibility = View.INVISIBLE
                contentBinding.speakLabel.setText(R.string.help_detail_send_start_new)
                contentBinding.speakLabel.setTextColor(resources.getColor(R.color.color_4dFFFFFF))
                // Density above 3.5 uses 16 dip for the label: density 4.0 gets 16, density 3.0
                // gets 18.
                if (context.resources.displayMetrics.density > 3.5) {
                    contentBinding.speakLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                } else {
                    contentBinding.speakLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                }
                contentBinding.speakButton.contentDescription =
                    context.getString(R.string.help_detail_not_nearby_new)
                ScreenHelper.getInstance()
                contentBinding.speakButton.setAccessibilityDelegate(
                    ClickAccessibilityDelegate(
                        context.getString(R.string.talkback_button),
                        null,
                        0
                    )
                )
            }

            // 按住说话
            3 -> {
                contentBinding.speakButton.setImageResource(R.drawable.detail_speech_touch)
                contentBinding.speakStatusText.visibility = View.GONE
                contentBinding.speakLabel.setText(R.string.help_detail_speech_touch)
                contentBinding.speakLabel.setTextColor(resources.getColor(R.color.device_hold_talk))
                contentBinding.speakLabel.alpha = 1f
                contentBinding.speakLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                contentBinding.speakLabel.visibility = View.VISIBLE
                Rom13FontWeightManager.getInstance(contentBinding.root.context)
                    .applyFontWeightToView(contentBinding.speakLabel, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM)
                contentBinding.stopButton.visibility = View.VISIBLE
                contentBinding.stopText.visibility = View.VISIBLE
                contentBinding.realTimePlayText.visibility = View.VISIBLE
                contentBinding.muteAnimView.visibility = View.VISIBLE
                contentBinding.messageDisabledText.visibility = View.GONE
                contentBinding.messageCard.alpha = 1f
                contentBinding.messageArrow.visibility = View.VISIBLE
                contentBinding.speakButton.contentDescription = contentBinding.speakLabel.text.toString()
                setHelpDetailStatus(0)

                // TalkBack 下改为长按说话
                if (ScreenHelper.getInstance().isAccessibilityEnabled()) {
                    // Under accessibility, hold to talk drops the click listener and uses a
                    // long-click delegate; only the idle branch restores the click.
                    contentBinding.speakButton.setOnClickListener(null)
                    ScreenHelper.getInstance()
                    contentBinding.speakButton.setAccessibilityDelegate(
                        ClickAccessibilityDelegate(
                            context.getString(R.string.talkback_button),
                            context.getString(R.string.talkback_button_long_click),
                            1
                        )
                    )
                }
            }

            // 本人对讲
            4 -> {
                contentBinding.speakButton.setImageResource(R.drawable.detail_speeching)
                contentBinding.speakStatusText.visibility = View.GONE
                contentBinding.speakLabel.setText(R.string.help_detail_speech_touch)
                contentBinding.speakLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                contentBinding.speakLabel.visibility = View.INVISIBLE
                contentBinding.stopButton.visibility = View.VISIBLE
                contentBinding.stopText.visibility = View.VISIBLE
                contentBinding.realTimePlayText.visibility = View.VISIBLE
                contentBinding.muteAnimView.visibility = View.VISIBLE
                setHelpDetailStatus(6)
            }

            // 其他人对讲
            5 -> {
                contentBinding.speakButton.setImageResource(R.drawable.detail_speech_stop)
                contentBinding.speakStatusText.visibility = View.GONE
                contentBinding.speakLabel.setText(R.string.help_detail_speech_touch)
                contentBinding.speakLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                contentBinding.speakLabel.visibility = View.INVISIBLE
                contentBinding.stopButton.visibility = View.VISIBLE
                contentBinding.stopText.visibility = View.VISIBLE
                contentBinding.realTimePlayText.visibility = View.VISIBLE
                contentBinding.muteAnimView.visibility = View.VISIBLE
                setHelpDetailStatus(7)
            }

            // 空闲状态
            else -> {
                contentBinding.speakStatusText.visibility = View.GONE
                contentBinding.stopButton.visibility = View.INVISIBLE
                contentBinding.stopText.visibility = View.INVISIBLE
                contentBinding.realTimePlayText.visibility = View.INVISIBLE
                contentBinding.muteAnimView.visibility = View.INVISIBLE
                // Idle shows the full-color dot and hides the request and speaking animations.
                contentBinding.speakButton.setImageDrawable(dotDrawable)
                contentBinding.speakButton.alpha = 1f
                contentBinding.speakButton.visibility = View.VISIBLE
                contentBinding.requestingView.visibility = View.GONE
                contentBinding.speakingAnimView.visibility = View.GONE
                contentBinding.speakLabel.setText(R.string.help_detail_send_start_new)
                contentBinding.speakLabel.alpha = 1f
                contentBinding.speakLabel.setTextColor(resources.getColor(R.color.white))
                contentBinding.speakLabel.visibility = View.VISIBLE
                contentBinding.speakLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                contentBinding.speakButton.contentDescription = contentBinding.speakLabel.text.toString()
                if (isForceUpdate) {
                    setHelpDetailStatus(0)
                }
                // Restores the click that hold to talk removed under accessibility.
                contentBinding.speakButton.setOnClickListener(speakButtonListener)
                ScreenHelper.getInstance()
                contentBinding.speakButton.setAccessibilityDelegate(
                    ClickAccessibilityDelegate(
                        context.getString(R.string.talkback_button),
                        context.getString(R.string.talkback_click_default_action),
                        0
                    )
                )
            }
        }

        // Stored last, after the views and status line reflect the new state.
        LogUtils.warn("HelpDetailSheet", "refresh uiState:$state")
        uiState = state
    }

    /**
     * Reports a connect result ("1" connected, "2" refused, "3" timeout, "4" cancel, as its
     * callers pass them) once per request: only with both objects, and only while pendingTimePair
     * names this device.
     */
    fun reportConnectEvent(
        userViewData: UserViewData?,
        bluetoothDeviceInfo: BluetoothDeviceInfo?,
        connectType: String
    ) {
        if (userViewData == null || bluetoothDeviceInfo == null) {
            return
        }

        val pendingTimePair = this.pendingTimePair
        if (pendingTimePair == null || !Objects.equals(
                pendingTimePair.first,
                userViewData.deviceId
            )
        ) {
            return
        }

        // Time since the request was sent, only for a successful connection
        val timeDiff: Long = if (connectType == "1") {
            // Only connect type "1" reports elapsed time: sent at 10,000 and connected at 12,500
            // gives "2500"; the others send "0".
            System.currentTimeMillis() - (this.pendingTimePair!!.second as Long)
        } else {
            0L
        }
        try {
            val latitude = bluetoothDeviceInfo.payloadTwo
            // Distance from the device's coordinates to payloadTwo as latitude and payloadOne as
            // longitude, or -1 when either is missing; text that does not parse throws
            // NumberFormatException.
            val distance: Int = if (latitude != null && bluetoothDeviceInfo.payloadOne != null) {
                val toLat = latitude.toDouble()
                val toLon = bluetoothDeviceInfo.payloadOne!!.toDouble()
                MapUtils.calculateDistance(
                    userViewData.lat,
                    userViewData.lng,
                    toLat,
                    toLon,
                    true
                ).toInt()
            } else {
                -1
            }

            // The fourth argument is "1" with both payloads present, and the fifth is "2" when the
            // device's coordinates are both 1000.0.
            AppDataReportManager.getInstance(context).reportStartIntercomResult(
                connectType,
                distance.toString(),
                userViewData.deviceId,
                if (bluetoothDeviceInfo.payloadTwo != null && bluetoothDeviceInfo.payloadOne != null) {
                    "1"
                } else {
                    "2"
                },
                if (userViewData.lat == 1000.0 && userViewData.lng == 1000.0) {
                    "2"
                } else {
                    "1"
                },
                getMyDeviceType(),
                timeDiff.toString()
            )

            // Clear the time data after reporting.
            this.pendingTimePair = null
        } catch (e: NumberFormatException) {
            // On a parse failure the pair stays, so a later event for the device can still report.
            LogUtils.error("HelpDetailSheet", e.message)
        }
    }

    /**
     * Idle speak area with an empty status line and no requesting view.
     */
    fun resetToIdle() {
        updateUiState(0, false)
        setHelpDetailStatus(0)
        contentBinding.requestingView.visibility = View.GONE
    }

    /**
     * The end of the scale-up animation (a request started from idle): the radio is freed first
     * when the user agreed to drop other Bluetooth links, the request time is kept for the result
     * report (reportConnectEvent), and the engine connects to the device.
     */
    fun connectDevice(deviceId: String?, freeRadio: Boolean) {
        // Without an SDK it returns before recording a time.
        val sdk = bluetoothSdk ?: return
        if (freeRadio) {
            sdk.startScan()
        }
        // Recorded before selectDevice, so a status produced by that call already finds the pair.
        pendingTimePair = Pair(deviceId, System.currentTimeMillis())
        if (deviceId != null) {
            sdk.selectDevice(deviceId)
        }
    }

    /** Push-to-talk on the speak button while talking is possible (states 3, 4 and 5). */
    fun onSpeakTouch(event: MotionEvent): Boolean {
        // Idle, requesting and not-nearby states leave the touch to the click listener.
        if (uiState < 3) {
            return false
        }
        // A press passes true to postMuteState and breathes up; release or cancel passes false and
        // breathes down. Other actions, such as moves, are consumed without change.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                speechMode = true
                postMuteState(this, true)
                animateBreath(true, true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                speechMode = false
                postMuteState(this, false)
                animateBreath(false, true)
            }
        }
        return true
    }

    /** Long press on the location: copy it, or show the raw coordinates when an address shows. */
    fun startCopyActionMode(): Boolean {
        // Captured once, so the copy item copies what showed when the menu opened, even after
        // show_gps changed the line.
        val text = titleBinding.locationText.text.toString()
        titleBinding.locationText.startActionMode(object : ActionMode.Callback2() {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                actionMode = mode
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                // The menu is rebuilt on each prepare: copy always, show_gps only while
                // isAddressMatching holds; the report sends "1" or "2" for matching and action "1"
                // for the menu showing.
                menu.clear()
                menu.add(0, android.R.id.copy, 0, android.R.string.copy)
                val matching = isAddressMatching(this@HelpDetailSheet)
                if (matching) {
                    menu.add(0, R.id.show_gps, 0, R.string.show_address_gps)
                }
                AppDataReportManager.getInstance(context).reportAddrLongClick(if (matching) "1" else "2", "1")
                return true
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                if (item.itemId == android.R.id.copy) {
                    // Copies as plain text with no label and toasts the copy text; the report
                    // sends action "2".
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
                        ToastUtils.showToast(context, context.getString(android.R.string.copy))
                    }
                    AppDataReportManager.getInstance(context).reportAddrLongClick(if (isAddressMatching(this@HelpDetailSheet)) "1" else "2", "2")
                } else if (item.itemId == R.id.show_gps) {
                    // Forces coordinates and redraws the line; the report sends action "3".
                    useRawLocation = true
                    updateLocation(userViewData, address)
                    AppDataReportManager.getInstance(context).reportAddrLongClick("1", "3")
                }
                // Every item closes the menu.
                mode.finish()
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode) {
            }
        }, ActionMode.TYPE_FLOATING)
        return true
    }

    /**
     * The sheet's behavior callback: a drag that reaches collapsed from expanded (or the reverse)
     * closes the sheet and shows it again in its new size once the animation time has passed.
     */
    inner class SheetCallback : VBottomSheetBehavior.BottomSheetCallback() {
        /**
         * Reports the hide with the label and closedByUser, unless no listener is set or
         * closeForResize is closing the sheet.
         */
        override fun resetSheetState() {
            val observer = hideListener
            if (observer == null || isClosing) {
                return
            }
            observer.onSheetHide(getLabel(), closedByUser)
        }

        /**
         * Detects a settle that flips the size and then closes the sheet and reshows it after
         * sheetAnimDuration so it opens in its new size; afterwards it makes sure the sheet is
         * visible.
         */
        override fun onSheetStateChanged(state: Int) {
            LogUtils.debug("HelpDetailSheet", "onStateChanged state: $state isSlidUp:$slideState,mIsExpended:$isExpanded")
            // The callback caused by closeForResize's cancel skips the state handling here; the
            // visibility check below still runs.
            if (skipNextState) {
                skipNextState = false
            } else if (state == 4) {
                if (isExpanded) {
                    slideState = 2
                }
                if (slideState == 2) {
                    closeForResize()
                    if (!isCollapsed) {
                        postDelayed({ reshow() }, sheetAnimDuration.toLong())
                    }
                }
                isCollapsed = true
            } else if (state == 3) {
                // State 3 while the rows are collapsed marks the reverse flip; the reshow is
                // posted only when the previous settle was 4.
                if (!isExpanded) {
                    slideState = 1
                }
                if (slideState == 1) {
                    closeForResize()
                    if (isCollapsed) {
                        postDelayed({ reshow() }, sheetAnimDuration.toLong())
                    }
                }
                isCollapsed = false
            }
            // Outside state 5, a hidden sheet or content is made visible again: at once when
            // lastShowTime is positive, and after a hide only once sheetAnimDuration has passed.
            // Hidden at T with 200 ms, a callback at T+150 leaves it hidden and one at T+250
            // restores it.
            if (state != 5 && (visibility != View.VISIBLE || bottomSheet.visibility != View.VISIBLE)) {
                val shown = lastShowTime
                if (shown > 0 || System.currentTimeMillis() - Math.abs(shown) > sheetAnimDuration) {
                    visibility = View.VISIBLE
                    bottomSheet.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Forwards the slide to sheetSlideListener and, while the behavior's state is 1, marks a
         * direction: target 3 with an offset between 0 and 0.5 sets 2, target 4 with an offset
         * above 0.05 sets 1. An offset of 0.3 toward 3 sets 2; 0.04 toward 4 sets nothing.
         */
        override fun onSlide(top: Int, slideOffset: Float, distanceTop: Int) {
            sheetSlideListener?.onItemClick(this@HelpDetailSheet, distanceTop)
            val behavior = getBehavior()
            if (behavior.state == 1) {
                if (behavior.targetState == 3 && slideOffset < 0.5f && slideOffset > 0.0f) {
                    slideState = 2
                }
                if (behavior.targetState == 4 && slideOffset > 0.05f) {
                    slideState = 1
                }
            }
        }

        /**
         * Closes the sheet without it counting as a user close: cancelable is switched on before
         * cancel() since setStatus left it off, isClosing silences the resulting resetSheetState
         * call, and skipNextState drops the state callback the cancel produces.
         */
        private fun closeForResize() {
            closedByUser = false
            setCancelable(true)
            isClosing = true
            cancel()
            skipNextState = true
            slideState = 0
        }

        /**
         * Shows the sheet again through setStatus only when more than sheetAnimDuration has passed
         * since the last show or hide, then clears the closing and slide marks either way.
         */
        private fun reshow() {
            if (System.currentTimeMillis() - Math.abs(lastShowTime) > sheetAnimDuration) {
                setStatus(folderState)
            }
            isClosing = false
            slideState = 0
        }
    }
}
