/*
 * Bundles many unrelated callback interfaces into one class whose instances carry a type and a
 * target object. Every callback casts target to the one class it expects, so an instance must be
 * registered only for the callback matching its target, or the cast throws ClassCastException.
 * Only a0 branches on type; each other override serves a single kind of target and ignores type.
 * The class keeps no state of its own; every write goes to fields of the target.
 */
package app.handlers

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.RecordingCanvas
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.o_2
import app.effectlog.EffectLog
import app.lighteffect.ValueListener
import app.map.tools.MapToolsListener
import graphics.effect.BlurNode
import graphics.effect.CanvasClip
import graphics.effect.CanvasPainter
import graphics.effect.SizeListener
import com.amap.api.maps.offlinemap.OfflineMapManager
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.torviria.core.utils.GlobalThemePackage
import com.torviria.core.utils.WidgetLog
import com.torviria.widget.privacycompliance.VBasePrivacyComplianceView
import com.vivo.libmap.com.vivo.libmap.VivoMapActivity
import com.vivo.libmap.com.vivo.libmap.mapview.VOfflineManager
import com.vivo.systemlighteffect.jalnetor.outergrow.ExpandedImageFullFlowOuterGrowEffect
import com.vivo.systemlighteffect.globallight.GlobalLightCanvasEffect
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect
import com.vivo.walkietalkie.HomePage
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestActivity
import com.vivo.walkietalkie.biz_setting.ui.ProtocolActivity
import com.vivo.walkietalkie.ui.NavigationRefreshListener
import com.vivo.walkietalkie.ui.WalkieTalkieNavigationView

/**
 * Class Description: 多接口监听
 */
