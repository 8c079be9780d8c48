/*
 * Hosts the intercom panel for one device, named by the device_id extra: a map, a bottom sheet
 * (HelpDetailSheet) and a toolbar with a popup menu. onCreate checks the caller and the extra,
 * builds the binding by hand and then calls init. init reads the intent, wires the
 * IntercomPanelViewModel's LiveData to listener objects and sets up the map controller and
 * location listener once. onNewIntent stores the new intent and runs init and reportFromIntent
 * again. When the panel is opened from a floating request, it asks for the record-audio permission
 * and, once that is granted, calls agreeConnectBleDevice on the foreground thread pool; onDestroy
 * dismisses open popups and dialogs and sends an exposure report.
 */
package com.vivo.walkietalkie.biz_chat.activity

import androidx.core.app.ActivityCompat

import androidx.core.content.ContextCompat

import android.app.ComponentCaller
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.ToolbarMenuClickListener
import android.view.MenuItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.vivo.walkietalkie.biz_common.container.BluetoothManagerApi
import kotlinx.coroutines.CoroutineScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.widget.popup.VListPopupWindow
import com.torviria.widget.toolbar.VToolbar
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.AppSignatureUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.libmap.mapview.VivoMapView
import com.vivo.libvmap.R as VmapR
import com.vivo.libvmap.view.VMapToolControlContainerRl
import com.vivo.walkietalkie.ActionDispatcher
import com.vivo.walkietalkie.DialogClickListener
import com.vivo.walkietalkie.FunctionObserver
import com.vivo.walkietalkie.biz_chat.R
import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomPanelViewModel
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R as CommonR
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.location.OwnerLocationListener
import com.vivo.walkietalkie.biz_common.map.MapController
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_common.ui.ConnectButtonTask
import com.vivo.walkietalkie.biz_common.ui.GuideBlueToothView
import com.vivo.walkietalkie.biz_common.ui.HelpDetailSheet
import com.vivo.walkietalkie.biz_common.ui.HelpDetailStatusListener
import com.vivo.walkietalkie.biz_common.ui.UiHelper
import com.vivo.walkietalkie.biz_common.ui.VTipNotify
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils
import app.dialog.AlertDialogBuilder
import app.dialog.VDialog
import app.eventreport.AppDataReportManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import app.popup.helper.DropDownListItem
import com.vivo.walkietalkie.biz_common.data.MessageViewData
import com.vivo.walkietalkie.biz_chat.viewmodel.PendingMessageFilterCollector
import navigation.NavigationUtils
import threadpool.ThreadPoolManager
import trace2.TraceUtils
import databinding.ActivityIntercomPanelBinding
import app.util.ViewFinder

/**
 * Reached through the router path /chat/intercom; the activity also serves as the sheet's status
 * listener, the toolbar's menu listener and the NotifyBannerHost for the banner's buttons.
 */
