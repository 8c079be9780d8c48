/*
 * Keeps a camera (centre and zoom), a set of markers, route lines and an optional pulsing owner
 * marker, and paints them itself in Web-Mercator screen positions. Callers put GPS coordinates in
 * and MapUtils.converterLatLng turns them into map coordinates, while camera centres and lines are
 * already in map coordinates. Each change to markers, lines or camera only calls invalidate, and
 * onDraw rebuilds the picture from that state. Touch drags pan the camera and report through the
 * camera listener, and a tap without a drag hits the topmost marker and reports it through the
 * marker callback. createMap and saveMapState round-trip the camera through a nested bundle.
 */
package com.vivo.libmap.mapview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.vivo.libmap.animation.ScaleCircle
import com.vivo.libmap.location.DEFAULT_LOCATION_LAT
import com.vivo.libmap.location.DEFAULT_LOCATION_LNG
import com.vivo.libmap.utils.MapUtils
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

/**
 * The map the screens embed: camera (centre and zoom in the map's coordinate system), markers,
 * the owner's location marker with its pulse, route lines and the camera/marker callbacks. The
 * map SDK's renderer can't run here, so the view draws the camera's markers and lines itself over
 * a plain ground colour (Web-Mercator projection).
 */
class VivoMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), Marker.Host {

    var maxZoomLevel = 19f
        private set
    var minZoomLevel = 3f
        private set
    var zoom = DEFAULT_ZOOM
        private set
    var centerLat = DEFAULT_LOCATION_LAT
        private set
    var centerLng = DEFAULT_LOCATION_LNG
        private set

    /** The owner's marker, present while the owner location is shown. */
    var mLocationMarker: VivoMarker? = null
        private set

    var logoBottomMargin = 0
        private set
    var gesturesEnabled = true
    var isCreated = false
        private set
    var isResumed = false
        private set

    /**
     * Keyed by the SDK marker so that onMarkerChanged and onMarkerRemoved, which get only that
     * marker, can find its wrapper; insertion order is kept but drawing order comes from zIndex.
     */
    private val markers = LinkedHashMap<Marker, VivoMarker>()
    private val lines = ArrayList<Polyline>()
    private var ownerIcon: Bitmap? = null
    private var ownerLat = DEFAULT_LOCATION_LAT
    private var ownerLng = DEFAULT_LOCATION_LNG
    private var markCallBack: ((VivoMarker) -> Unit)? = null
    private var cameraChange: VMapCamaraChangeListener? = null
    private var pulse: ScaleCircle? = null
    private var pulseCircles: List<Circle> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var downX = 0f
    private var downY = 0f
    private var dragged = false

    /** A line drawn on the map, in map coordinates. */
    class Polyline internal constructor(val points: List<LatLng>, val color: Int, val width: Float)

    init {
        setWillNotDraw(false)
        setBackgroundColor(GROUND_COLOR)
    }

    fun createMap(savedInstanceState: Bundle?) = createMap(savedInstanceState, true)

    fun createMap(savedInstanceState: Bundle?, gesturesEnabled: Boolean) {
        this.gesturesEnabled = gesturesEnabled
        // Keys missing from the saved bundle keep the current values, so a fresh start with a null
        // bundle keeps the defaults.
        savedInstanceState?.getBundle(STATE_KEY)?.let {
            zoom = it.getFloat("zoom", zoom)
            centerLat = it.getDouble("lat", centerLat)
            centerLng = it.getDouble("lng", centerLng)
        }
        isCreated = true
    }

    fun saveMapState(outState: Bundle) {
        outState.putBundle(STATE_KEY, Bundle().apply {
            putFloat("zoom", zoom)
            putDouble("lat", centerLat)
            putDouble("lng", centerLng)
        })
    }

    /** Default UI: street zoom, gestures as created. */
    fun configMapUI() {
        zoom = DEFAULT_ZOOM
        invalidate()
    }

    fun resumeMap() {
        isResumed = true
        invalidate()
    }

    fun pauseMap() {
        isResumed = false
    }

