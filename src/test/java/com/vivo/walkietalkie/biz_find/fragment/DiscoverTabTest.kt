package com.vivo.walkietalkie.biz_find.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R as CommonR
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.libmap.com.vivo.libmap.overlay.WalkRouteOverlay
import org.robolectric.util.ReflectionHelpers
import com.vivo.walkietalkie.biz_find.entry.DeviceEntry
import com.vivo.vcodeimpl.db.sqlite.single.SqliteSingleDao
import app.body.list.AllDeviceAdapter
import app.eventreport.AppDataReportManager
import app.eventreport.VivoDataReportManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread
import com.vivo.libvmap.R as MapR
import com.vivo.libvmap.tools.VMapToolItem
import com.vivo.walkietalkie.ComplexSplashView
import com.vivo.walkietalkie.HomePage
import com.vivo.walkietalkie.biz_find.activity.SendSOSActivityKt
import com.vivo.walkietalkie.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page's tab 0 is the Discover tab; once agreed, its map tool "send SOS" opens the Send SOS screen. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTabTest {

    /**
     * Getters, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication
    private val store get() = app.appContainer.containerDelegate

    /** Runs [block] off the main thread (the stores hop to the main looper) and waits for it. */
    private fun <T> offMain(block: suspend () -> T): T {
        // Result carries a value or the exception, so getOrThrow rethrows the worker's failure on
        // the test thread.
        var result: Result<T>? = null
        thread { result = runCatching { runBlocking { block() } } }
        // Fails if waitFor gives up before the block finishes.
        assertTrue(waitFor { result != null })
        return result!!.getOrThrow()
    }

    private fun <T> pref(key: String, default: T): T = offMain { store.observeKey(default, key).first() }

    /** The home page, agreed, with the walkie-talkie switched on: tab 0 shows its map and sheets. */
    private fun openTab(intent: Intent? = null): Pair<HomePage, DiscoverFragment> {
        // Stored before the page is built so the tab opens with the intercom on.
        offMain { store.saveValue("switch_open", true) }
        val controller = if (intent == null) Robolectric.buildActivity(HomePage::class.java)
        else Robolectric.buildActivity(HomePage::class.java, intent)
        val page = controller.setup().windowFocusChanged(true).get()
        shadowOf(Looper.getMainLooper()).idle()
        (page.binding!!.splashView as ComplexSplashView).positiveButton.performClick()
        val discover = page.tabs[0].fragment as DiscoverFragment
        // The agreement reaches the tab 50 ms late (DelayedBooleanCollector's delay on the main looper's clock).
        assertTrue("map controller", waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60)); discover.mapController != null })
        // The message carries the stores' first values, to show why the list never came.
        if (!waitFor { discover.binding?.allDeviceSheet?.deviceList != null }) org.junit.Assert.fail("device list " + diag())
        return page to discover
    }

    /**
     * Each flow gets 1.5 s for a first value and is cut to 80 characters; a flow with no value
     * shows null.
     */
    private fun diag(): String = offMain {
        val flows = mapOf("all" to store.observeAll(), "msg" to store.messageListFlow(), "events" to store.observeEvents(),
            "perm" to store.observeChanges(), "status" to store.observeStatus(), "devices" to store.observeDevices(),
            "switch" to store.observeKey(false, "switch_open"))
        flows.map { (k, f) -> k + "=" + kotlinx.coroutines.withTimeoutOrNull(1500) { f.first() }.toString().take(80) }.toString()
    }

    /**
     * Puts back the keys these tests change so each openTab starts from the same stored state.
     */
    @After
    fun resetStores() {
        com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager.instance = null
        offMain {
            store.saveValue("switch_open", false)
            store.saveValue("user_state", -1)
            store.saveValue("share_location", false)
            store.saveValue("show_close_tip", false)
        }
        // commit writes at once, so the next test reads the cleared file.
        app.getSharedPreferences("version_location_shared", Context.MODE_PRIVATE).edit().clear().commit()
    }

    /**
     * Only the id (also the name), the relay flag and the heard time, given twice, vary between
     * entries.
     */
    private fun entry(id: String, relay: Boolean, heard: Long) =
        DeviceEntry(id, id, null, "0", 1, -50, 80, 30.0, 120.0, heard, "", heard, true, false, 1, relay, 0)

    @Test
    fun allDevicesSheetListsAPeerAndItsRowOpensThePanel() {
        // Stored before the tab opens so the peer is in the sheet's list.
        offMain {
            app.appContainer.dataManager.updateScanInfo("AA:BB:CC:DD:EE:D1", "Peer D1", 90, 30.1, 120.1,
                System.currentTimeMillis(), 0, 1, -50, 0, null, false)
        }
        val (page, discover) = openTab()
        val sheet = discover.binding!!.allDeviceSheet
        assertTrue("peer listed", waitFor { sheet.isShowing() && sheet.getDeviceList()?.any { it.deviceId == "AA:BB:CC:DD:EE:D1" } == true })
        // On a phone the sheet's card spans the tab's width.
        assertTrue(waitFor { sheet.width > 0 })
        assertEquals(sheet.width, sheet.bottomSheet.width)
        val list = sheet.mListBinding.secondaryView as RecyclerView
        // A fixed 1080 x 2000 size so the list lays out rows and holders can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // Adapter position p shows list entry p - 1; position 0 holds no device.
        val row = (1 until sheet.deviceAdapter.itemCount).first { sheet.getDeviceList()[it - 1].deviceId == "AA:BB:CC:DD:EE:D1" }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Drains every started activity, since the panel need not be the last one.
        val started = generateSequence { shadowOf(page).nextStartedActivity }.toList()
        assertTrue(started.map { it.component?.className }.toString(), started.any {
            it.component?.className == "com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity" && it.getStringExtra("device_id") == "AA:BB:CC:DD:EE:D1"
        })

        // Devices heard directly come before relayed ones (each group titled once), newest first.
        val devices = mutableListOf(entry("AA:BB:CC:DD:EE:D3", true, 3000), entry("AA:BB:CC:DD:EE:D4", false, 1000), entry("AA:BB:CC:DD:EE:D5", false, 2000))
        // setDeviceList sorts the given list in place: D5 (2000) and D4 (1000) heard directly,
        // then D3 relayed although heard last (3000).
        sheet.setDeviceList(devices)
        assertEquals(listOf("AA:BB:CC:DD:EE:D5", "AA:BB:CC:DD:EE:D4", "AA:BB:CC:DD:EE:D3"), devices.map { it.deviceId })
    }

    /** A device row bound again for a device with no distance (its fix in range) shows no distance of the one before. */
    @Test
    fun recycledDeviceRowKeepsNoOldDistance() {
        val (page, discover) = openTab()
        val adapter = AllDeviceAdapter(page)
        adapter.devices.add(entry("AA:BB:CC:DD:EE:D6", false, 2000).apply { previousStatus = 50 })
        adapter.devices.add(entry("AA:BB:CC:DD:EE:D7", false, 1000))
        val holder = adapter.onCreateViewHolder(discover.binding!!.allDeviceSheet.mListBinding.secondaryView as RecyclerView, 1)
        // Position 1 binds D6, with previousStatus 50, so the row gets a distance text; the same
        // holder is then bound to D7.
        adapter.onBindViewHolder(holder, 1)
        val location = holder.itemView.findViewById<TextView>(CommonR.id.location)
        assertTrue(location.text.isNotEmpty())

        adapter.onBindViewHolder(holder, 2)
        // D7 sets no previousStatus; its row must not keep D6's text.
        assertEquals("", location.text.toString())
    }

    /**
     * With the own fix known, a tap on an SOS sender's marker draws the walking route from
     * the own position to it and opens its detail sheet (its body condition, "Start intercom").
     */
    @Test
    fun tappingAnSosSendersMarkerDrawsTheRouteAndShowsItsDetail() {
        val sos = "AA:BB:CC:DD:EE:5A"
        // Stored joined by "、" and expected on screen joined by ", ".
        val words = app.resources.getStringArray(CommonR.array.body_condition).take(2)
        val now = System.currentTimeMillis()
        // The engine has heard two peers and an SOS sender, each about 200 m from the own fix.
        offMain {
            val data = app.appContainer.dataManager
            data.updateScanInfo("AA:BB:CC:DD:EE:E1", "Peer P1", 90, 30.2760, 120.1530, now, 0, 1, -50, 0, null, false)
            data.updateScanInfo("AA:BB:CC:DD:EE:E2", "Peer P2", 70, 30.2725, 120.1570, now, 0, 1, -60, 0, null, false)
            data.updateSosInfo(sos, "Phone S", now, 80, 30.2755, 120.1565, now, 0, 1, words.joinToString("、"), false, 0)
        }
        // Location allowed and on, Bluetooth on: with the intercom on the app asks the platform for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        app.appContainer.permissionManager.onPermissionsResult(emptyMap())
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Setting the shadow sends no broadcast; the broadcast is what tells the app Bluetooth is
        // on.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.FUSED_PROVIDER, true)
        val (_, discover) = openTab()
        val map = discover.binding!!.mapView
        // A fix simulated before the app asks for updates would reach no listener.
        assertTrue("updates asked", waitFor { locations.getLocationRequests(LocationManager.FUSED_PROVIDER).isNotEmpty() })
        locations.simulateLocation(Location(LocationManager.FUSED_PROVIDER).apply {
            latitude = 30.27415; longitude = 120.15515; time = now; accuracy = 5f
        })
        assertTrue("own fix", waitFor { discover.mapController!!.lastLocation?.isAvailable == true && map.mLocationMarker != null })
        // The user taps where the sender's marker stands, after the tab's start-up refresh (its
        // device list, 500 ms on the looper's clock: DiscoverRefreshRunnable).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // True when the marker at (x, y) belongs to the SOS sender.
        val at = { x: Int, y: Int -> (map.markerAt(x.toFloat(), y.toFloat())?.getObject() as? UserViewData)?.deviceId == sos }
        var spot: Pair<Int, Int>? = null
        // Scans the map in 4-pixel steps, column by column, for the first point on the sender's
        // marker.
        assertTrue("marker shown", waitFor { spot = (0 until map.width step 4).firstNotNullOfOrNull { x -> (0 until map.height step 4).firstOrNull { at(x, it) }?.let { x to it } }; spot != null })
        val (x, y) = spot!!.let { it.first.toFloat() to it.second.toFloat() }
        // Down at 0 ms and up at 10 ms on the same point: a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        // Read anew on each call, as the overlay is set on the tap.
        val route = { ReflectionHelpers.getField<WalkRouteOverlay?>(discover.mapController!!, "walkRouteOverlay") }
        assertTrue("route drawn", waitFor { route()?.isShowPolyline == true })
        // The route starts at the own location marker object itself.
        assertSame(map.mLocationMarker, route()!!.getStartMarker())
        assertEquals(sos, (route()!!.getEndMarker()!!.getObject() as UserViewData).deviceId)
        val sheet = discover.binding!!.helpDetailSheet
        assertTrue("detail sheet", waitFor { sheet.isShowing() && sheet.userViewData?.deviceId == sos })
        assertEquals(app.getString(CommonR.string.help_sheet_device_body_now), sheet.contentBinding.bodyTitleText.text.toString())
        assertEquals(words.joinToString(", "), sheet.contentBinding.bodyContentText.text.toString())
        assertEquals(View.VISIBLE, sheet.contentBinding.bodyCard.visibility)
        assertEquals(app.getString(CommonR.string.help_detail_send_start_new), sheet.contentBinding.speakLabel.text.toString())
    }

    @Test
    fun ownSosSheetEndsTheSos() {
        val (_, discover) = openTab()
        // Saved once the tab shows: the app's start resets user_state (CleanOldStatusTask) in the background.
        offMain { store.saveValue("user_state", 0) }
        val b = discover.binding!!
        assertTrue("sheet shown", waitFor { b.allDeviceSheet.isShowing() })
        // The own card opens the own-SOS sheet with the SOS's body-condition card and "end SOS".
        b.allDeviceSheet.mOwnerBinding.containerLayout.performClick()
        if (!waitFor { b.helpListSheet.isShowing() && b.helpListSheet.isCompact }) org.junit.Assert.fail("own SOS sheet: showing=${b.helpListSheet.isShowing()} flag=${b.helpListSheet.isShowing} compact=${b.helpListSheet.isCompact} data=${b.helpListSheet.viewData?.state} devices=${b.allDeviceSheet.isShowing()} user_state=${pref("user_state", -5)}")
        assertEquals(View.VISIBLE, b.helpListSheet.headerBinding.cityName.visibility)
        assertEquals(app.getString(CommonR.string.help_message_end), b.helpListSheet.headerBinding.cityName.text.toString())
        // The header's city line, showing "end SOS", is the button that ends it.
        b.helpListSheet.headerBinding.cityName.performClick()
        assertTrue("SOS ended", waitFor { !b.helpListSheet.isCompact })
        // The default -5 differs from every stored value, so an absent key cannot pass as -1.
        assertEquals(-1, pref("user_state", -5))
    }

    @Test
    fun closeItemAsksAndTurnsTheFeatureOff() {
        val (_, discover) = openTab()
        val b = discover.binding!!
        val toolbar = b.coordinatorLayout.vToolbar
        assertTrue("close item", waitFor { toolbar.getMenuItem(CommonR.id.action_close) != null })
        // Taps within a second of the last accepted one (from boot, under the test clock) are dropped.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2))
        toolbar.getMenuItem(CommonR.id.action_close)!!.actionView!!.performClick()
        val dialog = discover.sharedDialog!!
        assertTrue(dialog.isShowing)
        // Confirms the dialog; the feature is then turned off.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("guide shown", waitFor { b.startupGuideView.visibility == View.VISIBLE })
        // Default true, so only a stored false passes.
        assertEquals(false, pref("switch_open", true))
    }

    /** The guide asked back while it still fades out (the intercom turned on and off again within 350 ms) stays shown. */
    @Test
    fun guideShownAgainWhileFadingOutStaysShown() {
        // Built in the home page's context, outside the tab.
        val guide = com.vivo.walkietalkie.biz_common.ui.GuideView(openTab().first, null)
        guide.show()
        guide.fadeOut()
        guide.show()
        // 400 ms outlasts the 350 ms fade begun before the second show.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertEquals(View.VISIBLE, guide.visibility)
    }

    @Test
    fun startedFromTheServiceTheCloseTipShowsOnceClosed() {
        // The extra marks the page as started from the foreground service.
        val (_, discover) = openTab(Intent(app, HomePage::class.java).putExtra("INTENT_EXTRA_TAG_FROM_FORE_SERVICE", true))
        assertTrue("tip shown", waitFor { discover.tipsPopup?.isShowing == true })
        discover.tipsPopup!!.content.closeButton.performClick()
        assertTrue("tip closed", waitFor { discover.tipsPopup?.isShowing == false })
        // Default false, so only a stored true passes.
        assertTrue(waitFor { pref("show_close_tip", false) })
    }

    @Test
    fun locationSharingDialogTurnsSharingOn() {
        // commit writes before the page is built, so the tab reads the flag at start.
        app.getSharedPreferences("version_location_shared", Context.MODE_PRIVATE).edit()
            .putBoolean("need_show_location_shared_dialog", true).commit()
        val (_, discover) = openTab()
        assertTrue("dialog", waitFor { discover.locationSharedDialog?.isShowing == true })
        discover.locationSharedDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { pref("share_location", false) })
        // Default true, so only a flag written false passes.
        assertFalse(app.getSharedPreferences("version_location_shared", Context.MODE_PRIVATE)
            .getBoolean("need_show_location_shared_dialog", true))
    }

    /** Back first brings the hidden device sheet back (HomeBackPressCallback), then leaves. */
    @Test
    fun backBringsTheDeviceSheetBackThenLeaves() {
        val (page, discover) = openTab()
        val sheet = discover.binding!!.allDeviceSheet
        assertTrue("sheet shown", waitFor { sheet.isShowing() })
        // Hidden so the first back has the sheet to bring back.
        sheet.hide()
        page.onBackPressedDispatcher.onBackPressed()
        if (!waitFor { sheet.isShowing() }) org.junit.Assert.fail("sheet back: finishing=${page.isFinishing} help=${discover.binding!!.helpListSheet.isShowing()} status=${discover.currentPage}")
        assertFalse(page.isFinishing)
        page.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.isFinishing)
    }

    /** The system's answer to a request (the activity takes a new request once it is answered). */
    private fun answer(page: HomePage, request: org.robolectric.shadows.ShadowActivity.PermissionsRequest, grants: IntArray) {
        org.robolectric.util.ReflectionHelpers.setField(page, "mHasCurrentPermissionsRequest", false)
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants)
    }

    @Test
    fun permissionFlowAsksForAudioThenOffersSettingsForRefusals() {
        val (page, discover) = openTab()
        val first = shadowOf(page).lastRequestedPermission
        assertTrue(first?.requestedPermissions?.toList().toString(), first!!.requestedPermissions.contains(Manifest.permission.BLUETOOTH_SCAN))
        // IntArray(n) is all 0, that is, everything granted.
        answer(page, first, IntArray(first.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idle()
        // Until the microphone has been answered, audio and notifications are asked for next.
        val second = shadowOf(page).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS), second.requestedPermissions.toList())
        // Microphone denied (-1), notifications granted (0).
        answer(page, second, intArrayOf(-1, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // A refusal for good on the first result offers the settings dialog.
        assertTrue(page.recallDialog?.isShowing == true)
        // Once the settings dialog shows, the tab is no longer mid-request.
        assertFalse(discover.isRequestingPermission)
    }

    /**
     * The notify banner's code: Bluetooth off (as this Robolectric starts) brings the Bluetooth
     * guide in (code 1); on, with location allowed and notifications not, the banner offers to
     * open the notifications (code 4) and its button (the panel's NotifyBannerActionHandler) asks
     * the system for them.
     */
    @Test
    fun notifyBannerShowsTheBluetoothGuideThenAsksForNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        app.appContainer.permissionManager.onPermissionsResult(emptyMap())
        val (page, discover) = openTab()
        val b = discover.binding!!
        // Each round moves the looper's clock 600 ms.
        assertTrue("guide", waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); b.bluetoothView.visibility == View.VISIBLE })
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        // Shown (INVISIBLE only while the sheet leaves it no room, as in this unsized layout).
        if (!waitFor { b.tipView.visibility != View.GONE }) org.junit.Assert.fail("banner: code=${discover.viewModel.notifyState.value} ${diag()}")
        assertEquals(4, discover.viewModel.notifyState.value)
        // Depth-first search for the first TextView whose text is exactly [text].
        fun View.withText(text: String): View? = if (this is android.widget.TextView && this.text.toString() == text) this
            else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }
        // Not refused for good (the system may still ask), and the page's own request answered.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        org.robolectric.util.ReflectionHelpers.setField(page, "mHasCurrentPermissionsRequest", false)
        b.tipView.withText(page.getString(CommonR.string.open))!!.performClick()
        // Only notifications are asked for now.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(page).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun tabZeroIsDiscoverAndTheSosToolOpensSendSos() {
        // Built without openTab, so switch_open is not stored as on.
        val page = Robolectric.buildActivity(HomePage::class.java).setup().windowFocusChanged(true).get()
        shadowOf(Looper.getMainLooper()).idle()
        (page.binding!!.splashView as ComplexSplashView).positiveButton.performClick()

        val discover = page.tabs[0].fragment as DiscoverFragment
        // The agreement reaches the tab through the stored "agree_protocol" key (50 ms late); the tab then builds its map.
        assertTrue("map controller", waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60)); discover.mapController != null })

        // The tool column's item taps go to the tab's ToolItemClickListener.
        discover.mapController!!.controlContainer.itemClickListeners
            .forEach { it?.invoke(VMapToolItem(0, MapR.id.discover_send_sos, "")) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(SendSOSActivityKt::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** The all-devices button reports the Discover page's click "2" (A841|10020) with the own device, as the SOS-list and send-SOS tools report 1 and 3. */
    @Test
    fun allDevicesButtonReportsTheDiscoverPageClick() {
        // Written before the reporting singletons are rebuilt below.
        android.provider.Settings.System.putInt(app.contentResolver, "user_experience_improve_plan", 1)
        // The reporting singletons start as in a new process (see EventReportTest).
        AppDataReportManager.instance = null
        VivoDataReportManager.instance = null
        VivoDataReportManager.isInit = false
        // These static fields are cleared by reflection so they are built again with this test's
        // application.
        listOf(com.vivo.vcode.TrackerConfig::class.java to "context", SqliteSingleDao::class.java to "instance")
            .forEach { (c, n) -> c.getDeclaredField(n).apply { isAccessible = true }.set(null, null) }
        val (_, discover) = openTab()
        discover.showAllDevices()
        // Up to 100 stored rows for A841.
        val stored = { SqliteSingleDao.getInstance(app).query("A841", 100) }
        // The click value sits under the event data's "params".
        if (!waitFor { stored().any { it.eventId == "A841|10020" && org.json.JSONObject(it.data).getJSONObject("params").getString("click") == "2" } })
            org.junit.Assert.fail("stored: " + stored().map { it.data })
    }
}
