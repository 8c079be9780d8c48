/*
 * Runs the map wrapper end to end under Robolectric. The SDK is initialized before each test, and
 * tests that need a view get a map that is created, configured and laid out at 800 by 800 pixels.
 * The tests cover marker taps delivered through touch events, panning across longitude 180, a
 * walking route feeding an overlay, reverse geocoding, offline city download and removal, and the
 * distance helper's limits. Asynchronous results are awaited by idling the main looper or by
 * polling with waitFor.
 */
package com.vivo.libmap

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.vivo.libmap.com.vivo.libmap.mapview.SUCCESS
import com.vivo.libmap.com.vivo.libmap.overlay.WalkRouteOverlay
import com.vivo.libmap.com.vivo.libmap.search.VGeoCoderSearch
import com.vivo.libmap.com.vivo.libmap.search.VGeocodeResult
import com.vivo.libmap.com.vivo.libmap.search.VRouteSearch
import com.vivo.libmap.com.vivo.libmap.search.VRouteSearchListener
import com.vivo.libmap.com.vivo.libmap.search.VWalkRouteResult
import com.vivo.libmap.com.vivo.libmap.search.VivoGeoCoderSearchCallBack
import com.vivo.libmap.com.vivo.libmap.search.VivoRegeocodeResult
import com.vivo.libmap.mapview.VivoMapView
import com.vivo.libmap.mapview.VivoMarker
import com.vivo.libmap.mapview.VivoOfflineMapDownloadListener
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapJobsTest {
    private lateinit var app: Application

    @Before
    fun init() {
        app = RuntimeEnvironment.getApplication()
        // Running this before every test means each map and search object below is built against
        // an initialized SDK.
        MapSdkInit.init(app)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun icon() = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)

    private fun laidOutMap(): VivoMapView = VivoMapView(app).apply {
        createMap(null)
        configMapUI()
        // Exact 800 by 800 specs give the map a fixed size, so its view centre is (400, 400).
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 800)
    }

    @Test
    fun mapViewShowsOwnerAndPeersAndReportsMarkerTaps() {
        val map = laidOutMap()
        val tapped = ArrayList<VivoMarker>()
        map.setMarkCallBack { tapped.add(it) }
        map.updateLocation(30.27415, 120.15515)
        map.setOwner(icon())
        map.enableOwnerLocationAndMark()
        val peer = map.addMarker(30.27500, 120.15600, icon())!!
        map.backToLocation()
        val owner = map.mLocationMarker!!
        // backToLocation recentres on the owner marker, so the map's centre latitude matches the
        // owner's to within 1e-9.
        assertEquals(owner.lat, map.centerLat, 1e-9)

        map.moveCenter(peer)
        // A down and an up 10 ms apart at (400, 390) fall 10 px above the centre where moveCenter
        // put the peer, and they must be reported as a tap on that peer alone.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400f, 390f, 0)
        val up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 400f, 390f, 0)
        map.dispatchTouchEvent(down)
        map.dispatchTouchEvent(up)
        assertEquals(listOf(peer), tapped)
    }

    @Test
    fun draggingAcrossTheDateLineKeepsTheMapMoving() {
        val map = laidOutMap()
        // Zooming out until minZoomLevel is reached makes a single drag cover the most longitude.
        while (map.zoom > map.minZoomLevel) map.animateCameraZoomOut()
        map.moveToCenter(30.0, 170.0, false)
        fun drag(fromX: Float, toX: Float) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 400f, 0))
            map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 400f, 0))
            map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 400f, 0))
        }
        // At the widest zoom a long drag to the left pans east past 180°.
        drag(750f, 50f)
        // A 700 px leftward drag from longitude 170 pans past 180, and the reported centre must
        // still be wrapped into the range -180 to 180.
        assertTrue("${map.centerLng}", map.centerLng in -180.0..180.0)
        val lng = map.centerLng
        drag(400f, 300f)
        // A further 100 px drag must still change the longitude, so panning has not stuck after
        // the wrap.
        assertTrue("${map.centerLng}", map.centerLng != lng)
    }

    @Test
    fun walkingRouteRunsStraightBetweenTheMarkers() {
        val map = laidOutMap()
        val start = map.addMarker(30.0, 120.0, icon())!!
        val end = map.addMarker(30.003, 120.004, icon())!!
        var result: VWalkRouteResult? = null
        VRouteSearch(app).apply {
            searchListener = object : VRouteSearchListener {
                override fun onWalkRouteSearched(result0: VWalkRouteResult?, errorCode: Int) {
                    assertEquals(VRouteSearch.CODE_AMAP_SUCCESS, errorCode)
                    result = result0
                }
            }
        }.calculateRoute(start, end)
        // Idling the main looper lets the route callback set result before the overlay reads it.
        idle()
        val overlay = WalkRouteOverlay(map, result!!, start, end)
        overlay.addToMap()
        assertTrue(overlay.isShowPolyline)
        val expected = MapUtils.calculateDistance(30.0, 120.0, 30.003, 120.004)
        // The overlay's distance must match the straight-line distance between the two markers to
        // within 5 metres.
        assertEquals(expected, overlay.distance, 5f)
        assertSame(end, overlay.getEndMarker())
    }

    @Test
    fun reverseGeocodingAnswersWithTheCoordinates() {
        var address: String? = null
        VGeoCoderSearch(app).apply {
            callBack = object : VivoGeoCoderSearchCallBack {
                override fun onGeocodeSearched(geoResult: VGeocodeResult?, code: Int) {}
                override fun onRegeocodeSearched(result: VivoRegeocodeResult?, code: Int) {
                    address = result?.getAddress()?.address
                }
            }
        }.getFromLocationAsync(30.27415, 120.15515, 200f)
        idle()
        // The resulting address is the coordinates themselves, written with N and E hemisphere
        // letters.
        assertEquals("30.27415°N, 120.15515°E", address)
    }

    @Test
    fun offlineCityDownloadsToALocalPackageAndIsRemoved() {
        val manager = MapUtils.getOfflineManager()
        val states = ArrayList<Int>()
        manager.callback = object : VivoOfflineMapDownloadListener {
            override fun onDownload(status: Int, completeCode: Int, name: String?) { states.add(status) }
            // -100 is a value the test records for a removal, so removals stay distinct from
            // download statuses.
            override fun onRemove(success: Boolean, name: String?, describe: String?) { states.add(-100) }
            override fun onCheckUpdate(hasNew: Boolean, name: String?) {}
        }
        manager.downloadCity("杭州市")
        // Statuses arrive through the listener, so the test polls until SUCCESS is among them.
        waitFor { SUCCESS in states }
        assertEquals(listOf("杭州市"), manager.getOfflineList())
        assertTrue(File(app.filesDir, "amap_offline/330100.dat").isFile)

        manager.removeByName("杭州市")
        waitFor { -100 in states }
        assertEquals(emptyList<String>(), manager.getOfflineList())
    }

    @Test
    fun distanceConvertsGpsAndRejectsImplausiblePoints() {
        val near = MapUtils.calculateDistance(30.0, 120.0, 30.001, 120.0)
        // 0.001° of latitude is about 111 m, and the result is checked to within 2 m.
        assertEquals(111f, near, 2f)
        // A one-degree jump of about 111 km returns -1, and so do coordinates outside the valid
        // ranges.
        assertEquals(-1f, MapUtils.calculateDistance(30.0, 120.0, 31.0, 120.0), 0f)
        assertEquals(-1f, MapUtils.calculateDistance(1000.0, 1000.0, 30.0, 120.0), 0f)
    }
}