    fun stopMap() {
        isResumed = false
        setAnimation(false)
    }

    fun destroyMap() {
        stopMap()
        // Iterates a copy, since onMarkerRemoved takes entries out of markers.
        markers.values.toList().forEach { it.destroy() }
        markers.clear()
        lines.clear()
        mLocationMarker = null
        isCreated = false
    }

    fun setMarkCallBack(callback: (VivoMarker) -> Unit) {
        markCallBack = callback
    }

    fun setCameraChange(listener: VMapCamaraChangeListener) {
        cameraChange = listener
    }

    fun setLogoBottomMargin(margin: Int) {
        logoBottomMargin = margin
        invalidate()
    }

    /** Adds a marker at a GPS coordinate; null when the coordinate is not usable. */
    fun addMarker(lat: Double, lng: Double, icon: Bitmap?): VivoMarker? {
        // A coordinate out of range gives no marker, e.g. lat 91.0 returns null and nothing is
        // added.
        if (lat !in -90.0..90.0 || lng !in -180.0..180.0) {
            return null
        }
        val options = MarkerOptions().position(MapUtils.converterLatLng(lat, lng))
            .icon(BitmapDescriptorFactory.fromBitmap(icon))
        val marker = Marker(this, options)
        val vivoMarker = VivoMarker(marker)
        markers[marker] = vivoMarker
        invalidate()
        return vivoMarker
    }

    /** Sets the owner's marker icon (used when the owner location is shown). */
    fun setOwner(icon: Bitmap?) {
        ownerIcon = icon
        // The marker gets its own immutable ARGB_8888 copy of the icon, not the caller's bitmap.
        mLocationMarker?.setIcon(icon?.copy(Bitmap.Config.ARGB_8888, false))
    }

    /** The owner's new GPS fix: moves the location marker. */
    fun updateLocation(lat: Double, lng: Double) {
        ownerLat = lat
        ownerLng = lng
        mLocationMarker?.setPosition(lat, lng)
        mLocationMarker?.setVisible(true)
        pulseCircles.forEach { it.center = MapUtils.converterLatLng(lat, lng) }
        // The camera follows the first fix only while its latitude is still the default one; once
        // it has moved, later fixes leave it alone.
        if (centerLat == DEFAULT_LOCATION_LAT) {
            moveToCenter(lat, lng, false)
        }
    }

    fun enableOwnerLocationAndMark() {
        if (mLocationMarker != null) return
        // Only a usable fix is converted to map coordinates; otherwise the stored values go in as
        // they are and the marker stays hidden until updateLocation.
        val position = if (hasOwnerFix()) MapUtils.converterLatLng(ownerLat, ownerLng) else LatLng(ownerLat, ownerLng)
        val marker = Marker(this, MarkerOptions().position(position))
        val vivoMarker = VivoMarker(marker)
        vivoMarker.setVisible(hasOwnerFix())
        ownerIcon?.let { vivoMarker.setIcon(it.copy(Bitmap.Config.ARGB_8888, false)) }
        vivoMarker.setObject(OWNER_OBJECT)
        markers[marker] = vivoMarker
        mLocationMarker = vivoMarker
        invalidate()
    }

    fun disableOwnerLocationAndMark() {
        setAnimation(false)
        mLocationMarker?.destroy()
        mLocationMarker = null
    }

    /** Starts or stops the owner's pulse (shown while the owner asks for help). */
    fun setAnimation(enable: Boolean) {
        // Enabling while a pulse runs, or before a usable owner fix, does nothing; disabling
        // always clears the circles, so the next enable starts fresh.
        if (enable && pulse == null && hasOwnerFix()) {
            val center = MapUtils.converterLatLng(ownerLat, ownerLng)
            pulseCircles = listOf(Circle(center, 0.0), Circle(center, 0.0))
            pulse = ScaleCircle(pulseCircles[0], pulseCircles[1]).also { it.start() }
            postInvalidateOnAnimation()
        } else if (!enable) {
            pulse?.stop()
            pulse = null
            pulseCircles = emptyList()
            invalidate()
        }
    }

