/*
 * Routes callbacks from several UI, map, effect, serialization and rope-building interfaces to one
 * object held in a mutable target, with an integer kind telling apart the methods that serve more
 * than one target type. Each constructor fixes the kind and builds or stores the target, and each
 * callback casts target to the type it expects. A mismatch between constructor and callback
 * therefore fails with a ClassCastException at the first call. Window-inset callbacks update
 * layout padding or insets, while effect callbacks push values into shader uniforms. The companion
 * object holds helpers that don't touch any instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RuntimeShader
import android.graphics.Typeface
import android.view.View
import android.view.WindowInsetsController

import androidx.appcompat.widget.o_2
import androidx.appcompat.widget.z0_2
import androidx.compose.animation.core.m
import androidx.compose.animation.core.t_2
import androidx.compose.ui.graphics.n_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.d1_2
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.u_2
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.CommonCalls
import androidx.viewpager2.widget.ViewPager2

import app.lighteffect.ValueListener

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.internal.d0_2
import com.google.android.material.internal.ViewUtils
import com.google.android.material.navigationrail.NavigationRailView
import com.google.gson.internal.i_2
import com.google.gson.internal.q_2
import com.torviria.resmap.bridge.ContextBridge
import com.torviria.widget.button.R.raw
import com.torviria.core.utils.LogUtils
import com.vivo.libmap.mapview.VMapCamaraChangeListener
import com.vivo.libmap.utils.MapUtils
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.container.AppContainer2
import com.vivo.walkietalkie.biz_common.container.MarkerInterface
import com.vivo.walkietalkie.biz_common.map.MapController
import com.vivo.walkietalkie.biz_common.map.MapResponsiveView
import com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity

import config.GlobalConfig
import config.MaskLayer

import app.dialog.Dismissible

import lighteffect2.LoadingDiffusionEffect
import lighteffect2.BackgroundDiffusionEffect

import ge.k_2

import app.symbol.IconHolder

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Objects
import java.util.Stack

import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.reflect.jvm.internal.impl.protobuf.e_2
import kotlin.reflect.jvm.internal.impl.protobuf.y_2

import graphics.effect.CanvasOverlay
import graphics.effect.RoundRectNode

import ne.v_2

import p3.l_2

import app.util2.ReflectUtils

import app.search.VSearchViewImpl

/**
 * kind is read only by a0, b, onUpdate, m0 and toString to choose a branch. Every other method
 * ignores it and relies on target alone, so target must hold exactly the type that method casts
 * to.
 */
