/*
 * Keeps a map view in step with a list of devices and with the owner's own position: one marker
 * per device id, an owner marker, one selected marker with its walking route, and the zoom,
 * location and tool controls. The host registers the controller as a lifecycle observer. onCreate
 * builds the controls, onStart rebuilds the device markers from userViews, onStop destroys them,
 * and onDestroy tears the map down and empties the shared device list. New data comes in through
 * updateMarkerList, which diffs against userViews and sends each change through addOrUpdateMarker,
 * and through setCenterPosition and showOwner for the owner. Taps, route results and camera moves
 * come back through the listeners set up in init.
 */
package com.vivo.walkietalkie.biz_common.map

import android.graphics.Bitmap
import android.graphics.Rect
import android.location.LocationManager
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.CommonCalls
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.ViewColorUtils
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.com.vivo.libmap.overlay.RouteOverlay
import com.vivo.libmap.com.vivo.libmap.overlay.WalkRouteOverlay
import com.vivo.libmap.com.vivo.libmap.search.VRouteSearch
import com.vivo.libmap.com.vivo.libmap.search.VRouteSearchListener
import com.vivo.libmap.com.vivo.libmap.search.VWalkRouteResult
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.libmap.mapview.VivoMapView
import com.vivo.libmap.mapview.VivoMarker
import com.vivo.libmap.utils.MapUtils
import com.vivo.libvmap.R
import com.vivo.libvmap.tools.VMapControlItem
import com.vivo.libvmap.tools.VMapToolItem
import com.vivo.libvmap.view.VMapToolControlContainerRl
import com.vivo.walkietalkie.biz_common.R as BizR
import com.vivo.walkietalkie.biz_common.data.OwnerInfo
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.ui.MapEmptyView
import com.vivo.walkietalkie.biz_common.ui.MapMarkDrawable
import app.route.DensityUtils
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import mapcontrols.MapControlUtils
import app.map.tools.ToolsAdapter
import com.vivo.libmap.mapview.VMapCamaraChangeListener
import app.util.ViewFinder

/**
 * userViews is the caller's own list; updateMarkerList replaces its contents and onDestroy clears
 * it. mode 1 pins device markers on top and lets device and owner positions move the camera.
 * Kotlin runs property initializers and init blocks in textual order, so the marker-building init
 * block must stay below the fields that addOrUpdateMarker reads.
 */