    fun backToLocation() {
        if (hasOwnerFix()) {
            moveToCenter(ownerLat, ownerLng, true)
        }
    }

    fun moveCenter(marker: VivoMarker) {
        moveCamera(marker.lat, marker.lng, zoom)
    }

    /** Centres the camera on a GPS coordinate. */
    fun moveToCenter(lat: Double, lng: Double, animate: Boolean) {
        val target = MapUtils.converterLatLng(lat, lng)
        moveCamera(target.latitude, target.longitude, zoom)
    }

    /**
     * Zoom steps by one level within the bounds, e.g. at 19 zooming in stays at 19.
     */
    fun animateCameraZoomIn() = moveCamera(centerLat, centerLng, (zoom + 1).coerceAtMost(maxZoomLevel))

    fun animateCameraZoomOut() = moveCamera(centerLat, centerLng, (zoom - 1).coerceAtLeast(minZoomLevel))

    internal fun addPolyline(points: List<LatLng>, color: Int, width: Float): Polyline =
        Polyline(points, color, width).also {
            lines.add(it)
            invalidate()
        }

    internal fun removePolyline(line: Polyline) {
        lines.remove(line)
        invalidate()
    }

    /** Markers now on the map (the owner's included). */
    fun getMarkers(): List<VivoMarker> = markers.values.toList()

    override fun onMarkerChanged(marker: Marker) = invalidate()

    override fun onMarkerRemoved(marker: Marker) {
        // Identity check: clears the owner reference only when the removed wrapper is the owner's.
        if (markers.remove(marker) === mLocationMarker) {
            mLocationMarker = null
        }
        invalidate()
    }

    private fun hasOwnerFix() = ownerLat in -90.0..90.0 && ownerLng in -180.0..180.0

    private fun moveCamera(lat: Double, lng: Double, newZoom: Float) {
        centerLat = lat
        centerLng = lng
        zoom = newZoom
        invalidate()
        cameraChange?.onCameraChangeFinish(zoom, 0f, 0f, lat, lng)
    }

    /**
     * World width in pixels at the current zoom, e.g. zoom 16 at density 1 gives 256 × 65536 =
     * 16,777,216 px.
     */
    private fun worldSize() = TILE_SIZE * resources.displayMetrics.density * 2.0.pow(zoom.toDouble())

    private fun projectX(lng: Double) = (lng + 180.0) / 360.0 * worldSize()

    private fun projectY(lat: Double): Double {
        val phi = Math.toRadians(lat.coerceIn(-85.0, 85.0))
        // Latitude is clamped to ±85° because the Mercator y grows without bound towards the
        // poles; latitude 0 gives ln(1) = 0, so y is half the world.
        return (1 - ln(tan(phi) + 1 / kotlin.math.cos(phi)) / PI) / 2 * worldSize()
    }

    /**
     * Screen position is the projected offset from the camera centre plus half the view, so a
     * point at the centre lands in the middle of the view.
     */
    private fun screenX(lng: Double) = (projectX(lng) - projectX(centerLng) + width / 2.0).toFloat()

    private fun screenY(lat: Double) = (projectY(lat) - projectY(centerLat) + height / 2.0).toFloat()

    private fun unprojectLat(y: Double): Double {
        // Inverse of projectY: latitude = atan(sinh(n)), so y at half the world gives n = 0 and
        // latitude 0.
        val n = PI - 2 * PI * y / worldSize()
        return Math.toDegrees(atan(0.5 * (exp(n) - exp(-n))))
    }

