/*
 * Drives the Discover tab: a map with the owner's and other devices' markers, under three bottom
 * sheets (all devices, help list and help detail), with a toolbar close item, a Bluetooth guide, a
 * notify banner and location prompts. Each DiscoverUiState goes through the static showDiscover,
 * which pushes it into the map controller, the location views and the sheets. showSheet hides the
 * other two sheets, and updateSheetBottom, updateMapControls and updateToolsPadding lay out the
 * map tools around the shown sheet using the shared fields sheetBottomMargin, hasWideControls and
 * isInMultiWindow. The launchers are registered in onCreate and binding lives from onCreateView to
 * onDestroyView, so any method that uses binding!! may only run in that span. Permission requests
 * go through permissionEnsure, which is rate-limited, and their results come back to
 * onPermissionsResult.
 */
package com.vivo.walkietalkie.biz_find.fragment

import app.util2.ReflectUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.ViewCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.sps.DisplayUtils
import com.torviria.widget.sheet.VBottomSheet
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.DeviceUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.location.OwnerLocationListener
import com.vivo.walkietalkie.biz_common.map.MapController
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_common.ui.BaseFragment
import com.vivo.walkietalkie.biz_common.ui.HelpDetailSheet
import com.vivo.walkietalkie.biz_common.ui.HelpDetailStatusListener
import com.vivo.walkietalkie.biz_common.ui.UiHelper
import com.vivo.walkietalkie.biz_common.ui.UserViewBinder
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import com.vivo.walkietalkie.biz_find.viewmodel.DiscoverViewModel
import com.vivo.walkietalkie.biz_chat.activity.NotifyBannerActionHandler
import com.vivo.walkietalkie.biz_chat.activity.NotifyBannerHost
import com.vivo.walkietalkie.biz_common.container.BluetoothManagerApi
import kotlinx.coroutines.CoroutineScope
import app.ui.theme.CompatUtils
import app.ui.binding.DeviceMapBinding
import app.dialog.AlertDialogBuilder
import app.dialog.VDialog
import app.ui.text.ConfigReader
import app.ui.text.LayoutUtils
import app.ui.text.SystemPropertyUtils
import androidx.core.view.WindowInsetsCompat
import click.ClickUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.vivo.walkietalkie.biz_find.view.SheetTitleLocation
import model.DiscoverUiState
import navigation.NavigationUtils
import androidx.core.content.ContextCompat
import tips.popup.TipsPopupWindow
import app.eventreport.AppDataReportManager
import tab.TabDividerController
import app.route.DensityUtils

/*
 * 页面：发现页面
*/
class DiscoverFragment : BaseFragment(), HelpDetailStatusListener, NotifyBannerHost {
    val logTag2 = "DiscoverFragment"

    /**
     * Scoped to this fragment and built by the DiscoverViewModelInitializer factory; every banner
     * and sheet call below delegates to it.
     */
    val viewModel: DiscoverViewModel by viewModels(factoryProducer = DiscoverViewModelInitializer)

    /**
     * showDiscover sets this to true each time a state is applied.
     */
    val discoverVisibleFlow = MutableStateFlow(false)
    val helpStateFlow = MutableStateFlow(false)
    val sheetVisibleFlow = MutableStateFlow(true)
    val permissionFlow = MutableStateFlow(false)
    val bluetoothGuideFlow = MutableStateFlow(false)
    /**
     * Both controllers are nullable, and every use here goes through ?., so a missing controller
     * turns those steps into no-ops.
     */
    var mapController: MapController? = null
    var locationController: OwnerLocationListener? = null
    val isRootDiscover = true
    var binding: DeviceMapBinding? = null
    /**
     * Insertion-ordered; cleared on each permissionEnsure pass that gets past its guards.
     */
    val deviceStateMap = LinkedHashMap<String, Boolean>()
    /**
     * Assigned in onCreate; checkPermissions and permissionEnsure launch it, so they must not run
     * before onCreate.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * showDiscover subscribes to showCloseTipFlow only while this is null.
     */
    var tipsPopup: TipsPopupWindow? = null
    var isFragmentReady = false
    /**
     * Posted 500 ms after notify state 1 unless the startup guide is visible; any other state
     * removes it.
     */
    val hideGuideRunnable = DiscoverRefreshRunnable(this, 1)
    var hasMapLoaded = false
    /** When the toolbar's close item last took a tap (elapsed realtime); taps within 1 s are dropped. */
    var lastCloseClickAt = 0L
    /**
     * Wall-clock time at which onHiddenChanged last made the page visible.
     */
    var lastShownTime = 0L
    /**
     * Starts false, so a first updateToolsPadding call outside multi-window leaves the layout's
     * own padding in place.
     */
    var isInMultiWindow: Boolean = false
    /**
     * Built once in showLocationSharedDialog and then reused.
     */
    var locationSharedDialog: VDialog? = null
    /**
     * Top padding handed to mapController.updateControlsLayout.
     */
    var mapPaddingTop: Int = 0
    /**
     * Last value given to updateSheetBottom; it is also the bottom offset for the map controls
     * layout.
     */
    var sheetBottomMargin: Int = 0
    /**
     * Last result of the width test in updateMapControls; the controls are laid out again only
     * when it flips.
     */
    var hasWideControls: Boolean = false
    /**
     * Subtracted from sheetBottomMargin to get both sheets' bottom margin.
     */
    var sheetOffset: Int = 0
    /**
     * Stays -1 until set; onStart asks for permissions only when it is 0, and updateDivider takes
     * it.
     */
    var currentPage: Int = -1
    /** Starts the Send SOS screen; an SOS sent (RESULT_OK) opens the own-SOS sheet. */
    lateinit var sendSosLauncher: ActivityResultLauncher<Intent>
    /** When the SOS tool last started the Send SOS screen (taps within 200 ms are dropped). */
    var lastSosClickTime = 0L
    /** Set while the close-feature dialog is up, so a second one is not stacked. */
    var closeDialogShowing = false
    /**
     * Mirrors !hidden from onHiddenChanged.
     */
    var isFragmentVisible: Boolean = true
    /**
     * When true, the next onHiddenChanged that shows the page opens the location-shared dialog and
     * clears the flag.
     */
    var pendingLocationDialog: Boolean = false
    /**
     * While true, both updateNotifyState's default branch and updateNotifyBanner leave the banner
     * alone.
     */
    var notifyBannerSuppressed: Boolean = false
    var lastSheetState: Int = 0
    /**
     * Wall-clock ms of the last launched permission request; permissionEnsure drops calls made
     * within 3000 ms of it.
     */
    var lastPermissionRequestTime: Long = 0
    /**
     * Set just before the launcher starts; while it is true, permissionEnsure returns at once.
     */
    var isRequestingPermission: Boolean = false
    var bottomInset: Int = 0
    /**
     * Time of the last startActivitySafely launch; calls made within 200 ms of it are dropped.
     */
    var lastLaunchTime: Long = 0
    /**
     * Dismissed and cleared in onDestroyView.
     */
    var sharedDialog: VDialog? = null
    /**
     * updateDivider toggles divider 0 on it; when it is null, those calls do nothing.
     */
    var tabController: TabDividerController? = null