@Route(path = "/chat/intercom")
class IntercomPanelActivity : BaseActivity(), HelpDetailStatusListener, ToolbarMenuClickListener, NotifyBannerHost {
    /**
     * Set only in onCreate after the caller and extra checks pass, so onStart, onStop and
     * onDestroy test isInitialized before touching it.
     */
    lateinit var binding: ActivityIntercomPanelBinding
    /**
     * Passed to the sheet in onStart and read by the type 2 report; it stays null until something
     * outside these methods sets it.
     */
    var viewData: UserViewData? = null
    val mViewModel: IntercomPanelViewModel by viewModels { IntercomPanelViewModel.factory }
    /**
     * Registered while the activity is constructed, before it starts, as the Activity Result API
     * requires; init launches it for the two location permissions, and the companion's
     * requestPermissions also uses it.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), IntercomPanelCallbacks(this))
    var locationHelper: OwnerLocationListener? = null
    /**
     * The message-list LiveData of the current device, kept so that the next init can remove its
     * observers before building one for a new device.
     */
    var statusLiveData: LiveData<*>? = null
    var listPopup: VListPopupWindow? = null
    var bottomDialog: VDialog? = null
    /** The rename dialog: a VDialog from ROM 13 on, the platform AlertDialog below it. */
    var secondDialog: Dialog? = null
    var deviceId: String? = null
    /**
     * Holds the previous device whenever init reads a new device_id.
     */
    var lastDeviceId: String? = null
    /**
     * Read from the is_from_floating extra; it gates the audio request in init,
     * reportReceiveIntercom and the grant path of onRequestPermissionsResult.
     */
    var fromFloating = false
    /**
     * When true, onResume answers the pending request with the current record-audio grant.
     */
    var resumeIntercom = false
    var mapReady = false
    var mapController: MapController? = null
    /**
     * Both flags only choose the codes of the exposure report sent in onDestroy.
     */
    var reportedBack = false
    var reportedMuted = false
    var isMapVisible = false
    /**
     * bannerType, retryCount and isMapVisible are passed to updateLayoutMargins whenever the
     * sheet's top edge moves.
     */
    var bannerType = 0
    var retryCount = 0
    var notifyState = 0
    /**
     * When true, initNotifyBanner skips drawing the location banner.
     */
    var bannerShown = false
    var hasLocationPermission = false
    var isBannerClosed = false
    /**
     * Posted by initNotifyBanner in mode 1 and removed in its other modes and in onDestroy, so a
     * pending post does not run after the panel is destroyed.
     */
    internal val notifyRunnable = PanelGuideRunnable(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TraceUtils.beginSection("IntercomPanelActivity#onCreate")
        // A caller whose package fails the signature check of AppSignatureUtils closes the panel
        // before any view is built.
        val caller = caller
        if (caller != null && !AppSignatureUtils.hasTrustedSignature(this, caller.getPackage())) {
            finish()
            LogUtils.debug("IntercomPanelActivity", "parseByIntentAndCaller not vivo apk, finish")
            return
        }
        // Without a device_id there is no device to show, so the panel finishes before it inflates
        // anything.
        if (intent.getStringExtra("device_id") == null) {
            LogUtils.debug("IntercomPanelActivity", "Error, finish IntercomPanelActivity")
            finish()
            return
        }
        // Inflated without a parent; the root becomes the content view below.
        val view = layoutInflater.inflate(R.layout.activity_intercom_panel, null, false)
        // Looks up a required child view, failing like generated view binding code
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findViewByIdRecursive(id, view) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )
        // Each lookup throws with the resource name when an id is missing, so a layout without
        // these views fails here instead of later.
        val notify = requireChild<VTipNotify>(R.id.banner_tip_view)
        val guideView = requireChild<GuideBlueToothView>(R.id.guide_view)
        val sheet = requireChild<HelpDetailSheet>(R.id.intercom_bottom_sheet)
        // These three views are only checked for presence and are not kept in the binding.
        requireChild<ViewStub>(R.id.map_empty_view)
        val locationButton = requireChild<ImageButton>(R.id.map_location)
        val mapView = requireChild<VivoMapView>(R.id.map_view)
        val toolsContainer =
            requireChild<VMapToolControlContainerRl>(VmapR.id.mapview_tools_controls_container)
        val toolbarView = requireChild<VToolbar>(R.id.toolbar)
        requireChild<ViewStub>(VmapR.id.viewstub_view_1_controls)
        requireChild<ViewStub>(VmapR.id.viewstub_view_1_tools)
        // The layout's root must be a RelativeLayout or this cast throws.
        val root = view as RelativeLayout
        binding = ActivityIntercomPanelBinding(
            root, notify, guideView, sheet, locationButton, mapView, toolsContainer, toolbarView
        )
        setContentView(root)
        ThemeColorUtils.applyNavigationBarColor(this)
        // Passes the saved state so the map restores what onSaveInstanceState stored through
        // saveMapState.
        binding.sideslipList.createMap(savedInstanceState, false)
        // The sheet shares the view model's session; onDestroy sets it back to null on the sheet.
        val bluetoothSDK = mViewModel.getIntercomSession()
        binding.menuView.setBluetoothSDK(bluetoothSDK)
        viewData?.let {
            binding.menuView.setViewData(it)
        }
        // The sheet's bottom area is hidden in this panel and the title gets no end margin.
        binding.menuView.contentBinding.bottomArea.visibility = View.GONE
        (binding.menuView.titleBinding.titleContainer.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
        val toolbar = binding.toolbar
        toolbar.setHeadingLevel(1)
        toolbar.setPopupViewVisibility(true)
        toolbar.setVToolbarBlureContentType(2)
        toolbar.setNavigationIcon(3859)
        toolbar.setNavigationViewVisiable(0)
        // Navigation clicks and menu clicks go to separate listener objects; the menu path ends in
        // e.
        toolbar.setNavigationOnClickListener(PanelClickListener(this, 1))
        toolbar.setMenuItemClickListener(ActionDispatcher(3, this, toolbar))
        // The same id 65521 is the one e handles; here the item only gets a content description.
        val item = binding.toolbar.getMenuItem(65521)
        item?.setContentDescription(getString(CommonR.string.help_sheet_device_more))
        binding.menuView.setGeoSearchListener(this)
        // init needs binding, so it must run after setContentView; onNewIntent calls it again
        // later.
        init()
        if (NavigationUtils.hasNavigationBar(this)) {
            NavigationUtils.applyWindowStyle(window, true)
        }
        LogUtils.debug("IntercomPanelActivity", "onCreate")
        // Sends the notification report only when the intent asks for it; see reportFromIntent.
        getIntent()?.let {
            reportFromIntent(it)
        }
        TraceUtils.endSection()
    }

