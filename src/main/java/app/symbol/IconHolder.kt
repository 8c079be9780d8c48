/*
 * Adapts one class to many unrelated callback interfaces: each method either switches on kind or
 * casts target to the type it needs, so it only works on an instance built with a matching target
 * and otherwise throws ClassCastException. The kind-0 singleton from getInstance holds a HashMap
 * of UserDeviceState entries that the kind-only constructor fills. createSymbolDrawable scans
 * those entries by resource id, and getSymbolDrawable falls back to a plain resource drawable when
 * no symbol drawable results. Bluetooth methods resolve BluetoothSdkManager from an
 * AnimationHolder target and share BluetoothSdkManager.LOCK for BLE work. Other groups delegate to
 * an animation spec, walk a pointer-node vector, keep an integer list as a max-heap, or serve as a
 * descriptor visitor and a builder that returns itself.
 */
package app.symbol

import app.route.DensityUtils

import androidx.core.content.ContextCompat

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.view.VToolbarFrameLayoutMergVCheckBox
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.preference.TwoStatePreference
import androidx.profileinstaller.ProfileInstallReceiver

import blur.BlurResultListener
import app.util2.ReflectUtils
import bluetoothsdk.BleFeature
import bluetoothsdk.RxRequestScanner
import app.dialog.Dismissible
import callback.Startable
import checkable.CheckedChangeListener
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.JsonIOException
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.utils.SymbolConfigUtils
import com.torviria.core.utils.VLogUtils
import com.torviria.vbaseres.token.ColorType
import com.torviria.vbaseres.token.SymbolType
import com.torviria.widget.navigation.VBottomNavigationView
import com.torviria.widget.toolbar.R.drawable
import com.torviria.widget.toolbar.VToolbarCheckBox
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect
import com.vivo.walkietalkie.biz_common.R.plurals
import com.vivo.walkietalkie.biz_common.R.string
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothCountdownTimer
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothTask
import com.vivo.walkietalkie.biz_common.container.AnimationHolder
import com.vivo.walkietalkie.biz_common.container.BluetoothConnector
import com.vivo.walkietalkie.biz_common.data.EditTextWatcher
import com.vivo.walkietalkie.biz_common.ui.GuideView
import com.vivo.walkietalkie.biz_find.activity.ClearSelectionDialogListener
import com.vivo.walkietalkie.biz_find.activity.DialogDismissListener
import com.vivo.walkietalkie.biz_find.activity.DialogShowListener
import com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity
import com.vivo.walkietalkie.biz_find.activity.ReportDialogClickListener
import app.dispatch2.TypedDelegate
import dialog.DialogBuilder
import app.sps.DisplayUtils
import lighteffect.CanvasTraceCallback
import lighteffect.EffectConfig
import menu.MenuAction
import menu.OnDeleteClickListener
import rom.RomUtils
import start.StartTarget
import app.pritadex.IconBuilder
import symbolcore.VCoreFutureHelper
import symboltools.VCoreToolsFutureHelper
import utils.ViewCompatUtils

import java.lang.reflect.Proxy
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

import vivo.util.VLog

/**
 * Shared callback holder; [kind] selects which role an instance plays and [target] is the object it works on.
 */