    companion object {
        /**
         * Applies one DiscoverUiState to the page: marks it visible, adds the close item once, may
         * subscribe to the close tip, sets up the location UI from the owner's errorCode, sizes
         * the nav placeholder, then pushes markers, owner, device list and help data. It uses
         * binding!!, so it must run while the view exists.
         */
        @JvmStatic
        fun showDiscover(discoverFragment: DiscoverFragment, result: DiscoverUiState) {
            // The page shows data: it counts as visible until it is hidden again (see collectFlows).
            discoverFragment.lifecycleScope.launch { discoverFragment.discoverVisibleFlow.emit(true) }

            // Inflated with no parent on each call, but only attached when the toolbar has no
            // action_close item yet.
            val customView = discoverFragment.layoutInflater.inflate(R.layout.menu_item_layout, null)
            val closeView = customView.findViewById<ImageView>(R.id.menu_item_turn_off)
            ReflectUtils.setViewNightMode(0, closeView)
            val toolbar = discoverFragment.binding!!.coordinatorLayout.vToolbar
            // This check keeps repeated states from adding a second close item.
            if (toolbar.getMenuItem(R.id.action_close) == null) {
                toolbar.addMenuView(customView, R.id.action_close)
                // The item is shown as its view: a tap on it goes to the toolbar's menu listener.
                customView.setOnClickListener { toolbar.onMenuItemClickListener?.onMenuItemClick(toolbar.getMenuItem(R.id.action_close)) }
                val closeItem = toolbar.getMenuItem(R.id.action_close)
                if (closeItem != null) {
                    // The two strings are joined with no separator between them.
                    val closeLabel = discoverFragment.getString(R.string.close) + discoverFragment.getString(R.string.text_walkie_talkie)
                    closeItem.contentDescription = closeLabel
                }
            }

            val activity = discoverFragment.activity
            if (activity != null) {
                val intent = activity.intent
                // Read from the activity's launching intent; a missing extra counts as false.
                val fromForegroundService = intent.getBooleanExtra("INTENT_EXTRA_TAG_FROM_FORE_SERVICE", false)

                if (fromForegroundService) {
                    if (discoverFragment.tipsPopup == null) {
                        val viewModel = discoverFragment.viewModel
                        val owner = discoverFragment.viewLifecycleOwner

                        val tipsObserver = DiscoverFragmentShowTipsPopCloseLambda(discoverFragment)

                        // Tied to viewLifecycleOwner, so LiveData drops this observer once the
                        // view is destroyed.
                        viewModel.showCloseTipFlow.observe(owner) { tipsObserver(it) }
                    }
                }
            }

            val logMsg = "initLocationTextView ${result.owner.networkState} locationWorkstate: ${discoverFragment.locationController?.lastNetWorkState}"
            LogUtils.i(discoverFragment.logTag2, logMsg)

            val userEntry = result.owner
            // Runs only when the owner has a locationEntry; otherwise the location UI keeps its
            // previous state.
            userEntry.locationEntry?.let { locationContext ->
                val mode = locationContext.errorCode
                // A fresh locate request skips the rest of the location setup
                run initLocation@{
                    // With errorCode 0, the first pass (no controller, a changed network state, or
                    // registeredAt still 0) marks the map as locating, stamps registeredAt, resets
                    // the listener and returns. Example: registeredAt is 0, so the map shows
                    // locating and the time is stamped; a later state with the same network state
                    // falls through to the mode-0 branch below.
                    if (mode == 0) {
                        val controller = discoverFragment.locationController
                        if (controller == null || controller.lastNetWorkState != userEntry.networkState || controller.registeredAt == 0L) {
                            discoverFragment.mapController?.setLocating(true)
                            discoverFragment.locationController?.registeredAt = System.currentTimeMillis()
                            discoverFragment.locationController?.unregisterListener()
                            discoverFragment.locationController?.updateNetworkState(userEntry.networkState)
                            return@initLocation
                        }
                    }

                    // The lambdas stored on locationContext reach the fragment only through this
                    // weak reference, so they don't keep it reachable; once the fragment is
                    // collected they do nothing.
                    val weakRef = java.lang.ref.WeakReference(discoverFragment)

                    // Mode 0 reaching here means the listener was already set up: it is stopped,
                    // locating ends and locationText is hidden.
                    if (mode == 0) {
                        discoverFragment.locationController?.unregisterListener()
                        discoverFragment.mapController?.setLocating(false)
                        discoverFragment.binding!!.locationText.visibility = View.GONE
                    } else {
                        // Any nonzero mode clears registeredAt, so a later mode-0 state takes the
                        // early branch again; the owner's marker is removed if the map has one.
                        val controller = discoverFragment.locationController
                        controller?.registeredAt = 0L
                        if (controller != null) {
                            LogUtils.i("OwnerDeviceController", "disable false")
                        }
                        discoverFragment.mapController?.let { map ->
                            val mapView = map.mapView
                            if (mapView.mLocationMarker != null) {
                                LogUtils.i("MapController", "disableOwnerLocation")
                                mapView.disableOwnerLocationAndMark()
                            }
                        }
                        // Retrying registers the owner's location listener again, with the map showing it locating.
                        locationContext.retryLocation = {
                            weakRef.get()?.let { fragment ->
                                fragment.mapController?.setLocating(true)
                                fragment.locationController?.unregisterListener()
                            }
                        }
                    }

                    // Goes through permissionEnsure, so its in-progress and 3 s guards apply.
                    locationContext.requestLocationPermission = { weakRef.get()?.permissionEnsure() }

                    val sheet = discoverFragment.binding!!.allDeviceSheet
                    // The title location row shows for a nonzero mode or an invalid location.
                    // needReport allows one report each time the row appears and is reset when the
                    // row hides. Mode 1 reports the location switch, behind a 500 ms fast-click
                    // filter; any other case, including mode 0 with an invalid location, reports
                    // the permission.
                    if (mode != 0 || !locationContext.isLocationValid()) {
                        sheet.setTitleLocationVisible(true)
                        val titleLocation = sheet.mOwnerBinding.locationView as SheetTitleLocation
                        titleLocation.setOnClickListener { SheetTitleLocation.onEntryClick(titleLocation) }

                        if (sheet.needReport) {
                            if (mode == 1) {
                                if (ClickUtils.isNotFastClick(500L)) {
                                    val reportMgr = AppDataReportManager.getInstance(sheet.context)
                                    reportMgr.reportOpenLocation("1")
                                }
                            } else {
                                val reportMgr = AppDataReportManager.getInstance(sheet.context)
                                reportMgr.reportOpenLocationPermission("1")
                            }
                            sheet.needReport = false
                        }
                    } else {
                        sheet.setTitleLocationVisible(false)
                        sheet.needReport = true
                    }

                    (sheet.mOwnerBinding.locationView as SheetTitleLocation).updateMapLocation(locationContext)
                }
                // Runs for every locationEntry, including after the early return above.
                discoverFragment.mapController?.updateLocationMode(mode, locationContext.openLocation)
            }

            val layoutParams = discoverFragment.binding!!.navOccupationView.layoutParams as ViewGroup.MarginLayoutParams
            // The taller placeholder is used only when the nav bar is enabled, the window is not
            // freeform and the bar is visible; onConfigurationChanged repeats this test.
            if (ConfigReader.isNavBarEnabled(discoverFragment.context) &&
                !CompatUtils.isWindowInFreeform(discoverFragment.activity) &&
                NavigationUtils.isNavBarVisible(discoverFragment.context)) {
                layoutParams.height = discoverFragment.resources.getDimensionPixelSize(R.dimen.nav_tab_bottom_height1)
            } else {
                layoutParams.height = discoverFragment.resources.getDimensionPixelSize(R.dimen.nav_tab_bottom_height)
            }

            // Each mapDevices entry is converted with toViewData and passed to updateMarkerList as
            // varargs.
            discoverFragment.mapController?.let { controller ->
                val layers = mutableListOf<UserViewData>().let { list ->
                    result.mapDevices().forEach { list.add(toViewData(it)) }
                    list.toTypedArray()
                }
                controller.updateMarkerList(*layers)
            }

            // ShowDiscoverUpdate carries both the fragment and this state into the owner callback.
            discoverFragment.mapController?.showOwner(toOwnerViewData(result.ownerEntry()), ShowDiscoverUpdate(discoverFragment, result))

            // Located devices come first, then unlocated ones, in their own order.
            val devices = result.locatedDevices + result.unlocatedDevices

            run {
                val sheet = discoverFragment.binding!!.allDeviceSheet
                sheet.setDeviceList(devices)
            }

            run {
                val sheet = discoverFragment.binding!!.allDeviceSheet
                val ownerData = toOwnerViewData(userEntry)
                sheet.setViewData(ownerData)
            }

            // The adapter refresh comes last, after the device list, the owner data and the help
            // sheet are all set.
            discoverFragment.updateHelpSheet(result)
            discoverFragment.binding!!.allDeviceSheet.refreshAdapter()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isSmallWindow = CompatUtils.isWindowInFreeform(getActivity())
        LogUtils.i(this.logTag2, "isSmallWindow ${isSmallWindow}")

        // emitSmallWindow runs to completion on this thread before the layout work below.
        runBlocking { emitSmallWindow(isSmallWindow) }

        // binding!! here means a configuration change must not arrive after onDestroyView.
        val contentParams = binding!!.navOccupationView.layoutParams as ViewGroup.MarginLayoutParams

        if (ConfigReader.isNavBarEnabled(context) && !isSmallWindow && NavigationUtils.isNavBarVisible(context)) {
            contentParams.height = resources.getDimensionPixelSize(R.dimen.nav_tab_bottom_height1)
        } else {
            contentParams.height = resources.getDimensionPixelSize(R.dimen.nav_tab_bottom_height)
        }

        // The map's tool column lays itself out for the new configuration.
        mapController?.let { map ->
            map.controlContainer.dispatchConfigurationChanged(newConfig)
        }

        // Rechecks multi-window mode, which a configuration change can toggle.
        updateToolsPadding()
    }

    /**
     * Both launchers are registered here, as the Activity Result API requires before the fragment
     * starts. Each result goes to its own DiscoverCallbacks, told apart by the int argument.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val helpResult = DiscoverCallbacks(this, 4)
        sendSosLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { helpResult.onActivityResult(it) }
        val permissionResult = DiscoverCallbacks(this, 5)
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionResult.onActivityResult(it) }
    }

    /**
     * Inflates with no parent and without attaching, stores the binding, and returns the root for
     * the fragment manager to attach.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentBinding =
            DeviceMapBinding.inflate(inflater, null, false)

        binding = fragmentBinding

        binding!!.coordinatorLayout.vToolbar.setVisibility(View.VISIBLE)

        val fontManager = Rom13FontWeightManager.getInstance(fragmentBinding.root.context)

        binding!!.let { b ->
            fontManager.applyFontWeightToView(b.allHelpCount, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM)
        }

        binding!!.let { b ->
            val bluetoothSdk = viewModel.bluetoothSdk()
            b.helpDetailSheet.setBluetoothSDK(bluetoothSdk)
        }

        binding!!.let { b ->
            // The tool column folding in or out lays the controls out beside the sheet again.
            b.mapToolContainer.setOnCollapseStateChangedListener { if (binding != null) updateMapControls() }
        }

        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.i(logTag2, "onViewCreated")

        binding!!.let { b ->
            b.coordinatorLayout.vToolbar.addOnLayoutChangeListener(DiscoverLayoutChangeListener(this))
        }
        binding!!.let { b ->
            val layout = b.coordinatorLayout
            val toolbar = layout.vToolbar

            // The toolbar and the app bar are drawn with no background of their own.
            toolbar.setUseVToolbarOSBackground(false)
            toolbar.background = null

            val appBarLayout = layout.appBarLayout
            appBarLayout?.background = null
        }
        com.torviria.core.utils.SystemColors.radiusAtLevel(getContext(), 100, true, 3)

        val callback = DiscoverCallbacks(this, 8)
        // The Bluetooth view's open action goes to a DiscoverCallbacks with its own int argument.
        binding!!.bluetoothView.setOpenBluetooth(callback)

        updateToolsPadding()
        viewModel.let { b ->
            val owner = viewLifecycleOwner

            val switchObserver = SetupEventObserver(this, savedInstanceState)

            // SetupEventObserver keeps savedInstanceState for each initSwitchEvent it receives.
            b.initSwitchEvent.observe(owner) { switchObserver(it) }
        }

        binding!!.let { b ->
            // The navigation bar's bottom inset is kept for the notify banner and the sheets.
            ViewCompat.setOnApplyWindowInsetsListener(b.root) { _, insets ->
                BottomInsetObserver(this).invoke(insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
                insets
            }
        }

        binding!!.let { b ->
            // A new layout of the page lays the map controls out beside the shown sheet again.
            b.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> if (binding != null) updateMapControls() }
        }

        // Applies the stored margin to the newly created views; it is 0 unless updateSheetBottom
        // ran earlier.
        updateSheetBottom(sheetBottomMargin)
    }

    override fun onResume() {
        super.onResume()
        // Only an empty list shows the blank view; a null list is left alone.
        if (binding!!.allDeviceSheet.isShowing()) {
            val sheet = binding!!.allDeviceSheet
            val items = sheet.deviceList
            if (items != null && items.isEmpty()) {
                sheet.showBlank()
            }
        }
    }

    /**
     * Stops the map animation and closes the help detail sheet when the page stops.
     */
    override fun onStop() {
        super.onStop()
        binding?.mapView?.setAnimation(false)

        if (binding!!.helpDetailSheet.isShowing()) {
            binding!!.helpDetailSheet.hide()
        }
    }

    override fun onStart() {
        super.onStart()
        // Permissions are requested on start only while the Discover page is the current one.
        if (currentPage == 0) {
            permissionEnsure()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isFragmentVisible = !hidden
        if (!hidden && pendingLocationDialog) {
            showLocationSharedDialog()
            pendingLocationDialog = false
        }

        // On large screens a visible blur view is only hidden; otherwise restore it and stop the map animation
        if (DisplayUtils.isLargeScreen(requireContext()) && binding!!.blurView.visibility == View.VISIBLE) {
            binding!!.blurView.visibility = View.GONE
        } else {
            // Example: on a phone, hiding the page while the blur view is GONE makes it visible
            // again; on a large screen with the blur view visible, it is only hidden and the map
            // animation is left alone.
            if (hidden && binding!!.blurView.visibility == View.GONE) {
                binding!!.blurView.visibility = View.VISIBLE
            }
            val statusView = binding?.mapView
            statusView?.setAnimation(false)
        }

        // When shown, the page stamps lastShownTime, rechecks the empty list and updates the
        // dividers. When hidden with a loaded device list, hideBottomSheet runs in the view
        // model's scope rather than the view's.
        if (isFragmentVisible) {
            lastShownTime = System.currentTimeMillis()
            if (binding!!.allDeviceSheet.isShowing()) {
                val sheet = binding!!.allDeviceSheet
                val items = sheet.deviceList
                if (items != null && items.isEmpty()) {
                    sheet.showBlank()
                }
            }
            updateDivider(currentPage)
        } else if (binding!!.allDeviceSheet.deviceList != null) {
            viewModel.viewModelScope.launch { hideBottomSheet() }
        }

        val logMsg = "onHiddenChanged $hidden visbility: ${binding!!.blurView.visibility}"
        LogUtils.i(logTag2, logMsg)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the map's state is written into outState.
        binding?.mapView?.saveMapState(outState)
    }

    /**
     * Releases the SDK, the map and the shared dialog, then clears binding; after that, any
     * binding!! call throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let { b ->
            b.helpDetailSheet.setBluetoothSDK(null)
        }

        binding?.mapView?.destroyMap()

        sharedDialog?.dismiss()
        this.sharedDialog = null
        this.binding = null
    }

    /**
     * Page 0 shows tab divider 0 and hides the toolbar divider. Other pages follow the startup
     * guide's flags; for example, page 1 with showNavDivider false hides tab divider 0.
     */
    fun updateDivider(page: Int) {
        if (page == 0) {
            tabController?.setDividerVisible(0, true)
            val toolbarDivider = binding!!.coordinatorLayout.toolbarDivider
            toolbarDivider?.setVisibility(View.GONE)
            return
        }

        tabController?.let { p ->
            val showNavDivider = binding!!.startupGuideView.showNavDivider
            p.setDividerVisible(0, showNavDivider)
        }

        val toolbar = binding!!.coordinatorLayout
        if (toolbar.toolbarDivider != null) {
            val showToolbarDivider = binding!!.startupGuideView.showToolbarDivider
            binding!!.coordinatorLayout.toolbarDivider?.setVisibility(
                if (showToolbarDivider) View.VISIBLE else View.GONE
            )
        }
    }

    fun updateNotifyState(state: Int) {
        // Any state other than 1 cancels a pending guide hide, hides the Bluetooth guide, and
        // re-enables the close menu item (the guide's show() fades it out, hide() brings it in).
        if (state != 1) {
            getActivity()?.mainThreadHandler?.removeCallbacks(hideGuideRunnable)
            binding!!.bluetoothView.show()
            binding!!.coordinatorLayout.vToolbar.setMenuItemEnable(R.id.action_close, true)
        }

        // State 1 schedules the guide hide, disables the close item and collapses a shown help
        // detail sheet with setState(0). State 3 does only the common part above, and state 6
        // shows a network-error toast. Every other state updates the banner unless it is
        // suppressed.
        when (state) {
            1 -> {
                if (binding!!.startupGuideView.visibility != View.VISIBLE) {
                    getActivity()?.mainThreadHandler?.postDelayed(hideGuideRunnable, 500L)
                }
                binding!!.coordinatorLayout.vToolbar.setMenuItemEnable(R.id.action_close, false)
                if (binding!!.helpDetailSheet.isShowing()) {
                    binding!!.helpDetailSheet.setState(0)
                }
            }
            3 -> {
            }
            6 -> {
                val ctx = getActivity()
                ctx?.let { activity ->
                    val msg = activity.getString(R.string.network_error)

                    ToastUtils.showToast(activity, msg)
                }
            }
            else -> {
                if (notifyBannerSuppressed) {
                    return
                }
                // A failure while updating the banner is logged and not rethrown.
                try {
                    val tipView = binding!!.tipView
                    UiHelper.updateLocationBanner(tipView, state,
                        { viewModel.closeBanner(state) },
                        NotifyBannerActionHandler(this))
                } catch (e: Exception) {
                    LogUtils.e(logTag2, e.message)
                }
            }
        }
    }

    /**
     * Example: bottomMargin 120 and sheetOffset 20 give both sheets a margin of 100. In portrait,
     * the map logo gets 120 plus the peek height; note it is not reduced by the offset. Landscape
     * adds the peek height only in multi-window on a screen that isn't wide. Without a binding,
     * only the margin is stored.
     */
    fun updateSheetBottom(bottomMargin: Int) {
        sheetBottomMargin = bottomMargin

        binding?.let { b ->
            val deviceSheetParams = b.allDeviceSheet.layoutParams as ViewGroup.MarginLayoutParams
            deviceSheetParams.bottomMargin = sheetBottomMargin - sheetOffset
            binding!!.allDeviceSheet.layoutParams = deviceSheetParams

            val helpSheetParams = binding!!.helpListSheet.layoutParams as ViewGroup.MarginLayoutParams
            helpSheetParams.bottomMargin = sheetBottomMargin - sheetOffset
            binding!!.helpListSheet.layoutParams = helpSheetParams

            var adjustedHeight = sheetBottomMargin
            val isLandscape = DisplayUtils.isLandscape(requireContext())

            if (!isLandscape || (isInMultiWindow && !isWideScreen())) {
                val peekHeight = resources.getDimensionPixelSize(R.dimen.all_device_sheet_peek_height)
                adjustedHeight += peekHeight
            }

            mapController?.mapView?.setLogoBottomMargin(adjustedHeight)
            updateMapControls()
        }
    }

    /**
     * Picks the first showing sheet among all devices and help list, falling back to help detail,
     * and returns if that sheet isn't showing. The map controls count as wide when the space
     * beside the sheet panel fits twice (button width + marginEnd + 2 dp). Example: 48 + 16 + 4 =
     * 68 px needs 136 px, so a 1080 px sheet with a 1080 px panel has 0 px and is narrow.
     */
    fun updateMapControls() {
        val sheet: VBottomSheet
        val viewBinder: UserViewBinder
        if (binding!!.allDeviceSheet.isShowing()) {
            sheet = binding!!.allDeviceSheet
            viewBinder = binding!!.allDeviceSheet
        } else if (binding!!.helpListSheet.isShowing()) {
            sheet = binding!!.helpListSheet
            viewBinder = binding!!.helpListSheet
        } else {
            sheet = binding!!.helpDetailSheet
            viewBinder = binding!!.helpDetailSheet
        }

        if (!viewBinder.isShowing()) {
            return
        }

        val toolbar = binding!!.mapToolContainer
        val layoutParams = toolbar.layoutParams
        val rightMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.marginEnd.toFloat()
        } else {
            0f
        }

        val resources = getResources()
        val buttonWidth = resources.getDimension(com.vivo.libvmap.R.dimen.torviria_vmapviewgaode_controls_itemview_imag_widthheight_rom16_0)
        val paddingEnd = DensityUtils.dp2px(2.0f)
        val requiredSpace = buttonWidth + rightMargin + paddingEnd

        val viewportWidth = sheet.width
        val visibleWidth = sheet.bottomSheet.width
        val availableSpace = viewportWidth - visibleWidth

        val isWideEnough = availableSpace >= requiredSpace * 2

        // hasWideControls starts false, so a first narrow result does not lay anything out.
        if (isWideEnough != hasWideControls) {
            hasWideControls = isWideEnough
            val bottomOffset = sheetBottomMargin
            mapController?.updateControlsLayout(mapPaddingTop, bottomOffset, isWideEnough)
        }
    }

    fun updateToolsPadding() {
        val context = requireContext()
        // A context that is not an Activity counts as not in multi-window.
        val inMultiWindow = if (context is Activity) {
            context.isInMultiWindowMode
        } else {
            false
        }
        // isInMultiWindow stores the last multi-window state. Padding is reset only on change:
        // 20 dp in multi-window, 42 dp otherwise.
        if (inMultiWindow != isInMultiWindow) {
            val container = binding!!.mapToolContainer
            container.setPadding(
                container.paddingLeft,
                container.paddingTop,
                container.paddingRight,
                DensityUtils.dp2px(if (inMultiWindow) 20.0f else 42.0f)
            )
            isInMultiWindow = inMultiWindow
        }
    }

    /**
     * Does nothing when there is no binding or the sheet is already hidden.
     */
    fun hideHelpDetailSheet() {
        binding?.let { b ->
            val helpViewBottom = b.helpDetailSheet
            if (helpViewBottom.isShowing()) {
                val topView = binding!!.helpDetailSheet
                topView.hide()
            }
        }
    }

    fun showAllDevices() {
        LogUtils.i(logTag2, "showAllDevices")
        binding!!.allDeviceSheet.refreshAdapter()
        // A null info keeps the sheet's existing owner data.
        showSheet(binding!!.allDeviceSheet, null)

        val current = if (context != null) viewModel.bluetoothSdk().getCurrentDevice() else null
        if (current != null) {
            // The Discover page's click "2" (1 SOS list, 3 send SOS, 4 close: ToolItemClickListener, DiscoverDialogClickListener).
            AppDataReportManager.getInstance(requireContext()).reportFindFragment("2", current.deviceId ?: "", "", "")
        }
    }

    /**
     * A permission goes into deniedPerms when it is not granted and the platform wants no
     * rationale shown, which is true both before the first request and after "don't ask again". If
     * any are found, only those are shown in BaseActivity's dialog and nothing is launched; a host
     * that isn't a BaseActivity shows nothing.
     */
    fun checkPermissions(perms: Array<String>) {
        val deniedPerms = ArrayList<String>()
        for (perm in perms) {
            if (ContextCompat.checkSelfPermission(requireContext(), perm) != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(perm)) {
                deniedPerms.add(perm)
            }
        }

        if (deniedPerms.isNotEmpty()) {
            val baseActivity = getActivity() as? BaseActivity

            baseActivity?.apply {
                val deniedArray = deniedPerms.toTypedArray()
                showPermissionDialog(deniedArray)
            }
        } else {
            requestPermissionLauncher.launch(perms)
        }
    }

    /**
     * Example: a call 2 s after the last request returns at once; one at 3 s or later goes ahead
     * unless a request is still in progress. BLUETOOTH_CONNECT is left out when already granted,
     * so its key is then missing from the result map.
     */
    fun permissionEnsure() {
        LogUtils.i(logTag2, "permissionEnsure")

        if (isRequestingPermission) {
            return
        }

        val currentTime = System.currentTimeMillis()
        if (currentTime - lastPermissionRequestTime < 3000L) {
            return
        }

        lastPermissionRequestTime = currentTime
        deviceStateMap.clear()

        val permissions = mutableListOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_ADVERTISE",
            "android.permission.BLUETOOTH_CONNECT"
        )

        val hasBlueConnect = context?.let { ctx ->
            ContextCompat.checkSelfPermission(ctx, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED
        } ?: false

        if (hasBlueConnect) {
            permissions.remove("android.permission.BLUETOOTH_CONNECT")
        }

        isRequestingPermission = true
        LogUtils.i(logTag2, "requestPermissionLauncher launch")

        requestPermissionLauncher.launch(permissions.toTypedArray())
    }

    override fun onPermissionsResult(permissions: Map<String, Boolean>) {
        LogUtils.i(logTag2, "onPermissionGranted")

        // Both location permissions must be true; a missing key counts as false.
        val hasLocationPerm = permissions.getOrDefault("android.permission.ACCESS_COARSE_LOCATION", false) &&
                permissions.getOrDefault("android.permission.ACCESS_FINE_LOCATION", false)

        if (hasLocationPerm) {
            locationController?.unregisterListener()
            binding?.let { b ->
                val mapView = b.mapView
                mapView.enableOwnerLocationAndMark()
            }
            mapController?.setLocating(false)
        }

        // When BLUETOOTH_CONNECT was already granted, it was never requested, so getOrDefault
        // yields false here and openBluetooth isn't called.
        val hasBluetoothPerm = permissions.getOrDefault("android.permission.BLUETOOTH_CONNECT", false)

        if (hasBluetoothPerm) {
            LogUtils.i(logTag2, "onPermissionGranted: BluetoothConnect")
            this.viewModel.openBluetooth()
        }
    }

    // A sheet shown for a device looks its address up; "-1" is the owner.
    override fun onTextReceived(deviceId: String) {
        if (deviceId == "-1") {
            this.viewModel.queryOwnerAddress()
        } else {
            this.viewModel.queryAddress(deviceId)
        }
    }

    // The sheet closed: the looked-up address is reset.
    override fun onTextSent(deviceId: String) {
        if (deviceId == "-1") {
            this.viewModel.resetOwnerAddress()
        } else {
            this.viewModel.resetAddress(deviceId)
        }
    }

    /**
     * The dialog is built once with positive (0) and negative (1) listeners plus a cancel
     * listener, and it is shown only if it isn't already showing.
     */
    fun showLocationSharedDialog() {
        LogUtils.i(logTag2, "Show location shared dialog")

        if (locationSharedDialog == null) {
            val context = requireContext()

            locationSharedDialog = AlertDialogBuilder(context, -1).apply {
                setTitle(context.getString(R.string.location_shared_upgrade_title))
                setMessage(context.getString(R.string.location_shared_upgrade_content_new))
                setPositiveButton(context.getString(R.string.location_shared_upgrade_confirm), ShareLocationDialogListener(
                    this@DiscoverFragment,
                    context,
                    0
                ))

                setNegativeButton(context.getString(R.string.location_shared_upgrade_cancel_new), ShareLocationDialogListener(
                    this@DiscoverFragment,
                    context,
                    1
                ))

                params.cancelListener = DiscoverCancelListener(this@DiscoverFragment)
            }.create()
        }

        val dialog = locationSharedDialog
        if (dialog != null && !dialog.isShowing) {
            locationSharedDialog!!.show()
        }
    }

    /**
     * Example: a call at 1000 ms and another at 1150 ms returns false for the second; one at 1200
     * ms goes ahead, because the check is strictly less than 200. Returns true when the activity
     * was started.
     */
    fun startActivitySafely(intent: Intent): Boolean {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastLaunchTime < 200) {
            return false
        }

        lastLaunchTime = currentTime
        startActivity(intent)
        return true
    }