    private fun hasCamera() = centerLat in -90.0..90.0 && centerLng in -180.0..180.0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A camera centre outside the valid ranges draws only the ground colour.
        if (!hasCamera()) return
        paint.style = Paint.Style.STROKE
        for (line in lines) {
            paint.color = line.color
            paint.strokeWidth = line.width
            for (i in 1 until line.points.size) {
                val a = line.points[i - 1]
                val b = line.points[i]
                canvas.drawLine(screenX(a.longitude), screenY(a.latitude), screenX(b.longitude), screenY(b.latitude), paint)
            }
        }
        // Web-Mercator world width in metres over world width in pixels; at zoom 16 and density 1
        // that is about 2.39 m/px, so a 100 m pulse radius draws about 42 px wide.
        val metresPerPixel = 40075016.686 / worldSize()
        for (circle in pulseCircles) {
            val c = circle.center ?: continue
            paint.style = Paint.Style.FILL
            paint.color = circle.fillColor
            canvas.drawCircle(screenX(c.longitude), screenY(c.latitude), (circle.radius / metresPerPixel).toFloat(), paint)
        }
        // Ascending zIndex so higher markers paint last and end up on top, matching markerAt's
        // descending search.
        for (marker in markers.keys.sortedBy { it.zIndex }) {
            val bounds = markerBounds(marker) ?: continue
            canvas.drawBitmap(marker.icon.bitmap, null, bounds, null)
        }
        // While a pulse exists, each frame asks for the next one so the circles' changing radius
        // keeps redrawing.
        if (pulse != null) postInvalidateOnAnimation()
    }

    /** Where a marker's icon stands: its bottom centre on the point, scaled by its animation. */
    private fun markerBounds(marker: Marker): RectF? {
        val p = marker.position ?: return null
        val bitmap = marker.icon?.bitmap ?: return null
        if (!marker.isVisible || bitmap.isRecycled) return null
        val w = bitmap.width * marker.scale
        val h = bitmap.height * marker.scale
        val x = screenX(p.longitude)
        val y = screenY(p.latitude)
        // Example: a 40×60 icon at scale 1 on screen point (200, 300) gives the rect 180, 240,
        // 220, 300.
        return RectF(x - w / 2, y - h, x + w / 2, y)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                dragged = false
                // Consuming DOWN is what makes the view receive the following MOVE and UP events.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                // A drag starts once the finger moves more than 8 px (64 squared) from the down
                // point; after that every move pans.
                if (gesturesEnabled && hasCamera() && (dragged || dx * dx + dy * dy > TOUCH_SLOP_SQ)) {
                    if (!dragged) cameraChange?.onUserMove()
                    dragged = true
                    // Pixels to degrees of longitude: at zoom 16 and density 1 a 100 px drag moves
                    // about 0.00215°.
                    centerLng -= dx / worldSize() * 360.0
                    // Wraps longitude into -180..180, e.g. 190 becomes -170 and -190 becomes 170.
                    centerLng = ((centerLng + 180.0) % 360.0 + 360.0) % 360.0 - 180.0
                    // Latitude is moved in projected pixels and converted back, since degrees per
                    // pixel change with latitude in Mercator.
                    centerLat = unprojectLat(projectY(centerLat) - dy)
                    // Resetting the reference point makes each move apply only the delta since the
                    // previous event.
                    downX = event.x
                    downY = event.y
                    cameraChange?.onCameraChange(zoom, 0f, 0f, centerLat, centerLng)
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (dragged) {
                    cameraChange?.onCameraChangeFinish(zoom, 0f, 0f, centerLat, centerLng)
                } else {
                    // A tap that was not a drag: the topmost marker under the finger, if any, goes
                    // to the callback before the click is performed.
                    markerAt(event.x, event.y)?.let { markCallBack?.invoke(it) }
                    performClick()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    /** The topmost marker whose icon holds the point. */
    fun markerAt(x: Float, y: Float): VivoMarker? =
        markers.keys.sortedByDescending { it.zIndex }
            .firstOrNull { markerBounds(it)?.contains(x, y) == true }
            ?.let { markers[it] }

    companion object {
        private const val STATE_KEY = "vivo_map_view"
        private const val DEFAULT_ZOOM = 16f
        private const val TILE_SIZE = 256.0
        private const val TOUCH_SLOP_SQ = 64f
        private val GROUND_COLOR = Color.rgb(0xEE, 0xEB, 0xE3)

        /** The object the owner's marker carries. */
        const val OWNER_OBJECT = -1
    }
}