class MapController(
    val mapView: VivoMapView,
    private val userViews: ArrayList<UserViewData>,
    ownerStatusCallback: () -> Unit,
    val controlContainer: VMapToolControlContainerRl,
    private val mode: Int,
    callback: (Boolean, UserViewData) -> Unit,
) : DefaultLifecycleObserver {

    /**
     * Called when a tapped marker carries no UserViewData.
     */
    private val ownerStatusCallback: () -> Unit = ownerStatusCallback

    /**
     * Gets true with the device when its marker is tapped, and false with the route's end device
     * when cancelSelectAnimator falls back to it.
     */
    private val selectCallback: (Boolean, UserViewData) -> Unit = callback

    /**
     * The last owner fix that setCenterPosition accepted. It serves as the reference point for the
     * pin's 10 m check and for the 5 s age test.
     */
    var lastLocation: VivoMapLocation? = null
        private set

    /**
     * The last point moveToLocation sent the camera to; new targets closer than 5 m to it are
     * dropped.
     */
    private var centerLocation: VivoMapLocation? = null

    /**
     * Time of the last camera move, used by moveToLocation's 5000 ms throttle.
     */
    private var lastMoveTime = 0L

    /**
     * Set to true whenever the user drags the map. From then on, throttled moves only reposition
     * the owner marker and leave the camera alone.
     */
    var followLocation = false

    /**
     * At most one marker is shown enlarged at a time; this holds it, or null when nothing is
     * selected.
     */
    private var selectedMarker: VivoMarker? = null

    /**
     * The route currently drawn, kept so the next result can remove it and cancelSelectAnimator
     * can fall back to its end marker.
     */
    private var walkRouteOverlay: WalkRouteOverlay? = null

    /**
     * True only while updateMarkerList runs; the finally block resets it even when that call
     * throws.
     */
    private var updatingMarkers = false

    /**
     * When set, the device whose id equals otherDeviceId gets connectStatus drawn into its icon;
     * every other device gets -1.
     */
    private var connectInfo: OwnerInfo? = null

    /**
     * Starts true and becomes false only in addOrUpdateMarker, in mode 1, for an entry without
     * coordinates. Until then setCenterPosition never moves the camera.
     */
    private var initialLocationPending = true

    /**
     * Created once in onCreate. onMapCameraChangeFinish casts it without a null check, so it
     * assumes onCreate has run.
     */
    var mapFragment: MapResponsiveView? = null
        private set

    private var ownerBottom = false

    private var ownerViewData: UserViewData? = null

    /**
     * In mode 1, the first entry passed to the latest updateMarkerList call, taken before sorting.
     */
    var firstPosition: UserViewData? = null
        private set

    /**
     * Set once any device marker has been put on top in mode 1; getMarkerPinned exposes it.
     */
    private var markerPinned = false

    /**
     * The owner state last seen by showOwner. 0 gives the owner icon state -2 and selects the
     * owner marker; any other value gives -1.
     */
    private var ownerStatus = 1

    /**
     * Device markers only; every object stored on them is a UserViewData. Code that looks a marker
     * up by device id casts without checking.
     */
    private val markers = ArrayList<VivoMarker>()

    private var locating = false

    private lateinit var routeSearch: VRouteSearch

    init {
        CoroutineScope(Dispatchers.Default)
    }

    // 1000.0 marks a missing coordinate
    private val ownerTemplate = UserViewData(
        deviceId = "-1",
        productName = "",
        state = -1,
        deviceType = 0,
        lat = 1000.0,
        lng = 1000.0,
        locationTime = 0L,
        signalStrenth = 0,
        hasSaved = 0,
        bodyCondition = "",
        devicePower = 0,
        updateTimeStamp = System.currentTimeMillis(),
        isRead = 0,
        intercomStatus = 0,
        onlineState = 1,
        isRelay = false,
        noReminderTime = 0L,
        isDeleted = 0,
        deviceConnectState = -1,
        isSeen = 0,
        hideSound = 0,
        source = 0,
        intercomTimestamp = 0L,
        nickName = "",
        sosReceiverTime = 0L
    )

    init {
        // Configures the map first so that the markers added below land on a ready map.
        mapView.configMapUI()

        // A failure on one entry stops the loop and is only logged, so later devices get no marker
        // until onStart or updateMarkerList adds them.
        try {
            val iterator = userViews.iterator()

            while (iterator.hasNext()) {
                addOrUpdateMarker(iterator.next())
            }
        } catch (th: Throwable) {
            LogUtils.error(TAG, "initMap : " + th.message)
        }

        // Taps on device and owner markers both go to onMarkerClick.
        mapView.setMarkCallBack { onMarkerClick(it) }
        val context = mapView.context
        // Route search replies arrive through this listener, not as a return value, so
        // onWalkRouteSearched draws whatever comes back for the marker selected at that moment.
        routeSearch = VRouteSearch(context)
        routeSearch.searchListener = object : VRouteSearchListener {
            override fun onWalkRouteSearched(result: VWalkRouteResult?, errorCode: Int) {
                this@MapController.onWalkRouteSearched(result, errorCode)
            }
        }
        mapView.setCameraChange(object : VMapCamaraChangeListener {
            override fun onCameraChange(zoom: Float?, bearing: Float?, tilt: Float?, lat: Double?, lng: Double?) {
            }

            override fun onCameraChangeFinish(zoom: Float?, bearing: Float?, tilt: Float?, lat: Double?, lng: Double?) {
                onMapCameraChangeFinish(zoom, lat, lng)
            }

            override fun onUserMove() {
                followLocation = true
            }
        })
    }

    /**
     * After a camera move: the zoom buttons are disabled at the map's zoom limits, and the
     * back-to-location pin once the camera is within 10 m of the last location (for the pin type
     * 3 only while the zoom is also the default one: 10 with a location, 18 without).
     */
    private fun onMapCameraChangeFinish(zoom: Float?, latitude: Double?, longitude: Double?) {
        // With no lastLocation the distance is measured from latitude 0, longitude 0, which keeps
        // the pin enabled.
        val distance = MapUtils.calculateDistance(
            lastLocation?.latitude ?: 0.0,
            lastLocation?.longitude ?: 0.0,
            latitude ?: 0.0,
            longitude ?: 0.0,
            false
        )
        val hasLocation = lastLocation?.isAvailable() == true

        controlContainer.apply {
            this.curZoomLevel = zoom ?: 0.0f
            // The zoom is compared exactly; any zoom other than exactly 10 (with a fix) or 18
            // (without) counts as not default.
            val isDefaultZoom = this.curZoomLevel == if (hasLocation) {
                10.0f
            } else {
                18.0f
            }
            plusIcon?.isEnabled =
                curZoomLevel < (mapFragment as MapResponsiveView).mapView.maxZoomLevel
            minusIcon?.isEnabled =
                getCurZoomLevel() > (mapFragment as MapResponsiveView).mapView.minZoomLevel
            pinIcon?.let { pin ->
                pin.isEnabled = distance >= 10
                // Worked case for pin type 3 with a fix: camera 4 m away at zoom 10.0 gives
                // disabled; 4 m away at zoom 12.0 gives enabled. The general rule above would have
                // disabled it in both cases.
                if (this.controlPinType == 3) {
                    pin.isEnabled = if (distance < 10 && isDefaultZoom) false else true
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        LogUtils.info(TAG, "onResume")
        // Each lifecycle callback only forwards to the map view of the same name, apart from the
        // marker handling in onStart, onStop and onDestroy.
        mapView.resumeMap()
    }

    override fun onCreate(owner: LifecycleOwner) {
        LogUtils.info(TAG, "onCreate")
        // Guarded so that a repeated onCreate reuses the existing view. Its callback turns on
        // owner location and recentres on it.
        if (mapFragment == null) {
            mapFragment = MapResponsiveView(mapView, controlContainer, mode) {
                enableOwnerLocation(true)
            }
        }
        val mapFragment = mapFragment
        if (mapFragment != null) {
            mapFragment.stateStore.bindResponsiveListener(mapFragment)
        }

        controlContainer.setMapFragment(mapFragment)

        if (mapFragment != null) {
            val torviRiaMap = mapFragment.mapView

            // Control types 0, 1 and 2 here are the same numbers that findItem looks up below for
            // the plus, minus and pin buttons.
            val controlList: ArrayList<VMapControlItem> = ArrayList()
            val context = torviRiaMap.context
            controlList.add(VMapControlItem(0, context.getString(BizR.string.origin_enlarge_map), context.getString(BizR.string.origin_enlarge), context.getString(BizR.string.origin_enlarge_ready)))
            controlList.add(VMapControlItem(1, context.getString(BizR.string.origin_zoom_out_map), context.getString(BizR.string.origin_zoom_out), context.getString(BizR.string.origin_zoom_out_ready)))
            controlList.add(VMapControlItem(2, context.getString(BizR.string.origin_location), context.getString(BizR.string.origin_location_current), context.getString(BizR.string.origin_location_current_ready)))

            val displayState = mapFragment.mapConfig
            displayState.controlItems = controlList

            val toolList: ArrayList<VMapToolItem> = ArrayList<VMapToolItem>()

            val resources = torviRiaMap.context.resources
            toolList.add(
                VMapToolItem(
                    BizR.drawable.ic_sos_message_discover,
                    R.id.discover_show_sos_list,
                    resources.getString(BizR.string.help_detail_message)
                )
            )

            val sendSosItem = VMapToolItem(
                BizR.drawable.sos_new,
                R.id.discover_send_sos,
                resources.getString(BizR.string.send_sos_title_new)
            )

            // The send-SOS tool starts in state -1, unlike the list tool, whose default state is
            // kept.
            sendSosItem.toolState = -1

            toolList.add(sendSosItem)

            displayState.toolItems = toolList

            LogUtils.info("TorviRiaMap", "init params : $displayState")
            val container = mapFragment.controlContainer
            var toolsView: View? = null
            // Controls and tools are inflated independently: enabled governs the zoom and pin
            // column, and flag governs the tool column.
            if (!displayState.enabled) {
                LogUtils.info("TorviRiaMap", "not show controls, return")
            } else {
                // The stub is inflated only when both its id and its layout are valid. The views
                // looked up afterwards must then exist in the container.
                val rootView = torviRiaMap.rootView
                val controlsStubId = R.id.viewstub_view_1_controls
                if (rootView != null && ViewFinder.isValidResourceId(controlsStubId)) {
                    val stub = ViewColorUtils.findViewById(controlsStubId, rootView) as ViewStub
                    val layoutResource = stub.layoutResource
                    if (ViewFinder.isValidResourceId(layoutResource)) {
                        if (ViewFinder.isValidResourceId(layoutResource)) {
                            stub.layoutResource = layoutResource
                        }
                        stub.inflate()
                    }
                }
                container.contentView = ViewColorUtils.findViewById(R.id.mapview_controls_container, container)
                val scaleContainer: View? = ViewColorUtils.findViewById(R.id.mapview_controls_container_scale, container)
                container.plusIcon = ViewColorUtils.findViewById(R.id.mapview_controls_plus, container) as ImageView
                container.minusIcon = ViewColorUtils.findViewById(R.id.mapview_controls_minus, container) as ImageView
                val resetContainer: View? = ViewColorUtils.findViewById(R.id.mapview_controls_container_reset, container)
                container.pinIcon = ViewColorUtils.findViewById(R.id.mapview_controls_pin, container) as ImageView
                val controlItems = displayState.controlItems
                if (controlItems.isNullOrEmpty()) {
                    ViewColorUtils.setVisibility(0, container.contentView)
                } else {
                    MapControlUtils.bindItem(container.plusIcon, MapControlUtils.findItem(0, controlItems))
                    MapControlUtils.bindItem(container.minusIcon, MapControlUtils.findItem(1, controlItems))
                    val pin = container.pinIcon
                    // The pin shows the first available item of types 2, 3 and 4
                    var pinItem = MapControlUtils.findItem(2, controlItems)
                    if (pinItem == null) {
                        pinItem = MapControlUtils.findItem(3, controlItems)
                        if (pinItem == null) {
                            pinItem = MapControlUtils.findItem(4, controlItems)
                        }
                    }
                    MapControlUtils.bindItem(pin, pinItem)
                    // 0 when no pin item was found. onMapCameraChangeFinish treats type 3
                    // specially.
                    container.controlPinType = pinItem?.menuType ?: 0
                    val pinView: View = container.pinIcon!!
                    pinView.contentDescription = (ViewColorUtils.getTag(pinView.id, pinView, null) as VMapControlItem).menuTitle
                    ViewColorUtils.setClickListener(container.plusIcon, container)
                    ViewColorUtils.setClickListener(container.minusIcon, container)
                    ViewColorUtils.setClickListener(container.pinIcon, container)
                    MapControlUtils.applyContainerStyle(scaleContainer)
                    MapControlUtils.applyContainerStyle(resetContainer)
                    ViewColorUtils.setTouchFeedback(container.plusIcon, true)
                    ViewColorUtils.setTouchFeedback(container.minusIcon, true)
                    ViewColorUtils.setTouchFeedback(container.pinIcon, true)
                    container.updateTheme(true, false)
                }
            }
            if (displayState.flag) {
                val rootView = torviRiaMap.rootView
                val toolsStubId = R.id.viewstub_view_1_tools
                if (rootView != null && ViewFinder.isValidResourceId(toolsStubId)) {
                    val stub = ViewColorUtils.findViewById(toolsStubId, rootView) as ViewStub
                    val layoutResource = stub.layoutResource
                    if (ViewFinder.isValidResourceId(layoutResource)) {
                        if (ViewFinder.isValidResourceId(layoutResource)) {
                            stub.layoutResource = layoutResource
                        }
                        toolsView = stub.inflate()
                    }
                }
                LogUtils.info("TorviRiaMap", "initTools tool: $toolsView")
                container.toolContainer = ViewColorUtils.findViewById(R.id.map_tools_container_rl, container)
                val recyclerView = ViewColorUtils.findViewById(R.id.maptool_recyclerview, container) as RecyclerView
                container.recyclerView = recyclerView
                container.arrowIcon = ViewColorUtils.findViewById(R.id.maptool_arrow_down, container) as ImageView
                val manager = LinearLayoutManager(container.context)
                manager.orientation = RecyclerView.VERTICAL
                val toolsAdapter = ToolsAdapter(container)
                container.dataAdapter = toolsAdapter
                recyclerView.setLayoutManager(manager)
                recyclerView.setAdapter(toolsAdapter)
                // The tool column is fixed at 40 dp wide, whatever the adapter lays out.
                container.toolContainer!!.layoutParams.width = DensityUtils.dp2px(40.0f)
                // The down arrow shows while more tools lie below the visible ones.
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                        VMapToolControlContainerRl.updateArrowVisibility(container)
                    }
                })
                MapControlUtils.applyContainerStyle(container.toolContainer)
                ViewColorUtils.setTouchFeedback(container.toolContainer, true)
                container.updateTheme(false, true)
                val toolItems = displayState.toolItems
                // An empty or missing tool list leaves the adapter without data instead of
                // clearing it.
                if (!toolItems.isNullOrEmpty()) {
                    container.setDataSource(toolItems)
                }
                container.requestLayout()
            }
            val childCount = torviRiaMap.childCount
            // Children with no valid id get IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS,
            // so accessibility services skip them and their subtrees.
            for (index in 0 until childCount) {
                val childAt = torviRiaMap.getChildAt(index)
                if (!ViewFinder.isValidResourceId(childAt.id)) {
                    childAt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                }
            }
            // Runs after both optional sections, so it styles whichever views were inflated.
            container.updateViewsStyle()
        }
    }

    fun addOrUpdateMarker(deviceEntry: UserViewData) {
        // The connection state is drawn into the icon only for the currently connected device; the
        // copy passed on carries it, while deviceEntry itself is stored unchanged on the marker.
        var connectStatus = -1
        val connectInfo = this.connectInfo
        if (deviceEntry.deviceId == connectInfo?.otherDeviceId && connectInfo != null) {
            connectStatus = connectInfo.connectStatus
        }

        val nickName = deviceEntry.nickName
        // The nickname wins; productName is used only when the nickname is null or empty. With no
        // name at all, the marker is added or updated with a null icon.
        val nameToDisplay = if (nickName.isNullOrEmpty()) deviceEntry.productName else nickName
        LogUtils.info(TAG, "addOrUpdateMarker name:$nickName connectStatus : $connectStatus")
        val resources = mapView.context.resources
        var markerIcon: Bitmap? = if (nameToDisplay != null) {
            createMarkerBitmap(
                Rect(
                    resources.getDimensionPixelSize(BizR.dimen.ic_mark_text_padding_start),
                    resources.getDimensionPixelSize(BizR.dimen.ic_mark_text_padding_top),
                    resources.getDimensionPixelSize(BizR.dimen.ic_mark_text_padding_end),
                    0
                ),
                deviceEntry.copy(deviceConnectState = connectStatus)
            )
        } else {
            null
        }
        val position = deviceEntry.deviceId
        // Entries without a device id cannot be matched or added and end in the error log below.
        val hasMarker = if (position == null) {
            false
        } else {
            val existingIds = ArrayList<String?>(markers.size)
            for (marker in markers) {
                val item = marker.getObject() as UserViewData
                existingIds.add(item.deviceId)
            }
            position in existingIds
        }
        val lng = deviceEntry.lng
        val lat = deviceEntry.lat
        if (hasMarker) {
            var existingMarker: VivoMarker? = null
            if (position != null) {
                val iterator = markers.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val item = next.getObject() as UserViewData
                    if (item.deviceId == position) {
                        existingMarker = next
                        break
                    }
                }
            }
            if (existingMarker != null) {
                // An existing marker is updated in place, so its selection and z-order survive.
                // The selected marker gets the selected animation again, because the icon is
                // replaced.
                existingMarker.setPosition(lat, lng)
                existingMarker.setIcon(markerIcon)
                existingMarker.setObject(deviceEntry)
                if (mode == 1) {
                    existingMarker.setTop()
                    markerPinned = true
                } else if (isMarkerSelected(position)) {
                    existingMarker.setClickAnimateBack()
                }
            }
        } else if (position != null) {
            // In mode 1 an entry with either coordinate at 1000.0 falls through to the plain add
            // below, so its marker is placed at 1000.0.
            if (mode == 1 && (lat != 1000.0) && (lng != 1000.0)) {
                val addMarker = mapView.addMarker(deviceEntry.lat, deviceEntry.lng, markerIcon)
                if (addMarker != null) {
                    addMarker.setObject(deviceEntry)
                    addMarker.setTop()
                    markers.add(addMarker)
                }
                // Set even if the map returned no marker.
                markerPinned = true
            } else {
                val addMarker = mapView.addMarker(deviceEntry.lat, deviceEntry.lng, markerIcon)
                if (addMarker != null) {
                    addMarker.setObject(deviceEntry)
                    if (isMarkerSelected(position)) {
                        addMarker.setClickAnimateBack()
                    }
                    markers.add(addMarker)
                }
            }
        } else {
            LogUtils.error(TAG, "addOrUpdateMarker deviceEntry: id is null : deviceEntry:$nickName")
        }
        // In mode 1 each entry with coordinates asks for a camera move. The 5 s throttle in
        // moveToLocation lets at most the first of a quick burst through.
        if (mode == 1) {
            if (lat == 1000.0 || lng == 1000.0) {
                initialLocationPending = false
            } else {
                val vivoMapLocation = VivoMapLocation(LocationManager.FUSED_PROVIDER)
                vivoMapLocation.setLatitude(lat)
                vivoMapLocation.setLongitude(lng)
                vivoMapLocation.time = deviceEntry.locationTime
                moveToLocation(vivoMapLocation, false)
            }
        }
        markerIcon = null
    }

    override fun onPause(owner: LifecycleOwner) {
        LogUtils.info(TAG, "onPause")
        mapView.pauseMap()
    }

    override fun onStop(owner: LifecycleOwner) {
        mapView.stopMap()
        LogUtils.info(TAG, "onStop")
        // Markers are destroyed on every stop; onStart rebuilds them from userViews, which still
        // holds the data.
        removeAllMarkers()
    }

    fun cancelSelectAnimator(deviceId: String?) {
        LogUtils.info(TAG, "cancelSelectAnimator")
        val itemData = selectedMarker?.getObject()
        // Deselecting the selected device shrinks its marker and clears the selection.
        if (deviceId == if (itemData is UserViewData) itemData.deviceId else null) {
            val vivoMarker = selectedMarker
            if (vivoMarker != null) {
                vivoMarker.startAnimation()
                vivoMarker.setClickAnimate()
            }
            selectedMarker = null
        } else {
            // A deviceId of "-1" clears the selection only when the selected marker carries an
            // Int.
            if (deviceId != null && "-1" == deviceId && selectedMarker?.getObject() is Int) {
                selectedMarker = null
            }
            val walkRouteOverlay = this.walkRouteOverlay
            // While a route is on screen, selection falls back to the route's end marker: the
            // caller gets it with false, and the camera recentres on it enlarged.
            if (walkRouteOverlay != null && walkRouteOverlay.isShowPolyline) {
                val routeOverlay: RouteOverlay? = this.walkRouteOverlay
                selectedMarker = routeOverlay?.getEndMarker()
                val selectCallback = this.selectCallback
                val marker2 = selectedMarker
                selectCallback.invoke(false, marker2?.getObject() as UserViewData)
                val vivoMarker2 = selectedMarker
                if (vivoMarker2 != null) {
                    mapView.moveCenter(vivoMarker2)
                    vivoMarker2.startAnimation()
                    vivoMarker2.setClickAnimateBack()
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LogUtils.info(TAG, "onDestroy")
        removeAllMarkers()
        mapView.destroyMap()
        this.userViews.clear()
        // The observer removes itself, so the owner's later lifecycle events no longer reach a
        // destroyed map.
        owner.lifecycle.removeObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        LogUtils.info(TAG, "onStart")
        // Mirrors the init block: onStop destroyed all markers, so each device is added again. A
        // throw stops the loop and is only logged.
        try {
            val iterator = this.userViews.iterator()

            while (iterator.hasNext()) {
                addOrUpdateMarker(iterator.next())
            }
        } catch (th: Throwable) {
            LogUtils.error(TAG, "initMap : " + th.message)
        }
    }

    fun enableOwnerLocation(backMyLocation: Boolean) {
        // The first call only creates the owner marker: it uses the template named "myself" and
        // state -2 when ownerStatus is 0, else -1. It returns without recentring even when
        // backMyLocation is true.
        if (mapView.mLocationMarker == null) {
            LogUtils.info(TAG, "enableOwnerLocation")
            mapView.setOwner(
                createMarkerBitmap(
                    Rect(0, mapView.context.resources.getDimensionPixelSize(BizR.dimen.ic_mark_text_padding_top), 0, 0),
                    this.ownerTemplate.copy(
                        nickName = mapView.resources.getString(BizR.string.myself),
                        state = if (ownerStatus == 0) -2 else -1
                    )
                )
            )
            mapView.enableOwnerLocationAndMark()
            return
        }
        if (backMyLocation) {
            LogUtils.info(TAG, "back to center")
            mapView.backToLocation()
        }
    }

    /**
     * A tapped marker becomes the selected one (the previous one shrinks back) and the camera
     * centres on it; a device's marker also gets the walking route from the owner.
     */
    private fun onMarkerClick(marker: VivoMarker) {
        // Tapping the marker that is already selected does nothing, so its animation does not
        // restart.
        if (marker === selectedMarker) {
            return
        }
        selectedMarker?.let {
            it.startAnimation()
            it.setClickAnimate()
        }
        selectedMarker = marker
        mapView.moveCenter(marker)
        marker.startAnimation()
        marker.setClickAnimateBack()
        val data = marker.getObject()
        if (data is UserViewData) {
            selectCallback.invoke(true, data)
            val owner = mapView.mLocationMarker
            // A route is requested only from an existing owner marker to a different marker; the
            // result arrives later in onWalkRouteSearched.
            if (owner != null && owner !== marker) {
                routeSearch.calculateRoute(owner, marker)
            }
        } else {
            ownerStatusCallback.invoke()
        }
    }

    /** Draws the walking route found for the selected marker, replacing the previous one. */
    private fun onWalkRouteSearched(result: VWalkRouteResult?, errorCode: Int) {
        // A failed or empty search leaves the previous route on the map.
        if (result == null || errorCode != VRouteSearch.CODE_AMAP_SUCCESS) {
            return
        }
        walkRouteOverlay?.removeFromMap()
        // The endpoints are read when the result arrives. A selection change in between draws the
        // route to the newly selected marker.
        walkRouteOverlay = WalkRouteOverlay(mapView, result, mapView.mLocationMarker, selectedMarker).also {
            it.addToMap()
        }
    }

    /** While the owner is being located the pin control is off. */
    fun setLocating(locating: Boolean) {
        this.locating = locating
        // The flag is stored, but this is its only effect on the controls; updateLocationMode can
        // enable the pin again.
        controlContainer.getControlPin()?.isEnabled = !locating
    }

    /** The tool column's item taps go to the listener. */
    fun setItemClickListener(listener: (VMapToolItem) -> Unit) {
        controlContainer.setItemClickListener(listener)
    }

    /** A closed help message's marker leaves the map. */
    fun removeHelpMarker(helpId: String?) {
        removeMarker(helpId)
    }

    /**
     * The controls follow the sheet: with room beside it (wide) they sit at the extra offset,
     * otherwise above the sheet; the top padding keeps them under the toolbar.
     */
    fun updateControlsLayout(top: Int, bottom: Int, wide: Boolean) {
        controlContainer.setPadding(controlContainer.paddingLeft, top, controlContainer.paddingRight, controlContainer.paddingBottom)
        // Example with bottom 300: wide gives updateLayoutMargins(300, 0, true), so the controls
        // and logo sit at 0; narrow gives (300, 300, false), so the controls sit at 300 and the
        // logo at logoBaseMargin + 300.
        updateLayoutMargins(bottom, if (wide) 0 else bottom, wide)
    }

    /**
     * True once a device marker has been brought to the top in mode 1; it never goes back to false
     * here.
     */
    fun getMarkerPinned(): Boolean {
        return this.markerPinned
    }

    /**
     * fromOwnerLocation true always moves the camera. Other calls pass three filters first: time,
     * distance and whether the user has dragged the map.
     */
    fun moveToLocation(location: VivoMapLocation?, fromOwnerLocation: Boolean) {
        if (location == null) {
            return
        }
        val now = System.currentTimeMillis()
        if (!fromOwnerLocation) {
            // Skip moves that come too soon or cover less than 5 m
            if (now - this.lastMoveTime < 5000) {
                return
            }
            val center = this.centerLocation
            if (center != null && MapUtils.calculateDistance(center.getLatitude(), center.getLongitude(), location.getLatitude(), location.getLongitude()) < 5.0f) {
                return
            }
            // After a user drag, only the owner marker is repositioned, and centerLocation and
            // lastMoveTime stay unchanged. With no owner marker nothing happens.
            if (this.followLocation) {
                val marker = mapView.mLocationMarker
                if (marker != null) {
                    marker.setPosition(location.getLatitude(), location.getLongitude())
                    return
                }
                return
            }
        }
        // Only a move that actually happens updates the throttle state.
        this.centerLocation = location
        this.lastMoveTime = now
        mapView.moveToCenter(location.getLatitude(), location.getLongitude(), true)
    }

    fun isMarkerSelected(userId: String?): Boolean {
        // A null id is never selected, and neither is a selected marker whose object is not a
        // UserViewData.
        return this.selectedMarker != null && userId != null && (selectedMarker?.getObject() as? UserViewData)?.deviceId == userId
    }

    /**
     * Status 1 disables the pin and makes a pin tap call errorCallback; any other status enables
     * it and makes the tap do nothing. Each call replaces the previous listener.
     */
    fun updateLocationMode(status: Int, errorCallback: () -> Unit) {

        val mapFragment2 = this.mapFragment
        if (status == 1) {
            if (mapFragment2 != null) {
                mapFragment2.controlContainer.getControlPin()?.isEnabled = false
            }
        } else {
            if (mapFragment2 != null) {
                mapFragment2.controlContainer.getControlPin()?.isEnabled = true
            }
        }

        val mapFragment1 = this.mapFragment
        if (mapFragment1 != null) {
            mapFragment1.controlContainer.setControlListener {
                if (status == 1) {
                    errorCallback.invoke()
                }
            }
        }
    }

    /**
     * Draws the label and state of info into a new bitmap with the given text padding; the result
     * may be null when the drawable produced none.
     */
    fun createMarkerBitmap(padding: Rect, info: UserViewData): Bitmap? {
        val context = mapView.context
        val markDrawable = MapMarkDrawable(context, padding, info)
        markDrawable.drawToBitmap()
        return markDrawable.bitmap
    }

    /**
     * Each marker is destroyed on the map before the list is cleared, so no map marker is left
     * without a list entry.
     */
    fun removeAllMarkers() {
        val iterator = this.markers.iterator()
        while (iterator.hasNext()) {
            iterator.next().destroy()
        }
        this.markers.clear()
        LogUtils.info(TAG, "removeAllMarkers")
    }

    /**
     * Only the first marker with the id is removed. A null id removes nothing, because
     * addOrUpdateMarker never adds a marker without an id.
     */
    fun removeMarker(deviceEntry: String?) {
        LogUtils.info(TAG, "removeMarker deviceEntry")
        var toRemove: VivoMarker? = null
        val it: Iterator<VivoMarker> = this.markers.iterator()
        while (true) {
            if (!it.hasNext()) {
                break
            }
            val next = it.next()
            val item = next.getObject() as UserViewData
            if (item.deviceId == deviceEntry) {
                toRemove = next
                break
            }
        }
        toRemove?.let {
            it.destroy()
            this.markers.remove(it)
        }
    }

    fun setCenterPosition(location: VivoMapLocation?) {
        // needUpdate is whatever getMarkerDistance returns for the owner marker's position, or for
        // 1000.0 when there is no owner marker. It stays null without a new location.
        var needUpdate: Int? = null
        val myLocation = location
        val lat = mapView.mLocationMarker?.lat ?: 1000.0
        val lng = mapView.mLocationMarker?.lng ?: 1000.0
        if (myLocation != null) {
            needUpdate = myLocation.getMarkerDistance(lat, lng)
        }
        LogUtils.logWithTag("Walkietalkie_Loc", "business_map_location", "needUpdate : $needUpdate")
        val location2 = lastLocation

        // A new fix skips the checks below only when there is no usable previous fix and the new
        // one is usable. For example, the first available fix after start is always accepted.
        if ((location2 != null && location2.isAvailable) || (myLocation == null || !myLocation.isAvailable)) {
            // Only a jump of more than 20 after a fix older than 5 s forces an update
            if (needUpdate == null || needUpdate == -1 || needUpdate.toFloat() <= 20.0f ||
                System.currentTimeMillis() - (lastLocation?.time ?: 0L) <= 5000
            ) {
                // A rejected fix may still move the camera in mode 1, through the throttled path,
                // once initialLocationPending has cleared.
                if (this.mode == 1) {
                    LogUtils.info(TAG, "setCenterPosition: value is ${myLocation?.isAvailable} ")
                    if (myLocation != null && myLocation.isAvailable && !this.initialLocationPending) {
                        moveToLocation(myLocation, false)
                        return
                    }
                }
                return
            }
        } else {
            LogUtils.logWithTag("Walkietalkie_Loc", "business_map_location", "needUpdate _center is null")
        }

        // Accepted even when location is null or unavailable. The map is then left unchanged, but
        // lastLocation is replaced.
        lastLocation = location

        if (myLocation == null || !myLocation.isAvailable) {
            LogUtils.info(TAG, "setCenterPosition: value is null or available")
        }
        LogUtils.info(TAG, "updateCurrentLocation")
        try {
            val vivoMapLocation = this.lastLocation
            if (vivoMapLocation != null && vivoMapLocation.isAvailable) {
                mapView.updateLocation(vivoMapLocation.getLatitude(), vivoMapLocation.getLongitude())
            }
        } catch (th: Throwable) {
            LogUtils.error(TAG, "initMap : " + th.message)
        }
        if (this.mode == 1 && !this.initialLocationPending) {
            // Accepted fixes bypass moveToLocation's throttle, so the camera follows the owner as
            // soon as initialLocationPending has cleared in mode 1.
            moveToLocation(myLocation, true)
        }
    }

    /**
     * The empty view always sits bottom above the map's bottom edge. isSmartGroup moves both the
     * controls and the logo to extraBottom instead of deriving them from bottom.
     */
    fun updateLayoutMargins(bottom: Int, extraBottom: Int, isSmartGroup: Boolean) {
        val mapEmptyView = mapView.findViewById<MapEmptyView>(BizR.id.map_empty_view)
        if (mapEmptyView != null) {
            ViewColorUtils.setMarginBottom(bottom, mapEmptyView)
        }
        val mapFragment = this.mapFragment
        if (mapFragment != null) {
            ViewColorUtils.setMarginBottom(if (isSmartGroup) extraBottom else bottom, mapFragment.controlContainer)
            mapFragment.mapView.setLogoBottomMargin(
                if (!isSmartGroup) mapFragment.logoBaseMargin + bottom
            else extraBottom
            )
        }
    }

    fun setOwnerBottom(isBottom: Boolean) {
        // Only stored; the owner icon below is rebuilt the same way whatever the value.
        this.ownerBottom = isBottom
        // Once showOwner has run, the owner's own data is the base for the icon, renamed to
        // "myself"; before that the template with missing coordinates is used.
        val owner = this.ownerViewData
        if (owner == null) {
            mapView.setOwner(
                createMarkerBitmap(
                    Rect(0, mapView.context.resources.getDimensionPixelSize(BizR.dimen.ic_mark_text_padding_top), 0, 0),
                    this.ownerTemplate.copy(
                        nickName = mapView.context.getString(BizR.string.myself),
                        state = if (ownerStatus == 0) -2 else -1
                    )
                )
            )
        } else {
            val owner2 = ownerViewData!!
            mapView.setOwner(
                createMarkerBitmap(
                    Rect(0, mapView.context.resources.getDimensionPixelSize(BizR.dimen.ic_mark_text_padding_top), 0, 0),
                    owner2.copy(
                        nickName = mapView.context.getString(BizR.string.myself),
                        state = if (ownerStatus == 0) -2 else -1
                    )
                )
            )
        }
    }

    fun updateMarkerList(vararg positions: UserViewData) {
        // In mode 1 firstPosition takes the first entry as passed, not the first after sorting.
        CommonCalls.logValueAppended(positions.size, StringBuilder("updateMarkerList start "), TAG)
        if (mode == 1) {
            firstPosition = positions.firstOrNull()
        }
        updatingMarkers = true
        try {
            // Ascending by sosReceiverTime, then updateTimeStamp, so the oldest entries are
            // processed first and the newest last.
            val sortedWith = positions.sortedWith(compareBy<UserViewData>({ it.sosReceiverTime }, { it.updateTimeStamp }))

            measureTime {
                // The subtraction compares whole entries, not ids. A known device whose data
                // changed counts as new here, gets updated, and is updated again in the shared-id
                // pass below.
                val toAdd = sortedWith.subtract(this.userViews.toSet())
                val it = toAdd.iterator()
                while (it.hasNext()) {
                    addOrUpdateMarker(it.next())
                }

                val existingIds = ArrayList<String?>(this.userViews.size)
                for (userViewData in this.userViews) {
                    existingIds.add(userViewData.deviceId)
                }
                val incomingIds = ArrayList<String?>(sortedWith.size)
                for (userViewData in sortedWith) {
                    incomingIds.add(userViewData.deviceId)
                }

                // Example: old ids {A, B}, new {B, C}. C and any changed B are handled above, A's
                // marker is removed here, and B is refreshed in the next pass.
                val toRemove = existingIds.subtract(incomingIds.toSet())
                val iterator = toRemove.iterator()

                while (iterator.hasNext()) {
                    val deviceId = iterator.next()
                    if (deviceId != null) {
                        removeMarker(deviceId)
                    }
                }

                val currentIds = ArrayList<String?>(this.userViews.size)
                for (userViewData in this.userViews) {
                    currentIds.add(userViewData.deviceId)
                }
                val newIds = ArrayList<String?>(sortedWith.size)
                for (userViewData in sortedWith) {
                    newIds.add(userViewData.deviceId)
                }

                // Every device present in both lists is refreshed, changed or not, so icons pick
                // up selection and connection state again.
                val toUpdate = currentIds.toSet().intersect(newIds.toSet())
                val hashSet = toUpdate.toHashSet()

                // 遍历新列表，找到那些在 intersection 中的 userViewData，并调用 addOrUpdateMarker
                for (userViewData in sortedWith) {
                    if (userViewData.deviceId in hashSet) {
                        addOrUpdateMarker(userViewData)
                    }
                }
            }
            measureTime {
                // userViews is replaced only after the markers are in step, so the diff above
                // still sees the old contents.
                this.userViews.clear()
                this.userViews.addAll(sortedWith)
            }
        } finally {
            // Cleared in finally so that a throwing marker update does not leave the flag stuck.
            updatingMarkers = false
        }
    }

    fun showOwner(data: UserViewData, owner: (Int) -> Unit) {
        CommonCalls.logValueAppended(data.state, StringBuilder("updateOwner _ownerStatus ").append(ownerStatus).append(" ownerDeviceEntry : "), TAG)
        ownerViewData = data
        // Only a change of state has effects. The new data is stored either way, for
        // setOwnerBottom.
        if (data.state != ownerStatus) {
            ownerStatus = data.state
            owner.invoke(ownerStatus)
            val marker = mapView.mLocationMarker
            if (marker != null) {
                // The owner marker is selected automatically only when state becomes 0 and nothing
                // else is selected. State 1 releases it only if it is the selected marker.
                if (selectedMarker == null && ownerStatus == 0) {
                    selectedMarker = marker
                    mapView.moveCenter(marker)
                    marker.startAnimation()
                    marker.setClickAnimateBack()
                } else if (selectedMarker == mapView.mLocationMarker && ownerStatus == 1) {
                    selectedMarker?.startAnimation()
                    selectedMarker?.setClickAnimate()
                    selectedMarker = null
                }
                // Without an owner marker the new state is recorded and reported, but the map is
                // left unchanged.
                mapView.setAnimation(ownerStatus == 0)

                updateOwnerInfo(ownerStatus)
            }
        }
    }

    fun updateOwnerInfo(status: Int) {
        LogUtils.info(TAG, "update ownerInfo : $ownerStatus $status")
        // Always builds from the template, not from the owner's stored data: the name is "myself"
        // and the state is -2 for status 0, else -1.
        mapView.setOwner(
            createMarkerBitmap(
                padding = Rect(0, mapView.context.resources.getDimensionPixelSize(BizR.dimen.ic_mark_text_padding_top), 0, 0),
                info = ownerTemplate.copy(
                    nickName = mapView.resources.getString(BizR.string.myself),
                    state = if (status == 0) -2 else -1
                )
            )
        )
    }

    companion object {
        private const val TAG = "MapController"
    }
}