    /**
     * Only a foldable can count as wide. A density of 0 or less returns false before any division.
     * Example: 1916×2160 px at density 2.75 is about 697×785 dp, which is wide; 1080×2400 px at
     * 2.75 is about 393 dp wide, which is not.
     */
    fun isWideScreen(): Boolean {
        if (!DeviceUtils.isFoldable()) {
            return false
        }

        val resources = getResources()
        val displayMetrics = resources.displayMetrics
        val scale = displayMetrics.density

        if (scale <= 0.0f) {
            return false
        }

        val dpWidth = displayMetrics.widthPixels / scale
        val dpHeight = displayMetrics.heightPixels / scale

        return dpWidth >= 524.0f && dpHeight >= 360.0f
    }

    fun showSheet(manager: UserViewBinder, info: UserViewData?) {
        val isDetailSheet = manager is HelpDetailSheet

        if (isDetailSheet) {
            binding!!.blurView.visibility = View.GONE
        }

        // Showing one sheet hides the other two
        when (manager) {
            // The help list branch hides the detail sheet without first checking whether it is
            // showing.
            binding!!.allDeviceSheet -> {
                if (binding!!.helpListSheet.isShowing()) {
                    binding!!.helpListSheet.hide()
                }

                if (binding!!.helpDetailSheet.isShowing()) {
                    binding!!.helpDetailSheet.hide()
                }
            }

            binding!!.helpListSheet -> {
                if (binding!!.allDeviceSheet.isShowing()) {
                    binding!!.allDeviceSheet.hide()
                }
                binding!!.helpDetailSheet.hide()
            }

            binding!!.helpDetailSheet -> {
                if (binding!!.helpListSheet.isShowing()) {
                    binding!!.helpListSheet.hide()
                }
                if (binding!!.allDeviceSheet.isShowing()) {
                    binding!!.allDeviceSheet.hide()
                }
            }
        }

        // If the sheet is showing another device (its label differs from info.deviceId), that
        // device's observer is removed before the new data is set. A null info keeps the data of
        // the other sheets but clears the detail sheet.
        if (info != null) {
            if ((manager as VBottomSheet).isShowing() && !TextUtils.equals(manager.label, info.deviceId)) {
                val currentId = manager.label
                if (currentId != null) {
                    viewModel.removeObserver(currentId)
                }
            }
            manager.setViewData(info)
        } else if (isDetailSheet) {
            manager.setViewData(null)
        }

        // The sheet starts from the own device's current connect state.
        manager.setStatus(viewModel.bluetoothSdk().getCurrentDevice()?.connectStatus ?: 0)

        // The sheet is made visible before updateMapControls, so the width test below sees it as
        // the shown one.
        runBlocking { showSheetVisibility(manager) }

        LogUtils.i(logTag2, " showSheet $manager it = ${info?.productName}")

        updateMapControls()
    }

