/*
 * Sets up the discover page when it is reported visible. It titles the toolbar, creates the map
 * and its MapController, attaches an OwnerLocationListener, and registers listeners on the guide
 * view, the toolbar and the three sheets. It then observes the view model's LiveData and flows
 * with the view lifecycle owner, so those subscriptions end when the fragment's view is destroyed.
 * The map and location controllers instead follow the fragment's own lifecycle. Every step reads
 * the binding with !!, so the setup must run while the fragment's view exists.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.libmap.mapview.VivoMapView
import com.vivo.libvmap.view.VMapToolControlContainerRl
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.location.OwnerLocationListener
import com.vivo.walkietalkie.biz_common.map.MapController
import com.vivo.walkietalkie.biz_common.ui.DebouncedClickListener
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import app.eventreport.AppDataReportManager
import androidx.lifecycle.asLiveData
import app.permission.PermissionState
import com.vivo.walkietalkie.biz_common.ui.GuideViewListener
import com.vivo.walkietalkie.biz_find.entry.OwnerDeviceEntry
import screen.ScreenHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Serves as a (Boolean) -> Unit callback holding the fragment and its saved bundle; the bundle is
 * used only by the map's createMap.
 */
internal class SetupEventObserver(
    private val fragment: DiscoverFragment,
    private val savedInstanceState: Bundle?
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        LogUtils.debug(fragment.logTag2, "setupEvent: $visible")
        // A false flag returns at once and tears nothing down, while each true call runs the whole
        // setup below again.
        if (!visible) return
        
        fragment.binding!!.coordinatorLayout.vToolbar.title = fragment.getText(R.string.discover)
        
        // Drops every observer of initSwitchEvent tied to the view lifecycle owner, so later
        // emissions no longer reach them.
        fragment.viewModel.initSwitchEvent.removeObservers(fragment.viewLifecycleOwner)
        // Flow collection runs in the view lifecycle scope, so it is cancelled when the fragment
        // view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // collectFlows suspends for as long as the collection lasts, so it gets its own
            // coroutine and the setup below carries on without waiting for it.
            collectFlows(fragment)
        }

        (fragment.binding!!.mapView as VivoMapView).createMap(savedInstanceState)
        
        LogUtils.debug(fragment.logTag2, "initMapController")
        // The controller starts with an empty list. One lambda calls showAllDevices, and the one
        // that receives data opens helpDetailSheet with it. Binding reads inside the lambdas
        // happen only when the controller calls them.
        fragment.mapController = MapController(
            fragment.binding!!.mapView as VivoMapView,
            ArrayList(),
            { fragment.showAllDevices() },
            fragment.binding!!.mapToolContainer as VMapToolControlContainerRl,
            0,
            { _, data -> fragment.showSheet(fragment.binding!!.helpDetailSheet, data) }
        )
        
        // A looked-up device address goes to the help detail sheet.
        fragment.viewModel.deviceAddress.observe(fragment.viewLifecycleOwner) { info ->
            fragment.binding?.helpDetailSheet?.setAddress(info)
        }
        
        // The owner's looked-up address goes to the own-SOS sheet.
        fragment.viewModel.switchState.observe(fragment.viewLifecycleOwner) { info ->
            fragment.binding?.helpListSheet?.setAddress(info as LocationChangeInfo?)
        }

        // Added to the fragment's lifecycle rather than the view's, so the controller follows the
        // fragment itself.
        fragment.mapController?.let { fragment.lifecycle.addObserver(it) }

        // Launched after mapController has been assigned, so updateMapControls can reach the
        // controller; it runs in the fragment's scope, not the view's.
        fragment.lifecycleScope.launch {
            initMapControllerFlow(fragment)
        }

        // Location changes are delivered to LocationChangedHandler; like the map controller, this
        // listener is added to the fragment lifecycle just below.
        fragment.locationController = OwnerLocationListener(
            fragment.requireContext(),
            fragment.lifecycle,
            LocationChangedHandler(fragment)
        )
        Rom13FontWeightManager.getInstance(fragment.context)
        fragment.locationController?.let { fragment.lifecycle.addObserver(it) }
        
        fragment.binding!!.startupGuideView.listener = object : GuideViewListener {
            // The guide's turn-on button switches the walkie-talkie on.
            override fun onGoToBluetoothSettings() = fragment.viewModel.openSwitch()

            // Hiding and dismissing the guide both redraw the divider for the page that is
            // currently shown.
            override fun onHide() = fragment.updateDivider(fragment.currentPage)

            override fun onDismiss() = fragment.updateDivider(fragment.currentPage)
        }

        // Each callback here is a DiscoverCallbacks or DiscoverViewClickListener built from the
        // fragment and an int, and each call site passes its own int.
        fragment.binding!!.helpListSheet.setUpdateDataListener(DiscoverCallbacks(fragment, 10))
        ScreenHelper.getInstance().init()

        fragment.binding!!.allDeviceSheet.setOnMessageReadListener(DiscoverCallbacks(fragment, 11))

        fragment.binding!!.coordinatorLayout.vToolbar.setMenuItemClickListener(
            DiscoverCallbacks(
                fragment,
                2
            )
        )
        
        fragment.binding!!.helpDetailSheet.setRouteSearchClick(
            DebouncedClickListener {
                // Without a context the device counts as absent, which sends the click down the
                // start-intercom report branch.
                val currentDevice =
                    if (fragment.context != null) fragment.viewModel.bluetoothSdk().getCurrentDevice() else null
                // Only a sheet behavior state of exactly 3 reports "1"; every other state reports
                // "2".
                val state =
                    if (fragment.binding!!.helpDetailSheet.behavior.state == 3) "1" else "2"
                // Example: device connectStatus 2, sheet state 3 and userViewData.state 0 give
                // reportHandleIntercomPanel("2", "1", deviceType, "1"). A null userViewData makes
                // the last argument "2".
                if (currentDevice != null && currentDevice.connectStatus == 2) {
                    AppDataReportManager.getInstance(fragment.context)
                        .reportHandleIntercomPanel(
                            "2",
                            state,
                            currentDevice.deviceType ?: "",
                            if (fragment.binding!!.helpDetailSheet.userViewData == null || fragment.binding!!.helpDetailSheet.userViewData!!.state != 0) "2" else "1"
                        )
                } else {
                    // Unlike the panel report, the sheet state comes first here and "2" second,
                    // and a null device reports an empty device type.
                    AppDataReportManager.getInstance(fragment.context).reportHandleStartIntercom(
                        state,
                        "2",
                        currentDevice?.deviceType ?: "",
                        if (fragment.binding!!.helpDetailSheet.userViewData == null || fragment.binding!!.helpDetailSheet.userViewData!!.state != 0) "2" else "1"
                    )
                }
                
                // viewModelScope can outlive the fragment's view, so the context is read again and
                // null-checked before the toast.
                fragment.viewModel.viewModelScope.launch {
                    // first() suspends until statusFlow emits, takes that single value and stops
                    // collecting; a false value shows the network error toast.
                    val bleConnected = fragment.viewModel.statusFlow.first()
                    if (!bleConnected) {
                        val context = fragment.context
                        if (context != null) {
                            ToastUtils.showOnce(context, context.getString(R.string.network_error))
                        }
                    }
                }
            }
        )

        // One listener instance is shared by all three sheets, and the same holds for the close
        // and slide listeners below.
        val hideListener = DiscoverCallbacks(fragment, 0)
        fragment.binding!!.helpDetailSheet.setOnHideListener(hideListener)
        fragment.binding!!.helpListSheet.setOnHideListener(hideListener)
        fragment.binding!!.allDeviceSheet.setOnHideListener(hideListener)

        val closeClickListener = DiscoverCallbacks(fragment, 1)
        fragment.binding!!.helpDetailSheet.setOnCloseClickListener(closeClickListener)
        fragment.binding!!.helpListSheet.setOnCloseClickListener(closeClickListener)
        fragment.binding!!.allDeviceSheet.setOnCloseClickListener(closeClickListener)

        val sheetSlideListener = DiscoverCallbacks(fragment, 6)
        fragment.binding!!.helpDetailSheet.setOnSheetSlideListener(sheetSlideListener)
        fragment.binding!!.helpListSheet.setOnSheetSlideListener(sheetSlideListener)
        fragment.binding!!.allDeviceSheet.setOnSheetSlideListener(sheetSlideListener)

        fragment.binding!!.helpDetailSheet.setGeoSearchListener(fragment)
        fragment.binding!!.helpListSheet.setGeoSearchListener(fragment)
        fragment.binding!!.allDeviceSheet.setGeoSearchListener(fragment)


        fragment.binding!!.helpListSheet.setOnEndSOSListener(DiscoverCallbacks(fragment, 3))

        fragment.binding!!.allDeviceSheet.setCheckListener(DiscoverViewClickListener(fragment, 0))
        fragment.binding!!.allDeviceSheet.setOwnerSheetClickListener(DiscoverViewClickListener(fragment, 2))
        
        fragment.mapController?.setItemClickListener(ToolItemClickListener(fragment))
        
        // Null switch codes are filtered out before they reach this observer.
        val switchCodeObserver = DiscoverDataObserver(fragment)
        fragment.viewModel.observerSwitchCode().observe(fragment.viewLifecycleOwner) { code ->
            if (code != null) switchCodeObserver(code)
        }

        // The owner's SOS state marks the owner on the map.
        fragment.viewModel.ownerDeviceFlow.asLiveData().observe(fragment.viewLifecycleOwner) { owner ->
            fragment.mapController?.updateOwnerInfo((owner as OwnerDeviceEntry).deviceStatus)
        }
        
        val sharedStateObserver = SwitchStateObserver(fragment)
        fragment.viewModel.sharedWithPermission.observe(fragment.viewLifecycleOwner) { sharedStateObserver(it) }
        
        // Each foldAndGesture value is cast to Triple<Int, Boolean, Int> before it is passed on,
        // so the LiveData must emit that shape.
        val foldAndGestureObserver = HelpListStateObserver(fragment)
        fragment.viewModel.foldAndGesture.observe(fragment.viewLifecycleOwner) { state ->
            foldAndGestureObserver(state as Triple<Int, Boolean, Int>)
        }
        
        // Updates the toolbar subtitle and the sheets for the current fold state
        fragment.viewModel.foldWithSwitch.observe(
            fragment.viewLifecycleOwner
        ) { foldWithSwitch ->
            val foldState = (foldWithSwitch as Pair<Int, Boolean>).first
            val baseToolbar = fragment.binding!!.coordinatorLayout.vToolbar
            // Fold state 1 shows a single-line subtitle that scrolls as a marquee up to three
            // times.
            if (foldState == 1) {
                baseToolbar.subtitle = fragment.getString(R.string.open_phone_search_height)
                baseToolbar.getSubtitleTextView()?.apply {
                    setSingleLine()
                    marqueeRepeatLimit = 3
                    // A TextView marquee only scrolls while the view is selected or focused, so
                    // both flags are set.
                    isSelected = true
                    ellipsize = TextUtils.TruncateAt.MARQUEE
                    isFocusable = true
                    isVerticalScrollBarEnabled = false
                }
            } else {
                // Every fold state other than 1 clears the subtitle.
                baseToolbar.subtitle = ""
            }
            // Only fold state 2 counts as the tablet layout.
            val isTablet = foldState == 2
            
            fragment.binding!!.apply {
                if (isTablet) {
                    fragment.resources.getDimensionPixelSize(R.dimen.discover_fragment_margin_start_fold)
                } else {
                    fragment.resources.getDimensionPixelSize(R.dimen.discover_fragment_margin_start)
                }
    
                if (isTablet) {
                    fragment.resources.getDimensionPixelSize(R.dimen.map_icon_margin_top_fold)
                } else {
                    fragment.resources.getDimensionPixelSize(R.dimen.map_icon_margin_top)
                }
    
                val constraintSet = ConstraintSet()
                val constraintLayout = root
                constraintSet.clone(constraintLayout)
                constraintSet.applyTo(constraintLayout)
                // Each sheet is told about the new fold state; helpListSheet shows its bar only at
                // fold state 2.
                helpDetailSheet.updateFolderState(foldState)
                allDeviceSheet.applyFoldState(foldState)
                helpListSheet.isBarVisible = foldState == 2
                // helpListSheet chooses between its compact and expanded layout from its own
                // isCompact flag on every fold change.
                if (helpListSheet.isCompact) {
                    helpListSheet.applyCompactLayout()
                } else {
                    helpListSheet.applyExpandedLayout()
                }
            }
            // The guide's button keeps its place for the new fold state.
            fragment.binding!!.startupGuideView.updateBottomMargin()
        }
        
        // The notify banner and the Bluetooth guide follow the banner code (switches, permissions).
        fragment.viewModel.notifyState.observe(fragment.viewLifecycleOwner) { fragment.updateNotifyState(it) }

        // A granted location permission puts the owner on the map.
        fragment.viewModel.permissionState.observe(fragment.viewLifecycleOwner) { state ->
            if ((state as PermissionState).hasLocationAccess) {
                // This runs on every emission that has location access, so a repeated emission
                // calls enableOwnerLocation again.
                fragment.mapController?.enableOwnerLocation(false)
            }
        }
    }

    /** The page's own flows: leaving the page (the visible flag going false) reports its exposure. */
    private suspend fun collectFlows(fragment: DiscoverFragment) {
        // collect never returns on its own and ends only when the view lifecycle scope is
        // cancelled; the binding check skips the exposure report once the view is gone.
        fragment.discoverVisibleFlow.collect { visible ->
            if (!visible && fragment.binding != null) fragment.reportFindExposure()
        }
    }

    /** The tool column lays itself out beside the sheets once the map controller exists. */
    private fun initMapControllerFlow(fragment: DiscoverFragment) {
        // Although it is called from a coroutine, this step does not suspend; it lays out the map
        // tools as soon as the coroutine runs.
        fragment.updateMapControls()
    }
}