    /**
     * Reads device_id and is_from_floating from the current intent and rebuilds every observer for
     * that device; it runs on each create and each new intent, so steps that hold state guard
     * against repeats.
     */
    fun init() {
        if (deviceId != null) {
            lastDeviceId = deviceId
        }
        deviceId = intent.getStringExtra("device_id")
        fromFloating = intent.getBooleanExtra("is_from_floating", false)
        LogUtils.debug(
            "IntercomPanelActivity",
            "init did:${LogUtils.lastFiveChars(deviceId)}, from floating:$fromFloating"
        )
        // The floating path answers a connection request: ask for record audio if it is missing,
        // otherwise agree at once.
        if (fromFloating && deviceId != null) {
            // Makes sure the audio manager is loaded
            val recorder = IntercomAudioManager.audioRecord
            // Request code 1234 ties this request to onRequestPermissionsResult, whose grant
            // branch repeats the agree and report steps.
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        android.Manifest.permission.RECORD_AUDIO,
                    ),
                    1234
                )
            } else {
                LogUtils.debug(
                    "IntercomPanelActivity",
                    "on Recording Permission Granted"
                )
                // agreeConnectBleDevice runs on the foreground pool, off the main thread.
                ThreadPoolManager.getInstance().execute(
                    ThreadPoolType.FG,
                    { BluetoothSdkManager.getInstance(this).agreeConnectBleDevice(deviceId!!, true) }
                )
                reportReceiveIntercomResult("1")
            }
            // The flag is cleared in the intent, not in the field, so a later init on the same
            // intent skips this block while reportReceiveIntercom still sees fromFloating.
            intent.putExtra("is_from_floating", false)
        }
        deviceId?.let {
            LogUtils.debug(
                "IntercomPanelActivity",
                "mDid = ${
                    LogUtils.lastFiveChars(
                        it
                    )
                }"
            )
            // Each listener is wrapped in a FunctionObserver of kind 2 and bound to this
            // activity's lifecycle.
            mViewModel.observerUserById(this, it)
                .observe(this, FunctionObserver(2, UserViewDataListener(this)))
            // init runs again on every new intent: the shared owner and audio states drop this
            // panel's earlier observer first (the per-device LiveData above drop theirs themselves).
            mViewModel.userStatus.removeObservers(this)
            mViewModel.userStatus
                .observe(this, FunctionObserver(2, OwnerStateListener(this)))
            mViewModel.observerConnectStatus(this, it).observe(
                this,
                FunctionObserver(2, ConnectStatusListener(this))
            )
            mViewModel.audioState.removeObservers(this)
            mViewModel.audioState.observe(
                this,
                FunctionObserver(2, MuteStateListener(this))
            )
            // The previous device's message observers are dropped before statusLiveData is
            // replaced.
            statusLiveData?.removeObservers(this)
            // The device's message flow is collected through PendingMessageFilterCollector and
            // turned into LiveData, which collects only while it has an active observer.
            statusLiveData =
                mViewModel.messageListFlow(it).let { messages ->
                    flow<List<MessageViewData>> { messages.collect(PendingMessageFilterCollector(this)) }
                }.asLiveData()
            (statusLiveData as LiveData<List<MessageViewData>>).observe(this, FunctionObserver(2, MessageListListener(this)))
            // Starts a sync of the device's messages; the result reaches the panel through the
            // message list observed above.
            mViewModel.syncMessageData(it)
            mViewModel.getDeviceAddress(this, it)
                .observe(this, FunctionObserver(2, AddressListener(this)))
        }
        // The blank view's Bluetooth button reports to an IntercomPanelCallbacks instance, as do
        // the permission launcher, the sheet slide listener and the insets listener.
        binding.blankView.setOpenBluetooth(IntercomPanelCallbacks(this))
        // A failure while building the map is logged and init goes on, so the observers below are
        // still wired.
        try {
            initMapController()
        } catch (e: Exception) {
            LogUtils.error(
                "IntercomPanelActivity",
                "initMapController error:${e.message}"
            )
        }
        // The banner code (system switches, permissions, closed banners) goes to the banner.
        mViewModel.notifyState.observe(this, FunctionObserver(2, RequestPermissionResultHandler(this)))
        mViewModel.locationWithNetwork.observe(
            this,
            FunctionObserver(
                2,
                LocationChangeListener(this)
            )
        )
        // Rounds the corners of the blur layout with the system radius for these arguments.
        val radius = com.torviria.core.utils.SystemColors.radiusAtLevel(this, 100, true, 3)
        com.torviria.core.utils.RoundRects.clipRound(binding.blurLayout, radius.toFloat())
        // The location permissions are requested on every init; the result goes to the
        // IntercomPanelCallbacks passed to the launcher.
        permissionLauncher.launch(
            arrayOf(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
        binding.menuView.setOnSheetSlideListener(IntercomPanelCallbacks(this))
        binding.blurLayout.setOnClickListener(PanelClickListener(this, 0))
        // Opened from a notification, the panel cancels that notification by its id.
        if (intent.getBooleanExtra("from_notification", false)) {
            (applicationContext as BaseApplication).appContainer.notificationHelper().cancel(6)
        }
        onBackPressedDispatcher.addCallback(PanelBackPressedCallback(this))
        binding.menuView.addOnLayoutChangeListener { _, _, top, _, _, _, oldTop, _, _ ->
            // The sheet moved: the map's bottom margins follow it.
            if (top != oldTop) {
                mapController?.updateLayoutMargins(bannerType, retryCount, isMapVisible)
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            IntercomPanelCallbacks(this)
        )
    }

    /**
     * Adds the sharedWithPermission observer on every call but builds the MapController and
     * OwnerLocationListener only on the first call; later calls log and return after the observer
     * step.
     */
    fun initMapController() {
        mViewModel.sharedWithPermission.observe(
            this,
            FunctionObserver(
                2,
                OwnerBottomListener(this)
            )
        )
        if (mapController != null) {
            LogUtils.debug(
                "IntercomPanelActivity",
                "initMapController mController is not null"
            )
            return
        }
        // The controller gets the map view, an empty list and the scroll layout; its last lambda
        // builds an AlwaysTrueBiConsumer from each update and model.
        mapController =
            MapController(
                binding.sideslipList,
                ArrayList(),
                ActivityNoArgAction(this),
                binding.scrollLayout,
                1
            ) { update, model -> AlwaysTrueBiConsumer(update, model) }
        // Both objects observe the lifecycle, so they follow the activity's start, stop and
        // destroy; onDestroy removes the location helper.
        lifecycle.addObserver(mapController!!)
        locationHelper =
            OwnerLocationListener(this, lifecycle, MapLocationListener(this))
        lifecycle.addObserver(locationHelper!!)
    }

    /**
     * Mode 1 posts notifyRunnable after 500 ms and, if the sheet is expanded, sets its UI state to
     * 0; for example, mode 1 with an expanded sheet both posts and collapses. Any other mode
     * cancels that post, shows the blank view and draws the location banner for that mode unless
     * bannerShown is set.
     */
    fun initNotifyBanner(mode: Int) {
        val notifyRunnable = notifyRunnable
        if (mode == 1) {
            getMainThreadHandler()?.postDelayed(notifyRunnable, 500)
            if (binding.menuView.isExpanded) {
                binding.menuView.updateUiState(0, true)
                return
            }
            return
        }
        getMainThreadHandler()?.removeCallbacks(notifyRunnable)
        binding.blankView.show()
        try {
            if (bannerShown) return
            UiHelper.updateLocationBanner(
                binding.contentLayout,
                mode,
                NotifyBannerCloseAction(this, mode),
                NotifyBannerActionHandler(this)
            )
        } catch (e: Exception) {
            // Banner errors are only logged, so a failed banner leaves the panel running.
            LogUtils.error("IntercomPanelActivity", e.message)
        }
    }

    /**
     * From a floating or notification entry, starts HomePage2 unless an activity whose simple
     * class name contains HomePage is still alive, then always finishes. For example, opened from
     * a notification with no home page open, it starts HomePage2 and finishes; opened any other
     * way, it only finishes.
     */
    fun goHomeAndFinish() {
        if (fromFloating || intent.getBooleanExtra("is_from_notification", false)) {
            var isHomePage = false
            if ((applicationContext as BaseApplication).activities.any {
                    it.javaClass.simpleName.contains(
                        "HomePage"
                    )
                }) {
                isHomePage = true
            }
            if (!isHomePage) {
                LogUtils.debug("IntercomPanelActivity", "goHome")
                startActivity(Intent().apply {
                    setClassName("com.vivo.walkietalkie", "com.vivo.walkietalkie.HomePage2")
                })
            }
        }
        finish()
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled once the activity is destroyed.
     */
    private fun reportReceiveIntercomResult(result: String) {
        lifecycleScope.launch {
            reportReceiveIntercomResultDelayed(result)
        }
    }

    override fun onSaveInstanceState(outState: android.os.Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with createMap in onCreate, which reads this state back.
        binding.sideslipList.saveMapState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Answers with the live grant of record audio: true only when it is granted.
        if (resumeIntercom)
            reportReceiveIntercom(
                ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            )
    }

    /**
     * Only a floating request with a non-empty deviceId is answered. It returns when deviceId
     * contains the current session's device id. Otherwise it agrees or refuses only while the
     * current time is at or before request_expire_time; with expiry 1000 and now 1500 nothing is
     * sent, and a missing extra reads as 0, so the request counts as expired.
     */
    fun reportReceiveIntercom(agree: Boolean) {
        if (fromFloating && !TextUtils.isEmpty(deviceId)) {
            // 和当前通话是同一个设备
            if (deviceId!!.contains(
                    mViewModel.getIntercomSession().getCurrentDevice().deviceId
                )
            ) {
                return
            }
            val expireTime = intent.getLongExtra("request_expire_time", 0L)
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis <= expireTime) {
                val did = deviceId!!
                ThreadPoolManager.getInstance().execute(
                    ThreadPoolType.FG,
                    { BluetoothSdkManager.getInstance(this).agreeConnectBleDevice(did, agree) }
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (::binding.isInitialized) {
            binding.menuView.isInBackground = false
            // The sheet is updated 200 ms after onStart on the main looper.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.menuView.setViewData(viewData)
                // Shown with its state (HelpDetailSheet#show), which also drops the waiting
                // notification that onStop put up.
                binding.menuView.setStatus(binding.menuView.folderState)
            }, 200)
        }
    }

    override fun onStop() {
        super.onStop()
        if (::binding.isInitialized) {
            // While stopped, the sheet is marked as in the background and shows its request
            // notification; onStart reverses both.
            binding.menuView.isInBackground = true
            binding.menuView.showRequestNotification(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A request still pending at destroy is refused, within the same expiry and device checks.
        reportReceiveIntercom(false)
        if (bottomDialog != null) {
            bottomDialog?.dismiss()
        }
        if (listPopup != null) {
            listPopup?.dismiss()
        }
        if (secondDialog != null) {
            secondDialog?.dismiss()
        }
        // Only the location helper is removed here; the map controller keeps its lifecycle
        // observer.
        locationHelper?.let {
            lifecycle.removeObserver(it)
        }
        if (::binding.isInitialized) {
            binding.menuView.setBluetoothSDK(null)
        }
        // Codes: backCode is 2 if reportedBack else 1; mutedCode is 1 if reportedMuted else 2;
        // mapCode is 1 only when a controller exists and its marker is pinned. For example, back
        // reported, not muted and no controller gives 2, 2, 2.
        val reportWithParams = AppDataReportManager.getInstance(applicationContext)
        val backCode = if (reportedBack) "2" else "1"
        val mutedCode = if (reportedMuted) "1" else "2"
        val mapCode =
            if (mapController == null || mapController?.getMarkerPinned() != true) "2" else "1"
        reportWithParams.reportIntercomPanelExpo(backCode, mutedCode, mapCode)
        getMainThreadHandler()?.removeCallbacks(notifyRunnable)
    }

    /**
     * The intent is stored before init because init reads every value from getIntent; super runs
     * only for a non-null intent.
     */
    public override fun onNewIntent(intent: Intent?, caller: ComponentCaller) {
        if (intent != null) {
            super.onNewIntent(intent)
        }
        setIntent(intent)
        init()
        intent?.let { reportFromIntent(it) }
    }

    /**
     * Acts only when for_report is true, then clears it so a rerun on the same intent does not
     * report twice. Types 5 and 6 send notification clicks with codes 3 and 4; type 2 also reports
     * entering the panel with 1 when the view data state is 0, else 2, and then a click with code
     * 2. Any other type sends nothing.
     */
    fun reportFromIntent(intent: Intent) {
        if (intent.getBooleanExtra("for_report", false)) {
            val reportShape = intent.getStringExtra("report_shape") ?: ""
            when (intent.getIntExtra("report_type", -1)) {
                2 -> {
                    val reportManager = AppDataReportManager.getInstance(applicationContext)
                    val data = viewData
                    reportManager.reportEnterIntercomPanel(
                        "",
                        if (data != null && data.state == 0) "1" else "2"
                    )
                    AppDataReportManager.getInstance(applicationContext)
                        .reportNotiClick("2", reportShape)
                }

                5 -> AppDataReportManager.getInstance(applicationContext)
                    .reportNotiClick("3", reportShape)

                6 -> AppDataReportManager.getInstance(applicationContext)
                    .reportNotiClick("4", reportShape)
            }
            intent.putExtra("for_report", false)
        }
    }

    // The notify banner's buttons (NotifyBannerActionHandler) reach the panel through these.
    override fun bannerContext(): Context = this
    /**
     * Banner work runs in the view model's scope, so it is not tied to the activity's lifecycle.
     */
    override fun bannerScope(): CoroutineScope = mViewModel.viewModelScope
    override fun openLocation() = mViewModel.openLocation()
    override fun closeBanner(code: Int) = mViewModel.closeBanner(code)
    override fun intercomSession(): BluetoothManagerApi = mViewModel.getIntercomSession()
    /**
     * Goes through the companion's requestPermissions, which picks between the explanation dialog
     * and the launcher.
     */
    override fun requestBannerPermissions(permissions: Array<String>) = requestPermissions(this, permissions)

    override fun showToast(s: String) {
        // Toasts from a background thread are posted to the main handler; on the main thread they
        // are shown directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getMainThreadHandler().post { ToastUtils.showToast(applicationContext, s) }
        } else {
            ToastUtils.showToast(applicationContext, s)
        }
    }

    // The sheet's address line asks for the device's address, or resets it.
    override fun onTextReceived(deviceId: String) {
        // Both calls pass the sheet's device id straight to the view model.
        mViewModel.queryAddress(deviceId)
    }

    override fun onTextSent(deviceId: String) {
        mViewModel.resetAddress(deviceId)
    }

    /**
     * The title bar's menu (the ActionDispatcher of kind 3): its more item opens the popup with
     * the note name and remove entries (PopupItemClickListener, mode 2).
     */
    override fun e(item: MenuItem): Boolean {
        // Any other item returns false and opens nothing.
        if (item.itemId != 65521) return false
        // An earlier popup is dismissed first, so listPopup always refers to the one on screen.
        listPopup?.dismiss()
        val popup = VListPopupWindow(this, null)
        popup.anchorSelectionEnabled = false
        popup.setItemInfos(
            listOf(
                DropDownListItem(getString(CommonR.string.intercom_note_name)),
                DropDownListItem(getString(CommonR.string.remove_device))
            )
        )
        popup.setOnItemClickListener(PopupItemClickListener(popup, this))
        popup.animateDirection = 2
        popup.resetOffsetFlags()
        popup.anchorView = binding.toolbar
        popup.show()
        // Kept so onConfigurationChanged and onDestroy can dismiss it.
        listPopup = popup
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the record-audio request made by init is handled here; other codes pass through
        // super alone.
        if (requestCode == 1234) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // After a grant, it agrees only for a floating request that still has a deviceId.
                if (!fromFloating)
                    return
                val did = deviceId ?: return
                ThreadPoolManager.getInstance().execute(
                    ThreadPoolType.FG,
                    { BluetoothSdkManager.getInstance(this).agreeConnectBleDevice(did, true) }
                )
                reportReceiveIntercomResult("1")
                return
            }
            // After a denial, a false rationale means the system will not show its prompt again,
            // so a dialog explains the need and offers a button labelled go to setting.
            if (!shouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO)) {
                val dialogBuilder = AlertDialogBuilder(this, -2)
                dialogBuilder.setTitle(getString(CommonR.string.request_permission))
                val messageBuilder = dialogBuilder.setMessage(getString(CommonR.string.request_permission_first_new))
                (messageBuilder as AlertDialogBuilder).setMessageText(getString(CommonR.string.request_permission_second_new))
                messageBuilder.setPositiveButton(getString(CommonR.string.go_to_setting), DialogClickListener(2, this))
                messageBuilder.setNegativeButton(getString(CommonR.string.cancel), DismissDialogListener(2))
                val permissionDialog = messageBuilder.create()
                // The dismiss listener is attached to the dialog after creation and before it is
                // shown.
                permissionDialog.setOnDismissListener(PanelDismissListener())
                permissionDialog.show()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mapController = mapController
        // Passes the new configuration to the map fragment's state store, then dismisses any popup
        // after 100 ms.
        mapController?.mapFragment?.stateStore?.onConfigurationChanged(newConfig)
        listPopup?.postDismiss(100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result carrying requestTalk true starts a ConnectButtonTask on the foreground pool for
        // the device shown in the sheet; nothing happens when the sheet has no user data.
        if (data != null && data.getBooleanExtra("requestTalk", false)) {
            val helpDetailSheet = binding.menuView
            val userViewData = helpDetailSheet.userViewData
            userViewData?.let {
                ThreadPoolManager.getInstance().execute(
                    ThreadPoolType.FG,
                    ConnectButtonTask(helpDetailSheet, it.deviceId, 0)
                )
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Collects each permission that is not granted and has no rationale to show. If any
         * remain, only those go to showPermissionDialog; otherwise all the given permissions go to
         * the launcher. For example, with A granted and B denied without a rationale, the dialog
         * gets B alone.
         */
        @JvmStatic
        fun requestPermissions(activity: IntercomPanelActivity, it: Array<String>) {
            val needRequest = ArrayList<String>()
            for (item in it) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        item
                    ) != PackageManager.PERMISSION_GRANTED && !activity.shouldShowRequestPermissionRationale(
                        item
                    )
                ) {
                    needRequest.add(item)
                }
            }
            if (needRequest.isNotEmpty()) {
                activity.showPermissionDialog(needRequest.toTypedArray())
            } else {
                activity.permissionLauncher.launch(it)
            }
        }
    }
}