    /**
     * Blank messages are ignored. Off the main thread, the toast is posted to the activity's main
     * handler, and it is dropped when there is no activity.
     */
    override fun showToast(message: String) {
        if (!message.isNullOrBlank()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                getActivity()?.let { b ->
                    val mainHandler = b.mainThreadHandler
                    mainHandler?.post { ToastUtils.showToast(b, message) }
                }
            } else {
                getActivity()?.let { activity ->
                    ToastUtils.showToast(activity, message)
                }
            }
        }
    }

    // The notify banner's buttons (the panel's NotifyBannerActionHandler) reach the tab through these.
    override fun bannerContext(): Context = requireContext()
    /**
     * Banner work runs in the view model's scope, so it is not tied to this view's lifecycle.
     */
    override fun bannerScope(): CoroutineScope = viewModel.viewModelScope
    override fun openLocation() = viewModel.openLocation()
    override fun closeBanner(code: Int) = viewModel.closeBanner(code)
    override fun intercomSession(): BluetoothManagerApi = viewModel.bluetoothSdk()
    override fun requestBannerPermissions(permissions: Array<String>) = checkPermissions(permissions)

    /**
     * The notify banner shows again once the sheet leaves it room (it was made INVISIBLE for want
     * of it); [bottom] is the navigation bar's inset, kept in bottomInset.
     */
    fun updateNotifyBanner(bottom: Int) {
        val tip = binding?.tipView ?: return
        // Only an INVISIBLE banner is made visible again; a GONE one is left as it is.
        if (!notifyBannerSuppressed && tip.visibility == View.INVISIBLE) {
            tip.visibility = View.VISIBLE
        }
    }

    /**
     * Gives the help list sheet the owner's location and view data; the help detail sheet is not
     * touched here.
     */
    fun updateHelpSheet(result: DiscoverUiState) {
        val location = result.owner.locationEntry
        binding!!.helpListSheet.setLocData(location)
        val ownerData = toOwnerViewData(result.owner)
        binding!!.helpListSheet.setViewData(ownerData)
    }
}