class TypedDelegate @JvmOverloads constructor(@JvmField val kind: Int, @JvmField var target: Any? = null) : z0_2, o_2, m, n_2,
    v1.n_2, CanvasOverlay, androidx.core.view.o_2, j5.a_2, i_2, MarkerInterface,
    VMapCamaraChangeListener, Dismissible, d7.j_2, ValueListener, ViewUtils.OnApplyWindowInsetsListener, h6.b_2 {
    /**
     * Sets kind 6 and stores the view in the wrapper's b field; the controller constructor below
     * fills c instead.
     */
    constructor(view: View) : this(6) {
        val u = u_2(view)
        u.b = view
        target = u
    }

    /**
     * Also kind 6, but the wrapper is built without a view and only c is set.
     */
    constructor(controller: WindowInsetsController) : this(6) {
        val u = u_2(null)
        u.c = controller
        target = u
    }

    /**
     * Kind 26; the empty stack is the work area that pushByteString fills and merges.
     */
    constructor() : this(26) {
        target = Stack<Any>()
    }
    /**
     * Kind 29; flag is not stored, and only the search view is kept for e0.
     */
    constructor(searchView: VSearchViewImpl, flag: Boolean) : this(29) {
        target = searchView
    }

    override fun applyTypeface(typeface: Typeface) {
        val c = target as com.google.android.material.internal.c_2
        // i(false) runs only when m accepts the typeface and returns true; otherwise nothing
        // changes.
        if (c.m(typeface)) {
            c.i(false)
        }
    }

    override fun a0(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            // Kind 10 keeps insets on the app bar and returns them unchanged, so nothing here
            // consumes them.
            10 -> {
                val appBar = target as AppBarLayout
                // An app bar that doesn't fit system windows stores null, so switching
                // fitsSystemWindows off clears the stored insets on the next pass.
                val newInsets = if (appBar.fitsSystemWindows) insets else null
                if (!Objects.equals(appBar.g, newInsets)) {
                    appBar.g = newInsets
                    // Drawing stays on only while v is set and the top inset is positive; with a
                    // top inset of 0 the bar is marked as not drawing.
                    appBar.setWillNotDraw(!(appBar.v != null && appBar.getTopInset() > 0))
                    appBar.requestLayout()
                }
                return insets
            }
            else -> {
                val layout = target as CoordinatorLayout
                var dispatched = insets
                // Equal insets skip the whole block, so no child is re-dispatched, no relayout is
                // requested, and the incoming insets are returned as they are.
                if (!Objects.equals(layout.n, insets)) {
                    layout.n = insets
                    val hasTopInset = insets.d() > 0
                    layout.o = hasTopInset
                    // The layout draws when it has a top inset or a background; with neither,
                    // drawing is turned off.
                    layout.setWillNotDraw(!hasTopInset && layout.background == null)
                    val impl: d1_2 = insets.a
                    // Children are visited only when l() on the insets' implementation is false.
                    if (!impl.l()) {
                        val childCount = layout.childCount
                        for (i in 0 until childCount) {
                            val child = layout.getChildAt(i)
                            val behavior = (child.layoutParams as CoordinatorLayout.LayoutParams).behavior
                            if (child.fitsSystemWindows && behavior != null) {
                                // Each behavior receives the result of the previous one, so the
                                // children consume the insets as a chain in child order.
                                dispatched = behavior.onApplyWindowInsets(layout, child, dispatched)
                                // Stops at the first child whose result reports l(), and later
                                // children get nothing.
                                if (dispatched.a.l()) {
                                    break
                                }
                            }
                        }
                    }
                    layout.requestLayout()
                }
                // The returned value is the end of the chain, which may differ from the insets
                // stored in n.
                return dispatched
            }
        }
    }

    override fun b(child: View): Boolean {
        return when (kind) {
            // Kind 8 moves the pager one page back. For example, currentItem 3 requests item 2
            // with smooth scrolling, but only while r is set; the method still returns true when r
            // is clear.
            8 -> {
                (child as ViewPager2)
                (target as l_2).let { adapter ->
                    val nextItem = child.currentItem - 1
                    (adapter.e as ViewPager2).let { viewPager ->
                        if (viewPager.r) {
                            viewPager.d(nextItem, true)
                        }
                    }
                    true
                }
            }
            else -> {
                (target as DrawerLayout).let { layout ->
                    if (DrawerLayout.j(child) && layout.g(child) != 2) {
                        // Reached only when j accepts the child and g(child) isn't 2; that case
                        // returns true, and any other returns false with the drawer left alone.
                        layout.b(child, true)
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    override fun c(): Long {
        // Returns the c field of the target unchanged.
        return (target as androidx.compose.material3.u_2).c
    }

    override fun e0(visibility: Boolean) {
        val searchView = target as VSearchViewImpl
        // hidden is the inverse of the flag, and the color is reapplied only when hiding.
        searchView.hidden = !visibility
        if (!visibility) {
            // Passes the color that G resolves from the search view's theme context and colorRes;
            // the false argument is forwarded unchanged.
            searchView.updateColor(a.a_2.G(searchView.themeContext, searchView.colorRes), false)
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
        initialPadding: ViewUtils.RelativePadding
    ): WindowInsetsCompat {
        // Holds the insets that f returns for the given type mask; b, d, c and a are read from it
        // below.
        val systemBarsAndCamera =
            windowInsets.a.f(519);

        // Each of h, i and j is a nullable override for one edge, and null falls back to the
        // rail's fitsSystemWindows.
        val rail = target as NavigationRailView;

        (if (rail.h != null) rail.h else {
            rail.fitsSystemWindows
        }).let { enableTop ->
            if (enableTop) {
                // Adds to the padding captured when the listener was set up, so repeated passes
                // don't stack on an already padded view.
                initialPadding.top += systemBarsAndCamera.b;
            }
        }

        (if (rail.i != null) rail.i else {
            rail.fitsSystemWindows
        }).let { enableBottom ->
            if (enableBottom) {
                initialPadding.bottom += systemBarsAndCamera.d;
            }
        }

        (if (rail.j != null) rail.j else {
            rail.fitsSystemWindows
        }).let { enableStart ->
            if (enableStart) {
                // The result of k on the view decides whether the c or the a inset goes to the
                // start edge. End padding is never adjusted here.
                initialPadding.start += if (d0_2.k(view)) systemBarsAndCamera.c else systemBarsAndCamera.a;
            }
        }

        initialPadding.let { padding ->
            view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        }

        // Insets go back unconsumed, so the rail's children still see all of them.
        return windowInsets;
    }

    // Pushes a piece onto the stack, merging smaller pieces below it into ropes to keep the tree balanced.
    fun pushByteString(byteString: e_2) {
        // Only values for which r() is true are pushed directly; anything else must be a y_2 and
        // is split into its two halves.
        if (byteString.r()) {
            val length = byteString.size()
            val minLengths = y_2.h
            // Finds the depth for this length in the y_2.h table, mapping a missing length to a
            // nearby index.
            var depth = Arrays.binarySearch(minLengths, length)
            if (depth < 0) {
                depth++
                depth = -depth - 1
            }
            // A piece on top of the stack that is shorter than the next depth's minimum is merged
            // with the new one instead of sitting beside it.
            val minLength = minLengths[depth + 1]
            @Suppress("UNCHECKED_CAST")
            val pieces = target as Stack<e_2>
            if (!pieces.isEmpty() && pieces.peek().size() < minLength) {
                val depthLength = minLengths[depth]
                var newString: e_2 = pieces.pop()
                // Pops into the left side each time, so the merged string keeps the order in which
                // pieces were pushed.
                while (!pieces.isEmpty() && pieces.peek().size() < depthLength) {
                    newString = y_2(pieces.pop(), newString)
                }
                // The incoming piece always ends up rightmost in the merged result.
                var newerString = y_2(newString, byteString)
                // Keeps folding stack pieces in on the left while the top one is shorter than the
                // minimum at one depth above the merged string; it stops at the first piece that
                // is long enough.
                while (!pieces.isEmpty()) {
                    var newDepth = Arrays.binarySearch(y_2.h, newerString.b)
                    if (newDepth < 0) {
                        newDepth++
                        newDepth = -newDepth - 1
                    }
                    newDepth++
                    if (pieces.peek().size() >= y_2.h[newDepth]) {
                        break
                    }
                    newerString = y_2(pieces.pop(), newerString)
                }
                // The merged rope replaces every piece it absorbed, so the stack holds one entry
                // fewer or the same number as before.
                pieces.push(newerString)
                return
            }
            pieces.push(byteString)
        } else {
            // Only y_2 can be split; any other type that reports r() false throws
            // IllegalArgumentException.
            if (byteString !is y_2) {
                throw IllegalArgumentException(
                    "Has a new type of ByteString been created? Found " + byteString.javaClass
                )
            }
            // Pushes the left half first, so the order from left to right is kept on the stack.
            pushByteString(byteString.c)
            pushByteString(byteString.d)
        }
    }

    override fun get(i: Int): t_2 {
        // Ignores the index and returns the same target for every i.
        return target as t_2;
    }

    override fun draw(canvas: Canvas) {
        (target as BorderHighLightEffect).let { effect ->
            if (!effect.isPaused) return
            val type = effect.shapeType
            val path = effect.shapePath
            // Shape type 2 with a reflective round-rect edge is clipped by the effect's helper;
            // every other case clips the canvas straight to the shape path.
            if (type == 2 && (effect.edgeNode as RoundRectNode).useReflection) {
                BorderHighLightEffect.clipCanvasToPath(effect, canvas, path)
            } else {
                canvas.clipPath(path)
            }
        }
    }

    override fun dismiss2() {
        val holder = target as IconHolder
        val activity = holder.target as HelpMessageListActivity
        val dialog = activity.dialog
        // A missing dialog is skipped, so calling this repeatedly or before a dialog exists has no
        // effect.
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    fun parseBackupContent(
        str: String,
        token: k_2,
        lambda: SuspendLambda
    ): Any? {
        // Logs the whole JSON before parsing.
        com.vivo.libbase.log.LogUtils.log(
            "EasyTransfer",
            "EasyTransferRestore",
            "parseBackupContent json:$str"
        )
        // Delegates to the container's data manager and returns whatever it returns, passing token
        // and lambda through unchanged.
        return (target as AppContainer2).getDataManager()
            .parseBackupContent(str, token, lambda)
    }

    fun setShaderMasks(params: ArrayList<MaskLayer>) {
        val fusions = IntArray(5)
        val opacities = FloatArray(5)
        // The shader expects exactly five layers; any other count only logs, and no uniform is
        // set.
        if (params.size != 5) {
            LogUtils.d(Exception(), "FifthFilterShader", "Set params size not match agsl!")
        } else {
            (target as RuntimeShader).let { shader ->
                for (i in params.indices) {
                    val p = params[i]
                    fusions[i] = p.fusion
                    opacities[i] = p.opacity
                    val rgb = p.rgb
                    // Channels from 0 to 255 become 0 to 1 floats, so rgb 255, 128, 0 becomes
                    // about 1.0, 0.502 and 0.0; the uniform names run from uCustomMask1 to
                    // uCustomMask5.
                    shader.setFloatUniform(
                        "uCustomMask${i + 1}",
                        floatArrayOf(
                            rgb[0] / 255f,
                            rgb[1] / 255f,
                            rgb[2] / 255f
                        )
                    )
                }
                // The fusion and opacity arrays are set once after the loop, with five entries
                // each in layer order.
                shader.setIntUniform("uCustomFusion", fusions)
                shader.setFloatUniform("uCustomOpacity", opacities)
            }
        }
    }

    fun assignValue(value: Any?, property: v_2) {
        // The property is not used. A null value is stored, but a non-null value that isn't a
        // BaseApplication throws ClassCastException.
        target = value as BaseApplication?
    }

    override fun onUpdate(value: Float) {
        when (kind) {
            20 -> {
                if (value > 0f) {
                    // Maps value onto a scale from 0.5 to 1: for example 0.4 gives 0.7 and 1 gives
                    // 1.0. Values of 0 or less leave the effect as it was.
                    val scale = 0.5f * value + 0.5f
                    val effect = target as BackgroundDiffusionEffect
                    effect.setDiffusionWidthScale(scale)
                    effect.setDiffusionHeightScale(scale)
                }
            }
            else -> {
                (target as LoadingDiffusionEffect).let { effect ->
                    val maskAlpha = 0.0f
                    // The uniform is maskAlpha times (1 minus value); with maskAlpha at 0.0 the
                    // product is 0 for every value.
                    effect.shader.setFloatUniform(
                        "uAlpha",
                        maskAlpha * (1 - value)
                    )
                }
            }
        }
    }

    override fun m0(): Any? {
        return when (kind) {
            12 -> {
                val clazz = target as Class<*>
                try {
                    // Kind 12 creates the instance through q_2.a without calling a constructor,
                    // and any failure is wrapped with advice on how to register a creator.
                    q_2.a.a(clazz)
                } catch (e : Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $clazz. Registering an InstanceCreator"
                    + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val constructor = target as Constructor<Any>
                // Every other kind calls the stored no-argument constructor.
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '"
                                    + y5.c_2.b(constructor)
                                    + "' with no args",
                        e)
                } catch (e: InvocationTargetException) {
                    // Wraps the exception thrown inside the constructor, not the reflection
                    // wrapper, so the real failure shows as the cause.
                    throw RuntimeException(
                        "Failed to invoke constructor '"
                                    + y5.c_2.b(constructor)
                                    + "' with no args",
                        e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e)
                }
            }
        }
    }

    override fun onCameraChange(zoom: Float?, tilt: Float?, bearing: Float?, latitude: Double?, longitude: Double?) {

    }

    override fun onCameraChangeFinish(
        zoom: Float?,
        tilt: Float?,
        bearing: Float?,
        latitude: Double?,
        longitude: Double?
    ) {
        val target = target as MapController
        // A missing last location or camera coordinate counts as 0.0 latitude and longitude, which
        // still yields a distance.
        val distance = MapUtils.calculateDistance(
            target.lastLocation?.latitude ?: 0.0,
            target.lastLocation?.longitude ?: 0.0,
            latitude ?: 0.0,
            longitude ?: 0.0,
            false
        )
        // True only when a last location exists and reports itself available; a null location
        // counts as false.
        val hasLocation = target.lastLocation?.isAvailable() == true

        target.controlContainer.apply {
            this.curZoomLevel = zoom ?: 0.0f
            // The default zoom is 10 with a location and 18 without one; a null zoom becomes 0 and
            // never matches either.
            val isDefaultZoom = this.curZoomLevel == if (hasLocation) {
                10.0f
            } else {
                18.0f
            }
            // Zoom in is enabled only below the map's maximum zoom, and zoom out only above its
            // minimum.
            plusIcon?.isEnabled =
                curZoomLevel < (mapFragment as MapResponsiveView<Any?>).mapView.maxZoomLevel
            minusIcon?.isEnabled =
                getCurZoomLevel() > (mapFragment as MapResponsiveView<Any?>).mapView.minZoomLevel
            pinIcon?.let { pin ->
                pin.isEnabled = distance >= 10
                // For pin type 3 the pin is off only when it is both near and at the default zoom.
                // For example, distance 5 at zoom 12 with a location enables the pin for type 3,
                // while other types leave it disabled.
                if (this.controlPinType == 3) {
                    pin.isEnabled = if (distance < 10 && isDefaultZoom) false else true
                }
            }
        }

    }

    override fun onUserMove() {
        val target = target as MapController
        // Any user move sets followLocation to true.
        target.followLocation = true;
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 25 prints the held value or a not-initialized note; other kinds use the default
            // object string.
            25 -> "NotNullProperty(" + (if (target != null) "value=$target" else "value not initialized yet") + ')'
            else -> super.toString()
        }
    }

    constructor(contextBridge: ContextBridge,) : this(27) {
        val codeLines = try {
            contextBridge.resources.let {
                val shaderCode: String
                it.openRawResource(raw.blur_filter_shader_radius).let { inputStream ->
                    val bytes = ByteArray(inputStream.available())
                    inputStream.read(bytes)
                    inputStream.close()
                    shaderCode = String(bytes, StandardCharsets.UTF_8)
                }
                shaderCode
            }
        } catch (e: Exception) {
            // On any failure the stack trace is printed and the shader is compiled from an empty
            // source.
            e.printStackTrace()
            ""
        }
        target = RuntimeShader(codeLines)

        (target as RuntimeShader).let { shader ->
            shader.setIntUniform("uType", 2)
            // Both uniforms are set once here; later callers only change other uniforms.
            shader.setFloatUniform("uSaturation", 0.0f)
        }
    }

    companion object {
        /**
         * Shared by all callers and never assigned in the class itself.
         */
        @JvmField
        var instance: TypedDelegate? = null

        @JvmStatic
        fun throwIfNotEmpty(list: List<*>) {
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                // Throws whatever moreThanOneElement builds from the iterator as soon as the list
                // has any element; an empty list returns normally.
                throw CommonCalls.moreThanOneElement(iterator)
            }
        }

        @JvmStatic
        @Throws(Exception::class)
        fun applyMaterialCustomization(view: View) {
            // Needs GlobalConfig.instance to be set first; otherwise this throws a checked
            // Exception.
            val config = GlobalConfig.instance ?: throw Exception("Must initialize global config first!")

            // Thirteen arguments in a fixed order: style, 0.0, then color, opacity and fusion for
            // each of the first three layers, then 1.0 and 0. Fewer than three layers throws when
            // they are indexed.
            val params = arrayOfNulls<Any>(13)
            @Suppress("UNCHECKED_CAST")
            (config.layers as Array<MaskLayer>).let { modes ->
                val first = modes[0]
                val second = modes[1]
                val third = modes[2]

                params[0] = config.style
                params[1] = 0.0f

                first.run {
                    // Packs the layer's three channels into an opaque color int, so 255, 0, 0
                    // becomes opaque red.
                    params[2] = Color.rgb(rgb[0], rgb[1], rgb[2])
                    params[3] = opacity
                    params[4] = fusion
                }

                second.run {
                    params[5] = Color.rgb(rgb[0], rgb[1], rgb[2])
                    params[6] = opacity
                    params[7] = fusion
                }

                third.run {
                    params[8] = Color.rgb(rgb[0], rgb[1], rgb[2])
                    params[9] = opacity
                    params[10] = fusion
                }
            }

            params[11] = 1.0f
            params[12] = 0

            // Called by name through reflection, so the view must provide setMaterialCustomized
            // with a matching parameter list.
            ReflectUtils.invokeMethod(view, "setMaterialCustomized", *params)
        }
    }
}