@Suppress("UNCHECKED_CAST")
class IconHolder : l.t_2, l.i_2, androidx.compose.animation.core.f0_2<androidx.compose.animation.core.l_2>,
    CheckedChangeListener, CanvasTraceCallback, OnApplyWindowInsetsListener, j5.a_2<Any?, Any?>,
    com.google.gson.internal.i_2<Any>, BluetoothConnector, androidx.core.widget.h, OnDeleteClickListener,
    BlurResultListener, h6.b_2, Dismissible, Startable,
    kotlin.reflect.jvm.internal.impl.descriptors.m<Any?, Any?>,
    kotlin.reflect.jvm.internal.impl.serialization.deserialization.h, CheckBoxListener,
    kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2>, r2.c_2 {

    /**
     * Set once by a constructor and never changed. setBlurEnable branches on it directly: 18 takes
     * the navigation-view path and any other value takes the blur-layout path. The kind-only
     * constructor picks target's type from it: 4 and 5 get fresh containers, and anything else,
     * including 0 from getInstance, gets the icon table.
     */
    val kind: Int

    /**
     * The object every method works on. Each method casts it to its own expected type, so a method
     * called on an instance whose target has a different type fails at that cast instead of
     * running.
     */
    val target: Any?

    constructor(kind: Int, target: Any?) {
        // Stores both values as given, with no check that target suits kind. Passing a mismatched
        // pair only fails later, when a method casts target.
        this.kind = kind
        this.target = target
    }

    /**
     * Builds the target from kind alone. Kind 4 gets an empty ArrayList, as used by H0, J0 and y0.
     * Kind 5 gets a vector over a 16-slot array of nulls. Every other kind gets the icon table.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                target = ArrayList<Any?>()
            }

            // This is the vector that clearPointerNodes, removeDetachedPointers and
            // dispatchPointerEvent cast target back to.
            5 -> {
                target = androidx.compose.runtime.collection.d_2(
                    arrayOfNulls<androidx.compose.ui.input.pointer.e_2>(
                        16,
                    )
                )
            }

            else -> {
                // target must be a HashMap before the registrations below, because
                // setDrawableSymbol and setSpanSymbol cast target to HashMap when they store each
                // entry.
                target = HashMap<Any?, Any?>()
                val symbolColor = ColorType.ICON_G2
                val shapeMode = SymbolType.VTOOLBAR_ICON_SLIDE
                // Each call below adds one entry that pairs a symbol id (first argument) with a
                // drawable resource (second argument). The method chosen decides whether the entry
                // is stored with isSpan false or true, and createSymbolDrawable later copies that
                // flag into the builder.
                setDrawableSymbol(
                    1060928,
                    drawable.torviria_vtoolbar_icon_edit_rom13_5,
                )
                setSpanSymbol(
                    1073247,
                    drawable.torviria_toolbar_icon_back_rom13_5,
                )
                setSpanSymbol(
                    1060930,
                    drawable.torviria_vtoolbar_icon_add_rom13_5,
                )
                setSpanSymbol(
                    1060957,
                    drawable.torviria_vtoolbar_icon_save_rom13_5,
                )
                setDrawableSymbol(
                    1060954,
                    drawable.torviria_vtoolbar_icon_menu_rom13_5,
                )
                setDrawableSymbol(
                    1060934,
                    drawable.torviria_vtoolbar_icon_share_rom13_5,
                )
                setSpanSymbol(
                    1060881,
                    drawable.torviria_vtoolbar_icon_more_rom13_5,
                )
                setDrawableSymbol(
                    1060941,
                    drawable.torviria_vtoolbar_icon_timer_rom13_5,
                )
                setSpanSymbol(
                    1060948,
                    drawable.torviria_vtoolbar_icon_unlock_rom13_5,
                )
                setSpanSymbol(
                    1061430,
                    drawable.torviria_vtoolbar_icon_contact_rom13_5,
                )
                setDrawableSymbol(
                    1060952,
                    drawable.torviria_vtoolbar_icon_list_rom13_5,
                )
                setSpanSymbol(
                    1060953,
                    drawable.torviria_vtoolbar_icon_sort_rom13_5,
                )
                setSpanSymbol(
                    1060939,
                    drawable.torviria_vtoolbar_icon_scan_rom13_5,
                )
                setSpanSymbol(
                    1060956,
                    drawable.torviria_vtoolbar_icon_delete_rom13_5,
                )
                setSpanSymbol(
                    1060931,
                    drawable.torviria_vtoolbar_icon_previous_rom13_5,
                )
                setSpanSymbol(
                    1060932,
                    drawable.torviria_vtoolbar_icon_next_rom13_5,
                )
                setSpanSymbol(
                    1060927,
                    drawable.torviria_vtoolbar_icon_settings_rom13_5,
                )
                setSpanSymbol(
                    1060951,
                    drawable.torviria_vtoolbar_icon_video_rom13_5,
                )
                setDrawableSymbol(
                    1060873,
                    drawable.torviria_vtoolbar_icon_search_rom13_5,
                )
                setDrawableSymbol(
                    1060960,
                    drawable.torviria_vtoolbar_icon_complete_rom13_5,
                )
                setDrawableSymbol(
                    1060946,
                    drawable.torviria_vtoolbar_icon_message_rom13_5,
                )
                setSpanSymbol(
                    1060935,
                    drawable.torviria_vtoolbar_icon_option_rom13_5,
                )
                setDrawableSymbol(
                    1060929,
                    drawable.torviria_vtoolbar_icon_choose_rom13_5,
                )
                setDrawableSymbol(
                    1060949,
                    drawable.torviria_vtoolbar_icon_email_rom13_5,
                )
                setSpanSymbol(
                    1060942,
                    drawable.torviria_vtoolbar_icon_voice_rom13_5,
                )
                setSpanSymbol(
                    1060961,
                    drawable.torviria_vtoolbar_icon_adjust_font_rom13_5,
                )
                setSpanSymbol(
                    1061117,
                    drawable.torviria_vtoolbar_icon_camera_rom13_5,
                )
                setSpanSymbol(
                    1060958,
                    drawable.torviria_vtoolbar_icon_convert_doc_rom13_5,
                )
                setSpanSymbol(
                    1060969,
                    drawable.torviria_vtoolbar_icon_delivery_rom13_5,
                )
                setSpanSymbol(
                    1060968,
                    drawable.torviria_vtoolbar_icon_details_rom13_5,
                )
                setSpanSymbol(
                    1060974,
                    drawable.torviria_vtoolbar_icon_export_rom13_5,
                )
                setSpanSymbol(
                    1060964,
                    drawable.torviria_vtoolbar_icon_filter_rom13_5,
                )
                setSpanSymbol(
                    1060933,
                    drawable.torviria_vtoolbar_icon_fun_description_rom13_5,
                )
                setSpanSymbol(
                    1060955,
                    drawable.torviria_vtoolbar_icon_game_data_rom13_5,
                )
                setDrawableSymbol(
                    1060972,
                    drawable.torviria_vtoolbar_icon_help_rom13_5,
                )
                setDrawableSymbol(
                    1060973,
                    drawable.torviria_vtoolbar_icon_history_rom13_5,
                )
                setSpanSymbol(
                    1060970,
                    drawable.torviria_vtoolbar_icon_home_rom13_5,
                )
                setSpanSymbol(
                    1060962,
                    drawable.torviria_vtoolbar_icon_label_rom13_5,
                )
                setSpanSymbol(
                    1060967,
                    drawable.torviria_vtoolbar_icon_like_rom13_5,
                )
                setDrawableSymbol(
                    1060944,
                    drawable.torviria_vtoolbar_icon_listen_off_rom13_5,
                )
                setDrawableSymbol(
                    1060943,
                    drawable.torviria_vtoolbar_icon_listen_on_rom13_5,
                )
                setSpanSymbol(
                    1060963,
                    drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5,
                )
                setSpanSymbol(
                    1061236,
                    drawable.torviria_vtoolbar_icon_palace_grid_rom13_5,
                )
                setSpanSymbol(
                    1060950,
                    drawable.torviria_vtoolbar_icon_picture_rom13_5,
                )
                setSpanSymbol(
                    1061510,
                    drawable.torviria_vtoolbar_icon_projection_screen_rom13_5,
                )
                setSpanSymbol(
                    1060940,
                    drawable.torviria_vtoolbar_icon_scan_card_rom13_5,
                )
                setSpanSymbol(
                    1060965,
                    drawable.torviria_vtoolbar_icon_schedule_rom13_5,
                )
                setSpanSymbol(
                    1060947,
                    drawable.torviria_vtoolbar_icon_shop_cart_rom13_5,
                )
                setSpanSymbol(
                    1060945,
                    drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5,
                )
                setSpanSymbol(
                    1060975,
                    drawable.torviria_vtoolbar_icon_ring_bell_rom13_5,
                )
                setDrawableSymbol(
                    1060978,
                    drawable.torviria_vtoolbar_icon_close_x_rom13_5,
                )
                setSpanSymbol(
                    1062602,
                    com.torviria.widget.toolbar.R.drawable.torviria_toolbar_icon_store_rom16_0,
                )
            }
        }
    }

    /**
     * Used for the descriptor-visitor role: U and Y cast target back to this container when they
     * create their results.
     */
    constructor(container: kotlin.reflect.jvm.internal.u_2) : this(
        24,
        container,
    )

    /**
     * The watcher is built around the given EditText and kept as target.
     */
    constructor(text: EditText) {
        kind = 23
        target = EditTextWatcher(text)
    }

    /**
     * Builds the spring-animation role. The spec from g4 is wrapped in p3.l_2, and b0, f0, i0 and
     * x forward every call to that wrapper.
     */
    constructor(
        dampingRatio: Float,
        stiffness: Float,
        threshold: androidx.compose.animation.core.l_2?,
    ) {
        kind = 3
        // Two different g4 factories are used depending on whether a threshold was passed. A null
        // threshold uses the two-argument form.
        val spec: androidx.compose.animation.core.m = if (threshold != null) {
            g4.b_2(dampingRatio, stiffness, threshold)
        } else {
            g4.c_2(dampingRatio, stiffness)
        }
        target = p3.l_2(spec)
    }

    companion object {
        /**
         * Volatile so that a thread reading instance outside the lock in getInstance sees a fully
         * assigned reference.
         */
        @Volatile
        @JvmField
        var instance: IconHolder? = null

        @JvmStatic
        fun isPritaDexDrawable(o: Any?): Boolean {
            // Matches on the runtime class name containing the marker text, so null and any class
            // whose name lacks the text return false. setSymbolDrawable and getSymbolDrawable rely
            // on this check.
            return o != null && o.javaClass.name.contains("PritaDexDrawable")
        }

        @JvmStatic
        fun setAutoDisableLeAudio(i: Int): Boolean {
            // The parameter string is formed directly from i. For example, i = 1 gives
            // "autoDisableLeAudio=1", which is passed as the single String argument of
            // setParameters.
            val s1 = "autoDisableLeAudio=$i"
            var setSuccess =
                false
            val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
            // A thrown exception, a null result or a non-Boolean result all end in the catch,
            // because the cast to Boolean also throws there. Every failure therefore gives false
            // rather than propagating.
            setSuccess = try {
                ReflectUtils.invoke(
                    defaultAdapter, s1, "setParameters",
                    String::class.java,
                ) as Boolean
            } catch (e: Exception) {
                VLog.e("walkietalkiesdk_VivoBluetoothAdapterWrapper", "setParameters() err=" + e.message)
                false
            }
            VLog.d(
                "walkietalkiesdk_VivoBluetoothAdapterWrapper",
                "setParameters: setSuccess = $setSuccess",
            )
            VLog.d(
                "walkietalkiesdk_VivoBluetoothAdapterWrapper",
                "setParametersWrapper ret=$setSuccess",
            )
            return setSuccess
        }

        /**
         * Double-checked locking: the first null test avoids the lock once the instance exists,
         * and the second test inside the lock stops two racing first callers from each creating a
         * registry.
         */
        @JvmStatic
        fun getInstance(): IconHolder {
            if (instance == null) {
                synchronized(IconHolder::class.java) {
                    if (instance == null) {
                        // Kind 0 falls into the else branch of the kind-only constructor, so the
                        // singleton is the HashMap of registered toolbar icons.
                        instance = IconHolder(0)
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun getSymbolDrawable(context: Context?, i: Int): Drawable? {
            // Invalid resource ids return null before any drawable work is done.
            if (!ViewCompatUtils.isValidResId(i)) {
                return null
            }
            getInstance()
            val drawable = createSymbolDrawable(context, i)
            // A symbol drawable is returned only if it is the marker type. A null or other result
            // falls back to loading resource i directly, so a registered id still gets its plain
            // drawable when symbols are off.
            return if (isPritaDexDrawable(drawable)) drawable
            else ViewCompatUtils.getDrawable(
                context,
                i,
            )
        }

        @JvmStatic
        fun createSymbolDrawable(context: Context?, r1: Int): Drawable? {
            // A drawable is built only when all of these hold: a context is given, the id is
            // non-negative, the symbol font is available, symbols are not disabled in config, and
            // the symbol version exceeds 1. Failing any one returns null.
            if (context != null && r1 >= 0 && VCoreToolsFutureHelper.isSymbolFontAviable(context) &&
                !SymbolConfigUtils.isDisabled(context) && VCoreFutureHelper.getSymbolVersion() > 1
            ) {
                // Linear scan over the registry values. The first entry whose resId equals r1
                // wins, and a resource that was never registered leaves u null, so the method
                // returns null.
                val it = (getInstance().target as HashMap<Any?, Any?>).values.iterator()
                var u: UserDeviceState? = null
                while (it.hasNext()) {
                    val next = it.next() as UserDeviceState
                    if (r1 == next.resId) {
                        u = next
                        break
                    }
                }
                if (u != null) {
                    val builder = IconBuilder()
                    builder.isSpan = u.isSpan
                    builder.symbolId = u.symbolId
                    builder.colorType = u.colorType
                    builder.enabled = true
                    // Stroke weight depends on the ROM style: 3 for the new style, 4 otherwise.
                    builder.weight = if (RomUtils.isNewStyle()) {
                        3
                    } else {
                        4
                    }
                    builder.resId = r1
                    val isTablet = ViewCompatUtils.isDeviceType("tablet")
                    val symbolType = u.symbolType
                    // Tablets with the symbol font pass the raw symbol id with a fixed 18 dp size.
                    // Every other device passes the SymbolType object and leaves size unset here.
                    if (isTablet && VCoreToolsFutureHelper.isSymbolFontAviable(context)) {
                        builder.symbolValue = symbolType.getId()
                        builder.size = DensityUtils.dp2px(context, 18.0f)
                    } else {
                        builder.symbolType = symbolType
                    }
                    val o = VCoreFutureHelper.getManager().createSymbol(
                        context,
                        builder,
                        false,
                        true,
                    )
                    // Whatever createSymbol returns is discarded unless it is a Drawable, in which
                    // case null is returned.
                    if (o is Drawable) {
                        return o
                    }
                }
                return null
            }
            return null
        }

        @JvmStatic
        fun setSymbolDrawable(drawable: Drawable?) {
            // Returns without doing anything for null and for non-marker drawables. This is also
            // what lets drawable!! below pass its null check.
            if (!isPritaDexDrawable(drawable)) {
                return
            }
            VCoreFutureHelper.getManager()
            val symbolId = SymbolType.VTOOLBAR_ICON_SLIDE.getId()
            // Every marker drawable passed in is switched to the VTOOLBAR_ICON_SLIDE symbol id. It
            // is then invalidated so it redraws with that symbol.
            VCoreFutureHelper.updateSymbolType(
                symbolId,
                drawable,
            )
            drawable!!.invalidateSelf()
        }
    }

    /**
     * Registers a non-span entry with colour ICON_G2 and type VTOOLBAR_ICON_SLIDE, mapping symbol
     * id a2 to resource c. The entry is its own map key, and in this file lookups only scan values
     * for resId, so the key is never used to find entries.
     */
    fun setDrawableSymbol(a2: Int, c: Int) {
        val symbolColor = ColorType.ICON_G2
        val shapeMode = SymbolType.VTOOLBAR_ICON_SLIDE
        // The lock is this holder, which is the same lock setSpanSymbol uses. Concurrent
        // registrations therefore do not interleave their writes to the HashMap.
        synchronized(this) {
            val u = UserDeviceState()
            u.colorType = symbolColor
            u.isSpan = false
            u.symbolId = a2
            u.colorType = symbolColor
            u.resId = c
            u.symbolType = shapeMode
            (target as HashMap<Any?, Any?>)[u] = u
        }
    }

    /**
     * Same as setDrawableSymbol, except that isSpan is true, which createSymbolDrawable copies
     * into the IconBuilder.
     */
    fun setSpanSymbol(a2: Int, c: Int) {
        val symbolColor = ColorType.ICON_G2
        val shapeMode = SymbolType.VTOOLBAR_ICON_SLIDE
        synchronized(this) {
            val u = UserDeviceState()
            u.colorType = symbolColor
            u.symbolId = a2
            u.colorType = symbolColor
            u.resId = c
            u.symbolType = shapeMode
            u.isSpan = true
            (target as HashMap<Any?, Any?>)[u] = u
        }
    }

    override fun setBlurEnable(x1: Boolean) {
        when (kind) {
            // With blur off, the view's own background resource is put back. With blur on, the
            // background is set to transparent.
            18 -> {
                androidx.preference.CommonCalls.logTagged("setBlurEnable isBlurSuccess=", "VBottomNavigationView", x1)
                val view = target as VBottomNavigationView
                view.isBlurEnabled = x1
                if (!x1) {
                    view.setBackground(
                        ViewCompatUtils.getDrawable(
                            view.appContext,
                            view.backgroundResId,
                        ),
                    )
                } else {
                    view.setBackground(
                        ViewCompatUtils.getDrawable(
                            view.appContext,
                            android.R.color.transparent,
                        ),
                    )
                }
            }

            else -> {
                val isDebug = VLogUtils.isDebug
                val layout = target as VBlurLinearLayout
                // The debug log carries the result and the layout's current blurAlpha.
                // applyBlurResult runs whether or not debug logging is on.
                if (isDebug) {
                    androidx.preference.CommonCalls.logConcatenated(
                        androidx.preference.CommonCalls.builderAroundValueLast("blurBackground-result:", ",blurAlpha:", x1),
                        layout.blurAlpha,
                        "VBlurLinearLayout",
                    )
                }
                VBlurLinearLayout.applyBlurResult(layout, x1)
            }
        }
    }

    /**
     * Forwards a menu-open notification with feature id 108 to the window callback when one
     * exists. It returns true even when the callback is null.
     */
    override fun s(k: l.k_2?): Boolean {
        val callback = (target as androidx.appcompat.app.d0_2).j.getCallback()
        callback?.onMenuOpened(108, k)
        return true
    }

    override fun P(
        k: l.k_2?,
        item: MenuItem?,
    ): Boolean {
        // The cast is the only effect, so a non-Toolbar target throws. Otherwise the item is never
        // reported as handled.
        target as Toolbar
        return false
    }

    override fun onApplyWindowInsets(
        view: View,
        f1: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val layout = target as CollapsingToolbarLayout

        var windowInsetsCompat: WindowInsetsCompat? = f1
        // Insets are recorded only when the layout fits system windows. Otherwise null is
        // recorded, so a change in fitsSystemWindows alone can trigger a relayout.
        if (!layout.getFitsSystemWindows()) {
            windowInsetsCompat = null
        }
        // requestLayout runs only when the stored insets actually change. Receiving the same
        // insets twice causes no extra layout pass.
        if (!Objects.equals(layout.A, windowInsetsCompat)) {
            layout.A = windowInsetsCompat
            layout.requestLayout()
        }
        return f1.a.c()
    }

    /**
     * Only checks that target is a StartTarget; nothing else happens.
     */
    override fun onStart() {
        target as StartTarget
    }

    override fun b() {
        target as p3.l_2
    }

    /**
     * The spring role's four interface methods, b0, f0, i0 and x, pass their arguments unchanged
     * to the wrapper built in the spring constructor.
     */
    override fun b0(
        start: androidx.compose.animation.core.l_2,
        end: androidx.compose.animation.core.l_2,
        velocity: androidx.compose.animation.core.l_2,
    ): Long {
        return (target as p3.l_2).b0(start, end, velocity)
    }

    override fun f0(
        start: androidx.compose.animation.core.l_2,
        end: androidx.compose.animation.core.l_2,
        velocity: androidx.compose.animation.core.l_2,
    ): androidx.compose.animation.core.l_2 {
        return (target as p3.l_2).f0(start, end, velocity)
    }

    override fun i0(
        playTime: Long,
        start: androidx.compose.animation.core.l_2,
        end: androidx.compose.animation.core.l_2,
        velocity: androidx.compose.animation.core.l_2,
    ): androidx.compose.animation.core.l_2 {
        return (target as p3.l_2).i0(playTime, start, end, velocity)
    }

    override fun x(
        playTime: Long,
        start: androidx.compose.animation.core.l_2,
        end: androidx.compose.animation.core.l_2,
        velocity: androidx.compose.animation.core.l_2,
    ): androidx.compose.animation.core.l_2 {
        return (target as p3.l_2).x(playTime, start, end, velocity)
    }

    /**
     * A check change is passed on only when the frame's listener h and field c are both set and
     * a_4 equals 1. Any other state drops the event.
     */
    override fun onToolbarCheckChanged(
        box: VToolbarCheckBox?,
        i: Int,
    ) {
        val view = target as VToolbarFrameLayoutMergVCheckBox
        val listener = view.h
        if (listener != null && view.c != null) {
            if (view.a_4 != 1) {
                return
            }
            listener.onToolbarCheckChanged(box, i)
        }
    }

    /**
     * Does nothing when nothing is selected or a delete dialog is already showing. Setting
     * isDeleteDialogShowing before the dialog is built blocks a second request from opening a
     * duplicate.
     */
    override fun showDeleteDialog(action: MenuAction?) {
        val activity = target as HelpMessageListActivity
        if (activity.selectedList.isEmpty() || activity.isDeleteDialogShowing) {
            return
        }

        // "Delete all" means every loaded item is selected. For example, 10 selected out of 10
        // uses the del_all title, while 3 out of 10 uses the plural title with quantity 3 filled
        // in.
        val isDeleteAll = activity.messageAdapter.dataList.size == activity.selectedList.size

        val title: String = if (isDeleteAll) {
            activity.getString(string.help_message_del_all)
        } else {
            activity.getResources().getQuantityString(
                plurals.help_message_delete_title,
                activity.selectedList.size, activity.selectedList.size,
            )
        }

        activity.isDeleteDialogShowing = true

        val builder = DialogBuilder(activity, -3)
        builder.setTitle(title)
        builder.setMessage(activity.getString(string.help_message_delete_desc))

        // The positive, negative, dismiss and show listeners each receive this holder, and the
        // positive one also receives isDeleteAll, so the action knows which title case was shown.
        builder.setPositiveButton(
            activity.getString(string.delete),
            ClearSelectionDialogListener(this, isDeleteAll),
        )

        builder.setNegativeButton(
            activity.getString(string.cancel),
            ReportDialogClickListener(this),
        )

        builder.setOnDismissListener(DialogDismissListener(this))
        // Not cancelable, so the dialog closes only through its buttons or the code.
        builder.setCancelable(false)
        // The dialog is stored on the activity before the show listener, initWindow and the
        // delegate are attached, and it is shown only after all of them are in place.
        activity.deleteDialog = builder.create()

        activity.deleteDialog.setOnShowListener(DialogShowListener(this))

        activity.deleteDialog.initWindow()

        val dialog = activity.deleteDialog
        dialog.listener = TypedDelegate(16, this)

        dialog.show()
    }

    override fun dismiss() {
        // target may be null here. The safe call makes dismiss a no-op in that case instead of
        // failing.
        val dismissible = target as Dismissible?
        dismissible?.dismiss()
    }

    fun isRecentlyRefreshed(): Boolean {
        val sdkManager = BluetoothSdkManager.getInstance((target as AnimationHolder).context)
        // Recent means within 5000 ms of the manager's last refresh. For example, a refresh 3000
        // ms ago gives true and one 6000 ms ago gives false.
        return System.currentTimeMillis() - sdkManager.lastRefreshTime < 5000L
    }

    override fun getTimestamp(s1: String?): Long? {
        val record = BluetoothSdkManager.getInstance((target as AnimationHolder).context).timestampRecord
        // A stored value is returned only for the device id that recorded it. A missing record or
        // a different id gives null.
        if (record != null && TextUtils.equals(record.deviceId, s1)) {
            return record.value as Long?
        }
        return null
    }

    override fun getDuration(): Long {
        // The manager lookup result is discarded, and the duration is a fixed 30000 ms.
        BluetoothSdkManager.getInstance((target as AnimationHolder).context)
        return 30000L

    }

    /**
     * The result is true only when the feature is available, a BLE manager exists, and
     * setAccelerateMode(2) returns code 0. An unavailable feature, a missing manager or a thrown
     * exception all give false.
     */
    override fun isConnected(): Boolean {
        val sdkManager = BluetoothSdkManager.getInstance((target as AnimationHolder).context)
        var isConnected = false
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.w(
                "BluetoothSdkManager",
                "[setNeedScanningOrBroadcastingAccelerate] feature is not on available, return",
            )
        } else if (sdkManager.bleManager != null) {
            // Holds the same lock that selectDevice takes around its connect sequence, so the two
            // never run their BLE calls at the same time.
            synchronized(BluetoothSdkManager.LOCK) {
                try {
                    val code =
                        sdkManager.bleManager.setAccelerateMode(2)
                    LogUtils.i(
                        "BluetoothSdkManager",
                        "setNeedScanningOrBroadcastingAccelerate:true, errCode=$code",
                    )
                    isConnected = code == 0
                } catch (e: Exception) {
                    LogUtils.e("BluetoothSdkManager", "setNeedScanningOrBroadcastingAccelerate error", e)
                }

            }
        }
        return isConnected
    }

    override fun setEnabled(enabled: Boolean) {
        val sdkManager = BluetoothSdkManager.getInstance((target as AnimationHolder).context)
        // The toggle runs on the manager's executor, so this call returns before the BluetoothTask
        // has run.
        sdkManager.getExecutor().execute(
            BluetoothTask(
                sdkManager,
                false,
                enabled,
                0,
            ),
        )
    }

    override fun getCurrentDevice(): BluetoothDeviceInfo {
        return BluetoothSdkManager.getInstance((target as AnimationHolder).context)
            .myDeviceInfo
    }

    override fun updateDevice(deviceId: String, z: Boolean) {
        BluetoothSdkManager.getInstance((target as AnimationHolder).context)
            .updateDevice(deviceId, z)
    }

    override fun findDevice(deviceId: String): BluetoothDeviceInfo {
        return BluetoothSdkManager.getInstance((target as AnimationHolder).context)
            .getDeviceInfo(deviceId)
    }

    /**
     * Connects only to devices already present in deviceMap. An unknown id is only logged, and a
     * missing feature or BLE manager returns before the lookup.
     */
    override fun selectDevice(deviceId: String) {
        val sdkManager = BluetoothSdkManager.getInstance((target as AnimationHolder).context)
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.w("BluetoothSdkManager_BLE_CONN", "[connectBleDevice]  feature is not on available, return")
        } else if (sdkManager.bleManager != null) {
            synchronized(BluetoothSdkManager.LOCK) {
                try {
                    val existingDevice = sdkManager.deviceMap[deviceId]
                    if (existingDevice != null) {
                        LogUtils.i(
                            "BluetoothSdkManager_BLE_CONN",
                            " connectBleDevice, did:${LogUtils.mask(deviceId)}",
                        )
                        // The state is recorded and the request marked before connecting. The
                        // connect call itself is made only when BleFeature reports support, but
                        // onConnectStarted still runs when it does not.
                        sdkManager.stateRecorder.record(1, deviceId)
                        val manager = sdkManager.bleManager
                        val device = existingDevice.device
                        val name = existingDevice.name
                        RxRequestScanner.getInstance(manager.context).markRequest("startConnectDevice")
                        if (BleFeature.isSupported()) {
                            manager.connector.connect(device, deviceId, name, false, 0)
                        }
                        sdkManager.onConnectStarted()
                    } else {
                        LogUtils.w(
                            "BluetoothSdkManager_BLE_CONN",
                            " connectBleDevice, not found did:${LogUtils.mask(deviceId)}",
                        )
                    }
                } catch (e: Exception) {
                    LogUtils.e("BluetoothSdkManager_BLE_CONN", " connectBleDevice error", e)
                }
            }
        }
    }

    override fun removeDevice(deviceId: String) {
        // The fixed first argument -1 is passed through to removeDevice.
        BluetoothSdkManager.getInstance((target as AnimationHolder).context)
            .removeDevice(-1, deviceId)
    }

    override fun clearAll() {
        BluetoothSdkManager.getInstance((target as AnimationHolder).context)
            .clearAll()
    }

    /**
     * Timers are added to and removed from the manager's own collection, so register and
     * unregister must be called with the same instance.
     */
    override fun registerListener(timer: BluetoothCountdownTimer) {
        BluetoothSdkManager.getInstance((target as AnimationHolder).context)
            .timers
            .add(timer)
    }

    override fun unregisterListener(timer: BluetoothCountdownTimer) {
        BluetoothSdkManager.getInstance((target as AnimationHolder).context)
            .timers
            .remove(timer)
    }

    override fun startScan() {
        val sdkManager = BluetoothSdkManager.getInstance((target as AnimationHolder).context)
        LogUtils.i("BluetoothSdkManager", "disconnectMutexDevices")
        // mutexDevices is cleared and refilled with the currently connected devices, so entries
        // from an earlier run do not carry over.
        val devices = sdkManager.mutexDevices
        devices.clear()
        val context = sdkManager.context
        devices.addAll(ConnectivityUtils.getConnectedDevices(context))
        // The kept device is taken out of the list so that the loop below skips it. It is
        // disconnected separately after the others.
        val keptDevice = ConnectivityUtils.findKeptDevice(devices)
        if (keptDevice != null) {
            devices.remove(keptDevice)
        }
        // Once one disconnect fails, the remaining devices are no longer disconnected.
        var keepGoing = true
        val iterator = devices.iterator()
        while (iterator.hasNext()) {
            val bluetoothDevice = iterator.next() as BluetoothDevice
            if (keepGoing && ConnectivityUtils.disconnect(bluetoothDevice)) {
                keepGoing = true
                continue
            }
            keepGoing = false
        }
        // After the loop the list holds every non-kept device whether or not it disconnected. When
        // a kept device exists, the list is replaced by that single device once it has been
        // disconnected.
        if (keptDevice != null) {
            ConnectivityUtils.disconnect(keptDevice)
            devices.clear()
            devices.add(keptDevice)
        }
        // The global flag is written only when at least one device is listed. For example, no
        // connected devices and no kept device leaves the flag untouched.
        if (!devices.isEmpty()) {
            Settings.Global.putInt(
                context.contentResolver, "wk_bth_disconnected_catch",
                1,
            )
        }
        try {
            // The access point is stopped through the hidden stopSoftAp method obtained by
            // reflection, and only while it is enabled. Any failure is logged and scanning setup
            // continues.
            if (ConnectivityUtils.isWifiApEnabled(context)) {
                val wifiManager = context.getSystemService(WifiManager::class.java)
                val method = WifiManager::class.java.getDeclaredMethod("stopSoftAp")
                method.setAccessible(true)
                LogUtils.i("ConnectivityUtils", "[disableWifiAp]")
                method.invoke(wifiManager) as Boolean
            }
        } catch (e: Exception) {
            kotlin.collections.unsigned.DumpText.logError(e, StringBuilder("[disableWifiAp] error "), "ConnectivityUtils")
        }
        var hasDisabled = false
        // 0 is PackageManager.PERMISSION_GRANTED. Without the connect permission, hasDisabled
        // stays false and the forbid-connect mode is never requested.
        if (ContextCompat.checkSelfPermission(
                context,
                "android.permission.BLUETOOTH_CONNECT",
            ) != 0
        ) {
            LogUtils.d("ConnectivityUtils", "[disableModeForbidConnected] not got permission, return")
        } else {
            ConnectivityUtils.prepareDisableMode(context)
            hasDisabled = ConnectivityUtils.setForbidConnectMode(
                BluetoothAdapter.getDefaultAdapter(),
                1,
            )
        }
        // The manager keeps the outcome, so later code can read whether the mode was turned on.
        sdkManager.hasDisableDoublePhone = hasDisabled
        val isGroupSharing = ConnectivityUtils.isGroupSharing(context)
        // Group sharing is stopped through a content provider call with a fixed bundle. A failure
        // there is logged and does not stop the method.
        if (isGroupSharing) {
            try {
                val uri = Uri.parse("content://com.vivo.easyshare.transfer.provider")
                val bundle = Bundle()
                bundle.putInt("from", 4)
                bundle.putString("click_event", "click_id_stop_shake")
                context.contentResolver.call(uri, "stop", null as String?, bundle)
            } catch (e2: Exception) {
                kotlin.collections.unsigned.DumpText.logError(e2, StringBuilder("stopGroupShare err="), "ConnectivityUtils")
            }
        }
        LogUtils.i(
            "BluetoothSdkManager",
            "disconnectMutexDevices hasDisableDoublePhone  = " + sdkManager.hasDisableDoublePhone +
                " isGroupSharing = " + isGroupSharing,
        )
    }

    override fun H0(): List<Any?> {
        // Returns the target list itself rather than a copy, so callers see and cause later
        // changes to it.
        return target as ArrayList<Any?>
    }

    override fun getCanvasTrace(canvas: Canvas) {
        val e = target as BorderHighLightEffect
        // Nothing is clipped while the highlight is off, so the canvas is left untouched.
        if (!e.isHighLightEnabled) {
            return
        }
        val mode = e.displayMode
        val path = e.borderPath
        // Display mode 2 shifts the canvas by translationOffset before clipping, and the config
        // chooses drawWithClip or a plain clipPath. Every other mode clips to the border path with
        // no shift.
        if (mode == 2) {
            canvas.translate(0.0f, e.translationOffset)
            if ((e.config as EffectConfig).useCustomClip) {
                BorderHighLightEffect.drawWithClip(
                    e, canvas, path,
                )
            } else {
                canvas.clipPath(path)
            }
        } else {
            canvas.clipPath(path)
        }
    }

    override fun a(typeface: Typeface?) {
        val common = target as com.google.android.material.internal.c_2

        // i(false) is called only when o reports true for the typeface.
        if (common.o(typeface)) {
            common.i(false)
        }
    }

    override fun W(v: NestedScrollView, i: Int) {
        val guideView = target as GuideView
        // Each scroll callback passes the new value i to the guide, always with false as the
        // second argument.
        guideView.updateGuide(i, false)
    }

    override fun d(k: l.k_2?, z: Boolean) {
        // The boolean argument z is ignored; only the menu is forwarded to n.
        val callback = target as androidx.appcompat.app.d0_2
        callback.n(k)
    }

    override fun z(k: l.k_2?) {
        val toolbar = target as Toolbar
        val menuHelper = toolbar.a.t
        // Listeners are notified only when the helper is absent or its m() returns false.
        // Iteration covers the CopyOnWriteArrayList as it stood when the loop began.
        if (menuHelper == null || !menuHelper.m()) {
            for (w in toolbar.G.b as CopyOnWriteArrayList<androidx.fragment.app.w0_2>) {
                val helper = w.a
                helper.u(k)
            }
        }
    }

    override fun onPerformClickCheckedChanged(checked: Boolean) {
        val builder = StringBuilder()
        val preference = target as TwoStatePreference
        kotlin.collections.unsigned.DumpText.logTagged(
            "vandroidxpreference_6.0.1.2_VTwoStatePreference",
            builder.append(preference.g0 as Any?).append(" onPerformClickCheckedChanged isChecked=").append(checked)
                .append(",mFrequentRefresh="),
            preference.Q,
        )
        // The new state is stored before anything else, so the delayed message reads the latest
        // value.
        preference.a1 = checked
        if (preference.Q) {
            // Debounce: pending messages are cleared and message 1024 is resent 250 ms later. For
            // example, clicks at 0 ms and 100 ms lead to a single message at about 350 ms,
            // carrying the state from the second click.
            val handler = preference.b1
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(1024, 250L)
        }
    }

    override fun onCheckedChanged(view: View?, z: Boolean) {
        val preference = target as TwoStatePreference
        // When Q is set, this listener does nothing and the delayed-message path in
        // onPerformClickCheckedChanged handles the change instead.
        if (preference.Q) {
            return
        }
        kotlin.collections.unsigned.DumpText.logTagged(
            "vandroidxpreference_6.0.1.2_VTwoStatePreference",
            androidx.preference.CommonCalls.builderAroundValueLast("onCheckedChanged isChecked=", ",isChecked()=", z).append(preference.P0)
                .append(",mTempItemClick="),
            preference.S0,
        )
        preference.M(view, z)
    }

    /**
     * Reads parameter s1 from the target adapter's getParameters method through reflection. Any
     * exception, including a failed cast, gives null. The result is logged whether or not the call
     * succeeded.
     */
    fun getBluetoothParameter(s1: String?): String? {
        var s2: String?
        try {
            s2 = ReflectUtils.invoke(
                target as BluetoothAdapter, s1, "getParameters",
                String::class.java,
            ) as String?
        } catch (e: Exception) {
            VLog.e("walkietalkiesdk_VivoBluetoothAdapterWrapper", "getParameters() err=" + e.message)
            s2 = null
        }
        VLog.d(
            "walkietalkiesdk_VivoBluetoothAdapterWrapper",
            "getParameters param=$s1, ret=$s2",
        )
        return s2
    }

    /**
     * The index advances only when an entry is kept and E0 has run on it. After K0 and
     * vector.o(i), the same index is checked again. The loop bound is re-read from vector.c on
     * every pass.
     */
    fun clearPointerNodes() {
        val vector = target as androidx.compose.runtime.collection.d_2<*>
        var i = 0
        while (i < vector.c) {
            val e = vector.a[i] as androidx.compose.ui.input.pointer.e_2
            if (!e.d.m_2) {
                e.K0()
                vector.o(i)
            } else {
                i++
                e.E0()
            }
        }
    }

    /**
     * Walks from the last index down to 0 and steps down after every check whether or not
     * vector.o(i) was called. Entries still to be checked therefore sit at lower indices than any
     * removal. Parameter o is not read.
     */
    fun removeDetachedPointers(o: androidx.compose.ui.focus.o_2?) {
        val vector = target as androidx.compose.runtime.collection.d_2<*>
        var i = vector.c - 1
        while (i >= 0) {
            val e = vector.a[i] as androidx.compose.ui.input.pointer.e_2
            if (e.e.a == 0) {
                vector.o(i)
            }
            i--
        }
    }

    fun dispatchPointerEvent(
        m1: androidx.collection.m<*>,
        r: androidx.compose.ui.node.r_2,
        o: androidx.compose.ui.focus.o_2,
        z: Boolean,
    ): Boolean {
        // size and the backing array are read once. Every entry from 0 to size - 1 gets s0 called,
        // with no early exit after a true result.
        val vector = target as androidx.compose.runtime.collection.d_2<*>
        val size = vector.c
        var eventProcessed = false
        var eventProcessedThisNode: Boolean
        if (size > 0) {
            val entries = vector.a
            var i = 0
            do {
                eventProcessedThisNode = (entries[i] as androidx.compose.ui.input.pointer.e_2)
                    .s0(m1, r, o, z)
                // The result is the OR over all entries. For example, results false, true, false
                // give true, and an empty vector gives false.
                if (!eventProcessedThisNode && !eventProcessed) {
                    eventProcessed = false
                } else {
                    eventProcessed = true
                }
                ++i
            } while (i < size)
        }
        return eventProcessed
    }

    /**
     * Registers a Consumer proxy, whose calls go to a handler built from clazz and k, as the
     * window layout listener of o for the activity. Both methods are found on o's runtime class by
     * reflection, and the returned object holds the remove method, o and the proxy needed to
     * unregister later.
     */
    fun registerWindowLayoutListener(
        o: Any,
        clazz: ne.c_2,
        activity: Activity,
        k: ge.k_2,
    ): androidx.window.core.d_2 {
        // The array holds the activity and the proxy in that order, matching the (Activity,
        // Consumer) parameter order looked up for addWindowLayoutInfoListener.
        val arguments = arrayOfNulls<Any>(2)
        arguments[0] = activity
        val handler = androidx.window.core.c_2(clazz, k)
        // The proxy interface is the Consumer class loaded through target, which must be a
        // ClassLoader, and getConsumerClass is called again for each later lookup.
        val proxy = Proxy.newProxyInstance(
            target as ClassLoader,
            arrayOf<Class<*>>(getConsumerClass()), handler,
        )
        arguments[1] = proxy
        o.javaClass
            .getMethod(
                "addWindowLayoutInfoListener",
                Activity::class.java,
                getConsumerClass(),
            )
            .invoke(o, *arguments)
        val method = o.javaClass.getMethod(
            "removeWindowLayoutInfoListener",
            getConsumerClass(),
        )
        return androidx.window.core.d_2(method, o, proxy)
    }

    fun getConsumerClass(): Class<*> {
        return (target as ClassLoader).loadClass("java.util.function.Consumer")
    }

    override fun J0(): Boolean {
        val keyframes = target as ArrayList<Any?>
        // True only for a list of exactly one keyframe whose c() is true. An empty list gives
        // false without indexing.
        return keyframes.size == 1 && (keyframes[0] as k4.a_2<*>).c()
    }

    /**
     * Visitor callbacks B, F, j0, n, o, r, u and v produce null, while J, M and V route through U.
     */
    override fun B(t0: kotlin.reflect.jvm.internal.impl.descriptors.impl.t0_2, data: Any?): Any? {
        return null
    }

    override fun F(e0: kotlin.reflect.jvm.internal.impl.descriptors.impl.e0_2, data: Any?): Any? {
        return null
    }

    override fun J(m0: kotlin.reflect.jvm.internal.impl.descriptors.impl.m0_2, data: Any?): Any? {
        return U(m0, data)
    }

    override fun M(k: kotlin.reflect.jvm.internal.impl.descriptors.impl.k_2, data: Any?): Any? {
        return U(k, data)
    }

    /**
     * Every callback that routes here wraps the target container and the given descriptor in v_2.
     * The data argument is ignored.
     */
    override fun U(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.t_2, data: Any?): Any? {
        return kotlin.reflect.jvm.internal.v_2(target as kotlin.reflect.jvm.internal.u_2, descriptor)
    }

    override fun V(l0: kotlin.reflect.jvm.internal.impl.descriptors.impl.l0_2, data: Any?): Any? {
        return U(l0, data)
    }

    override fun Y(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.k0_2, data: Any?): Any? {
        // Number of accessors decides which property implementation is created.
        val i = (if (descriptor.u != null) 1 else 0) + (if (descriptor.v != null) 1 else 0)
        val container = target as kotlin.reflect.jvm.internal.u_2
        if (descriptor.g) {
            if (i == 0) {
                return kotlin.reflect.jvm.internal.x_2(container, descriptor)
            }
            if (i == 1) {
                return kotlin.reflect.jvm.internal.z_2(container, descriptor)
            }
            if (i == 2) {
                return kotlin.reflect.jvm.internal.b0_2(container, descriptor)
            }
        } else {
            if (i == 0) {
                return kotlin.reflect.jvm.internal.g0_2(container, descriptor)
            }
            if (i == 1) {
                return kotlin.reflect.jvm.internal.i0_2(container, descriptor)
            }
            if (i == 2) {
                return kotlin.reflect.jvm.internal.k0_2(container, descriptor)
            }
        }
        throw KotlinReflectionInternalError("Unsupported property: $descriptor")
    }

    override fun j0(j: kotlin.reflect.jvm.internal.impl.descriptors.impl.j_2, data: Any?): Any? {
        return null
    }

    override fun n(y: kotlin.reflect.jvm.internal.impl.descriptors.impl.y_2, data: Any?): Any? {
        return null
    }

    override fun o(x: kotlin.reflect.jvm.internal.impl.descriptors.impl.x_2, data: Any?): Any? {
        return null
    }

    override fun r(e: kotlin.reflect.jvm.internal.impl.descriptors.impl.e_2, data: Any?): Any? {
        return null
    }

    override fun u(b0: kotlin.reflect.jvm.internal.impl.descriptors.impl.b0_2, data: Any?): Any? {
        return null
    }

    override fun v(c0: kotlin.reflect.jvm.internal.impl.descriptors.impl.c0_2, data: Any?): Any? {
        return null
    }

    /**
     * The package comes from the class id, and the fragments found in target for that package are
     * tried in order. Only fragments of type n_2 are asked, and the first non-null class data
     * found is returned. If none match, the result is null.
     */
    override fun A(classId: ff.b_2): kotlin.reflect.jvm.internal.impl.serialization.deserialization.g_2? {
        val packageFqName = classId.g()
        for (fragment in kotlin.reflect.jvm.internal.impl.descriptors.r_2.i(
            target as kotlin.reflect.jvm.internal.impl.descriptors.f0_2,
            packageFqName,
        ) as ArrayList<kotlin.reflect.jvm.internal.impl.descriptors.c0_2>) {
            if (fragment is kotlin.reflect.jvm.internal.impl.serialization.deserialization.n_2) {
                val classData = fragment.j.A(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * Each builder-style method in this group ignores its arguments and returns this same holder,
     * so a whole chain of calls leaves the holder unchanged.
     */
    override fun D(type: kotlin.reflect.jvm.internal.impl.types.v_2): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun E(name: ff.f_2): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun H(): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun I(): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun L(): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun R(parameters: List<*>): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun X(visibility: kotlin.reflect.jvm.internal.impl.descriptors.o_2): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun Z(): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun c0(kind: kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor.Kind?): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun g(): kotlin.reflect.jvm.internal.impl.descriptors.t_2 {
        // The built result is target itself, cast to of.b_2, whatever builder calls came before.
        return target as of.b_2
    }

    override fun g0(additionalAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun h0(owner: kotlin.reflect.jvm.internal.impl.descriptors.f_2): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun j(parameters: List<*>): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun o0(): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun p(modality: kotlin.reflect.jvm.internal.impl.descriptors.Modality?): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun t(parameter: kotlin.reflect.jvm.internal.impl.descriptors.k0_2?): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    override fun w(): kotlin.reflect.jvm.internal.impl.descriptors.s_2<kotlin.reflect.jvm.internal.impl.descriptors.t_2> {
        return this
    }

    suspend fun queryIntegerSuspend(l1: Long, s1: String?): Int {
        // Suspends only as far as the manager's query does; both arguments pass through unchanged.
        val sdkManager = BluetoothSdkManager.getInstance((target as AnimationHolder).context)
        return sdkManager.query(l1, s1)
    }

    override fun m(i: Int, e: Exception?) {
        // Maps each ProfileInstaller result code to its name. Code 9 and any unknown code give an
        // empty string.
        val s1 = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors together with the exception, and every other code
        // as debug. For example, i = 7 logs "RESULT_IO_EXCEPTION" with e at error level, and in
        // every case the receiver's result code is then set to i.
        if (i != 6 && i != 7 && i != 8) {
            Log.d("ProfileInstaller", s1)
        } else {
            Log.e("ProfileInstaller", s1, e)
        }
        (target as ProfileInstallReceiver).setResultCode(i)
    }

    override fun y() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * The first keyframe must exist, so an empty list throws. When its c() is true, a4.j_2 is
     * built with argument 1; otherwise a4.m is built from the list.
     */
    override fun y0(): a4.e_2<*, *> {
        val keyframes = target as ArrayList<k4.a_2<Any?>>
        if (keyframes[0].c()) {
            return a4.j_2(keyframes, 1)
        }
        return a4.m(keyframes)
    }

    // The list is kept as a max-heap.
    fun pushMaxHeap(i: Int) {
        // Appends i at the end and sifts it up. Nothing is added when i equals the current root or
        // the last element, but an equal value at any other position does not stop the insertion.
        val array = target as MutableList<Int>
        if (array.isNotEmpty() &&
            (array[0] == i || array[array.size - 1] == i)
        ) {
            return
        } else {
            var j = array.size
            array.add(i)
            while (j > 0) {
                // Parent index is ((j + 1) ushr 1) - 1, because ushr binds looser than +. For
                // example, j = 3 gives 1 and j = 2 gives 0.
                var k = j + 1 ushr 1
                k -= 1
                val key = array[k]
                // Smaller parents are moved down into slot j until a parent at least as large is
                // found. For example, pushing 8 onto [9, 5, 7] gives [9, 8, 7, 5].
                if (i > key) {
                    array[j] = key
                    j = k
                } else {
                    break
                }
            }
            array[j] = i
            return
        }

    }

    /**
     * Removes and returns the maximum. Copies of that value that rise to the root are removed in
     * the same call, so an equal maximum is not returned again.
     */
    fun pollMaxHeap(): Int {
        val array = target as MutableList<Int>
        if (array.size <= 0) {
            // With an empty list, c_2.s is called with the message; if that returns,
            // KotlinNothingValueException is thrown.
            androidx.compose.runtime.c_2.s("Set is empty")
            throw KotlinNothingValueException()
        } else {
            val value = array[0]
            while (array.isNotEmpty() && array[0] == value) {
                // The last element moves to the root and the tail slot is removed. For a
                // single-element list this empties the list, and the outer loop then stops.
                array[0] = array.last()
                array.removeAt(array.size - 1)
                val num = array.size
                val num2 = array.size ushr 1
                var j = 0
                while (j < num2) {
                    val key = array[j]
                    // Children of j sit at num3 = 2j + 1 and num4 = 2j + 2. Sifting stops once j
                    // reaches size ushr 1, because from there on no children exist.
                    val num4 = (j + 1) * 2
                    val num3 = num4 - 1
                    val key2 = array[num3]
                    if (num4 < num) {
                        val key3 = array[num4]
                        // When the right child is larger than the left, only it is compared with
                        // the parent. A right child no larger than the parent ends the sift at
                        // once. For example, popping from [9, 8, 7, 5] moves 5 to the root, swaps
                        // it with 8, and leaves [8, 5, 7].
                        if (key3 > key2) {
                            if (key3 > key) {
                                array[j] = key3
                                array[num4] = key
                                j = num4
                                continue
                            }
                            break
                        }
                    }
                    if (key2 > key) {
                        array[j] = key2
                        array[num3] = key
                        j = num3
                    } else {
                        break
                    }
                }
            }
            return value
        }


    }

    override fun m0(): Any {
        // The target string becomes the exception message, so this method never returns normally.
        val error = target as String
        throw JsonIOException(error)
    }
}