class MultiListener(@JvmField val type: Int, @JvmField val target: Any) : o_2, v2.a_2,
    OfflineMapManager.OfflineLoadedListener, NavigationRefreshListener, MapToolsListener,
    SizeListener, CanvasPainter, v1.n_2, CanvasClip, ValueListener {


    /**
     * Each type expects a different target class; any type not listed falls to the default branch,
     * which expects a w1.d_2 target.
     */
    override fun a0(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (type) {
            // Type 0 hands the whole job to the map activity's static helper and returns whatever
            // that returns.
            0 -> {
                VivoMapActivity.applyInsetsPadding(target as Activity, view, insets)
            }
            11 -> {
                val complianceView = target as VBasePrivacyComplianceView
                val impl = insets.a
                val navigationBarInset = impl.f(2)
                val navigationBarBottom = navigationBarInset.d
                // The bar counts as bottom-aligned only when its d side is positive and both a and
                // c are zero; e.g. d=48, a=0, c=0 gives true, while a=48 gives false.
                complianceView.t0 =
                    navigationBarBottom > 0 && navigationBarInset.a == 0 && navigationBarInset.c == 0
                complianceView.a0 = navigationBarBottom
                val statusBarInset = impl.f(1)
                complianceView.b0 = statusBarInset.b
                val displayCutoutInset = impl.f(128)
                complianceView.d0 = displayCutoutInset.b
                val context = complianceView.a_4
                // The resource id is resolved by name at run time, then passed with the context to
                // K; the result is stored in c0.
                complianceView.c0 = a.a_2.K(
                    context,
                    GlobalThemePackage.resourceId(context, "vigour_split_screen_drag_button_height", "dimen", "vivo")
                )
                WidgetLog.logDebug(
                    "vprivacycompliance_6.1.0.3",
                    "Insets info -> \n navigationBarInset = " + navigationBarInset + "\n statusBarInset = " + statusBarInset +
                        "\n displayCutoutInset = " + displayCutoutInset + "\n mRealNavigationBarHeight = " + complianceView.a0 +
                        "\n mRealStatusBarHeight = " + complianceView.b0 + "\n mDisplayCutOutHeight = " + complianceView.d0 +
                        "\n mSplitScreenDragBtnHeight = " + complianceView.c0 + "\n isNavigationBarAtBottom = " + complianceView.t0
                )
                // Layout is redone only when a configuration has already been set; before that the
                // measured values are just stored on the view.
                val config = complianceView.f0
                if (config != null) {
                    complianceView.g(config)
                }
                // Type 11 consumes nothing, so children still see the same insets.
                insets
            }
            // The top padding comes from the decor view's root insets rather than the passed
            // insets. This handler returns the consumed WindowInsetsCompat.CONSUMED, so children receive no insets.
            12 -> {
                // Left, right and bottom padding come from the a, c and d sides of the passed
                // insets; only the top differs.
                val statusBarHeight = insets.a.f(527)
                val statusBarHeight2 =
                    (target as DoubleManifestActivity).window.decorView.rootWindowInsets.getInsets(1).top
                view.setPadding(
                    statusBarHeight.a,
                    statusBarHeight2,
                    statusBarHeight.c,
                    statusBarHeight.d
                )
                return WindowInsetsCompat.CONSUMED
            }
            13 -> {
                // Same steps as type 12, with ProtocolActivity as the target.
                val statusBarHeight = insets.a.f(527)
                val statusBarHeight2 =
                    (target as ProtocolActivity).window.decorView.rootWindowInsets.getInsets(1).top
                view.setPadding(
                    statusBarHeight.a,
                    statusBarHeight2,
                    statusBarHeight.c,
                    statusBarHeight.d
                )
                return WindowInsetsCompat.CONSUMED
            }

            17 -> {
                val decorView = target as View
                // Type 17 only asks the target view to lay out again and passes the insets through
                // untouched.
                decorView.requestLayout()
                insets
            }
            else -> {
                val monitor = target as w1.d_2
                val impl = insets.a
                // Two combined values are built, one from f and one from g with the same arguments
                // 519 and 64, and are compared with the values cached on the monitor as c and d.
                val currentInsets = n1.b_2.b(impl.f(519), impl.f(64))
                val currentInsetsIgnoringVisibility = n1.b_2.b(impl.g(519), impl.g(64))
                // Callbacks run only when either value differs from its cached one by equals, so
                // repeated identical insets cause no work.
                if (currentInsets != monitor.c || currentInsetsIgnoringVisibility != monitor.d) {
                    monitor.c = currentInsets
                    monitor.d = currentInsetsIgnoringVisibility
                    val callbacks = monitor.b
                    // 倒序通知回调
                    for (i in callbacks.size - 1 downTo 0) {
                        val states = (callbacks[i] as w1.a_2).a
                        val lastIndex = states.size - 1
                        // A callback whose a list is empty is skipped; otherwise only its last
                        // element is passed to z.
                        if (lastIndex >= 0) {
                            a1.i_2.z(states[lastIndex])
                        }
                    }
                }
                insets
            }
        }
    }

    override fun refreshNavigation() {
        val activity = target as HomePage
        val binding = activity.binding
        // Returns quietly when either the binding or the navigation view is null.
        if (binding != null) {
            val navigationView = binding.tabLayoutForMax as WalkieTalkieNavigationView?
            if (navigationView != null) {
                activity.updateDividerLine(navigationView)
            }
        }
    }

    override fun b(view: View): Boolean {
        // Ignores the view argument and returns the drag handle's own b() result.
        return (target as BottomSheetDragHandleView).b()
    }

    override fun paint(canvas: RecordingCanvas) {
        val glEffectNode = target as BlurNode
        // The canvas is scaled by the inverse of the node's scale before drawing, e.g. scale 2
        // gives factor 0.5, halving everything the child nodes draw.
        val compositing = 1.0f / glEffectNode.scale
        canvas.scale(compositing, compositing)
        for (drawNode in glEffectNode.nodes) {
            // Each node's render is bracketed by its own trace section named after it; begin and
            // end must stay paired around render.
            EffectLog.beginTrace(drawNode.getName())
            drawNode.render(canvas)
            EffectLog.endTrace()
        }
    }

    override fun apply(canvas: Canvas) {
        val expandedImageFullFlowOuterGrowEffect =
            target as ExpandedImageFullFlowOuterGrowEffect
        // Both fields are written before getRoundRectPath is called, and that call is also given
        // radius 0.
        expandedImageFullFlowOuterGrowEffect.cornerRadius = 0.0f
        expandedImageFullFlowOuterGrowEffect.boundsDirty = true
        // clipOutPath excludes the path's area, so later drawing on this canvas lands only outside
        // it.
        canvas.clipOutPath(
            expandedImageFullFlowOuterGrowEffect.getRoundRectPath(
                expandedImageFullFlowOuterGrowEffect.clipPath,
                0.0f
            )
        )
    }

    override fun k(configuration: com.google.android.material.internal.a_2): v2.b_2 {
        val context = target as Context
        val callback = configuration.e as androidx.recyclerview.widget.e_2
        val name = configuration.d as String?
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        } else {
            // Context, name and callback come straight from the configuration; the two true flags
            // are passed as given.
            return androidx.sqlite.db.framework.f_2(context, name, callback, true, true)
        }
    }

    override fun onSizeChanged(w: Int, h: Int) {
        val shaderSurfaceLightEffect = target as ArcScanLightEffect
        // This log line is written on every size change, even when no surface is set.
        EffectLog.logDebug("ArcScanSurfaceLightEffect", "[setOnSizeChangedListener] w:$w, h:$h")
        val arcSurface = shaderSurfaceLightEffect.arcSurface
        // With no arcSurface nothing else happens; with a surface but no arcShader only the
        // surface geometry is updated.
        if (arcSurface != null) {
            val w2 = w.toFloat()
            val h2 = h.toFloat()
            arcSurface.width = w2
            arcSurface.height = h2
            // Both corner radii take the same value, so the surface corners are circular.
            arcSurface.rx = shaderSurfaceLightEffect.cornerRadius
            arcSurface.ry = shaderSurfaceLightEffect.cornerRadius
            val arcShader = shaderSurfaceLightEffect.arcShader
            if (arcShader != null) {
                // The shader resolution uses the same float width and height as the surface, e.g.
                // 1080 by 2400 becomes 1080.0, 2400.0.
                arcShader.setFloatUniform("iResolution", w2, h2)
                arcShader.setFloatUniform(
                    "color",
                    shaderSurfaceLightEffect.arcColor
                )
                arcShader.setFloatUniform(
                    "outerRadius",
                    shaderSurfaceLightEffect.scanWidth
                )
                arcShader.setFloatUniform(
                    "insideRadius",
                    shaderSurfaceLightEffect.arcAlpha
                )
                arcShader.setFloatUniform(
                    "displacementSpeed",
                    shaderSurfaceLightEffect.hdrMax
                )
            }
        }
    }

    override fun onUpdate(elapsed: Float) {
        val globalLightCanvasEffect = target as GlobalLightCanvasEffect
        // The time uniform is elapsed scaled by 6.0E6, e.g. 0.5 becomes 3,000,000.
        globalLightCanvasEffect.shader.setFloatUniform("time", elapsed * 6.0E6f)
        val breathingRate = globalLightCanvasEffect.breathingRate
        val scaled = globalLightCanvasEffect.initialScale * 0.0f
        // delta is the time since the previous call because phase is set to elapsed at the end;
        // the first call measures from phase's starting value.
        val delta = elapsed - globalLightCanvasEffect.phase
        globalLightCanvasEffect.breathingRate =
            4.0f * scaled * delta * 6.0E6f / 1000.0f / 5.0f + breathingRate
        globalLightCanvasEffect.speed =
            scaled * 3.0f * delta * 6.0E6f / 1000.0f / 5.0f + globalLightCanvasEffect.speed
        // Must stay last so that the next call's delta is measured from this one.
        globalLightCanvasEffect.phase = elapsed
    }

    override fun onVerifyComplete() {
        // Forwards to a static handler on VOfflineManager, with the target as its argument.
        VOfflineManager.handleVerifyComplete(target as VOfflineManager)
    }

}
