/*
 * One open class adapts a single target object to many callback interfaces, and an Int kind
 * chooses the branch where one interface method serves several target types. Each constructor
 * fixes both values: kind 10 wraps a container's overlay, 8 a rewritten proto type list, 27 a
 * Lock, 7 a HashMap, and any other single-Int kind a MutableStateFlow. Every callback casts target
 * to the type it expects, so calling a method on an instance built for another role fails with
 * ClassCastException. Beyond kind and target no state is kept here; the target owns whatever data
 * the callbacks read and change.
 */
package app.adapter

import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.MenuItemHoverListener
import androidx.compose.animation.e_2
import androidx.compose.runtime.s0_2
import androidx.compose.runtime.y1_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.core.c0_2
import androidx.datastore.core.v_2
import androidx.preference.CommonCalls

import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.internal.ViewUtils as MaterialViewUtils
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.torviria.core.blur.VBlurRelativeLayout
import com.torviria.core.utils.ViewUtils
import com.torviria.widget.tabs.VTabLayout
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect
import com.vivo.walkietalkie.biz_chat.activity.IntercomMessageListActivity
import com.vivo.walkietalkie.biz_common.container.AppContainer2
import com.vivo.walkietalkie.biz_common.container.StateCallback
import com.vivo.walkietalkie.biz_common.ui.HelpDetailSheet
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet
import com.vivo.walkietalkie.biz_setting.ui.ProtocolActivity

import blank.BlankLayoutListener

import app.tornelin.ScrollListener
import app.lighteffect.AnimationEndListener
import app.lighteffect.ValueListener
import lighteffect2.LoadingDiffusionEffect
import navigation.NavigationUtils
import blankview.BlankViewListener

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.concurrent.locks.Lock

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 回调调度器
 * target: 原始对象，由具体的构造函数传入
 * kind: 辨别此对象应该走哪些回调方法
 * (The reporting role, kind 0 with the Application, is app.eventreport.VivoDataReportManager.)
 */
open class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : ValueListener, ScrollListener,
    MaterialViewUtils.OnApplyWindowInsetsListener,
    h6.b_2,
    MenuItemHoverListener, OnApplyWindowInsetsListener, BlankLayoutListener, BlankViewListener, StateCallback, AnimationEndListener,
    ObjectConstructor<Any> {

    /**
     * Kind 2 gets a new e_2 whose b is the density multiplied by fixed factors, so a density of
     * 2.0 gives 2 × 386.0878 × 160 × 0.84 ≈ 103780.4.
     */
    constructor(density: v0.b_2) : this(
        2,
        e_2().apply {
            this.a = androidx.compose.animation.h.a
            this.b = density.density * 386.0878f * 160.0f * 0.84f
        }
    )

    /**
     * Kind 10 keeps the container's ViewGroupOverlay as target, not the container itself.
     */
    constructor(container: ViewGroup) : this(
        10,
        container.overlay
    )

    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 8 stores the table's type list; when table.p() is true, each entry at or past index
     * table.n() is rebuilt with bit 2 set in d and f set to true, and earlier entries are kept as
     * is. With n() = 3 and five types, entries 3 and 4 are rebuilt.
     */
    constructor(table: ProtoBuf.TypeTable) : this(
        8,
        run {
            val originalTypes = table.o()
            if (!table.p()) originalTypes else {
                val startIndex = table.n()
                val list = table.o()

                list.mapIndexed { i, type ->
                    if (i < startIndex) type else {
                        val builder = ProtoBuf.Type.m0(type)
                        builder.d = builder.d or 2
                        builder.f = true
                        val built = builder.k()
                        // A built type that does not report a() as true aborts the whole
                        // constructor, so no partly built type ever enters the list.
                        if (!built.a()) {
                            throw UninitializedMessageException()
                        }
                        built
                    }
                }
            }
        }
    )

    /**
     * Kind 7 starts with an empty map that copyFrom fills; every other kind starts a flow at
     * c0_2.b for updateState and getStateValue to work on.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            7 -> {
                HashMap<String?, Any?>()
            }
            else -> {
                MutableStateFlow<androidx.datastore.core.a0_2>(c0_2.b)
            }
        }
    )

    /**
     * Kind 27 wraps a Lock, and lock and unlock delegate to it, so callers must pair them as that
     * Lock requires.
     */
    constructor(lock: Lock) : this(27, lock)

    override fun unlock() {
        (this.target as Lock).unlock()
    }

    /**
     * c and g both report the collapsed padding, while getWidth and getHeight both report
     * collapsedSize, so the collapsed button is square.
     */
    override fun c(): Int {
        return (this.target as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun getHeight(): Int {
        return (this.target as ExtendedFloatingActionButton).collapsedSize
    }

    /**
     * The value is treated as a scroll offset: the distributor, if present, gets it first, then
     * the title divider is updated, and blur last.
     */
    override fun onFling(velocityY: Float) {
        val target = this.target as IntercomMessageListActivity
        run {
            val distributor = target.scrollDistributor
            if (distributor != null) {
                distributor.dispatchOffset(velocityY)
            }
        }

        run {
            // A negative value shows the divider once, with titleDividerShown guarding against
            // repeat calls, and only while the empty view is not VISIBLE (0).
            if (velocityY < 0.0f && !target.titleDividerShown && target.binding!!.emptyView.getVisibility() != 0) {
                target.titleDividerShown = true
                target.binding!!.titleView.setTitleDividerVisibility(true)
                return@run
            }
            // The divider hides only when the value is exactly zero and the list sits at its top,
            // so a zero value mid-list leaves it shown.
            if (velocityY == 0.0f && target.titleDividerShown && target.binding!!.recyclerView.computeVerticalScrollOffset() == 0) {
                target.titleDividerShown = false
                target.binding!!.titleView.setTitleDividerVisibility(false)
            }
        }

        // Only tablet or fold models move the blur, passing the content layout's child bottom
        // padding with the offset.
        if (NavigationUtils.isTabletOrFoldModel(target)) {
            target.blurHelper.onScrollOffsetChanged(velocityY, target.binding!!.contentLayout.getChildBottomPadding(), target.blurViews)
        }
    }

    override fun g(): Int {
        return (this.target as ExtendedFloatingActionButton).collapsedPadding
    }

    /**
     * Blur is recomputed from the recycler view and bottom layout, not from the scroll positions
     * passed in, and only on tablet or fold models.
     */
    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val target = this.target as IntercomMessageListActivity
        if (NavigationUtils.isTabletOrFoldModel(target)) {
            val binding = target.binding!!
            val blurViews = target.blurViews!!
            target.blurHelper.updateBlur(binding.recyclerView, blurViews.bottomLayout, target.blurViews)
        }
    }

    /**
     * All three kinds read the d field of insets.a.f(2), and each branch returns the insets
     * unchanged so they keep propagating to other listeners.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (this.kind) {
            14 -> {
                val heightInner = insets.a.f(2).d
                val target = this.target as HelpDetailSheet
                target.insetBottom = heightInner
                // The stored inset must be set before updateBottomHeight, which runs right after.
                target.updateBottomHeight()
                return insets
            }
            17 -> {
                val systemWindowInsetBottom = insets.a.f(2).d.toFloat()
                val target = this.target as AllDeviceSheet
                // Kind 17 keeps the value as a Float on the sheet and also pads the sheet's bottom
                // by it.
                target.bottomInset = systemWindowInsetBottom
                target.setPadding(0, 0, 0, systemWindowInsetBottom.toInt())
                return insets
            }
            else -> {
                val navigationBarInsets = insets.a.f(2)
                val heightInner = navigationBarInsets.d
                // Values under 100 count as zero: 80 gives no bottom margin, 120 gives a margin of
                // 120.
                val height = if (heightInner < 100) 0 else heightInner
                val target = this.target as ProtocolActivity
                val layoutParams = target.nestedScrollLayout.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = height
                target.nestedScrollLayout.setLayoutParams(layoutParams)
                val layoutParams2 = v.layoutParams as ViewGroup.MarginLayoutParams
                // The right margin of v takes the c field from the same inset object.
                layoutParams2.rightMargin = navigationBarInsets.c
                return insets
            }
        }
    }

    /**
     * Each update stores the progress on the effect and passes the same value to the shader's
     * uDiffusionProgress uniform.
     */
    override fun onUpdate(value: Float) {
        val effect = this.target as LoadingDiffusionEffect
        effect.progress = value
        val runtimeShader = effect.shader
        runtimeShader.setFloatUniform("uAlpha", 0.0f - (0.0f * value))
        runtimeShader.setFloatUniform("uDiffusionProgress", value)
    }

    override fun getWidth(): Int {
        return (this.target as ExtendedFloatingActionButton).collapsedSize
    }

    /**
     * Drops only the callbacks posted with this menu as token, which cancels the delayed work that
     * k scheduled for it.
     */
    override fun d(menu: l.k_2, item: l.m) {
        (this.target as l.e_2).f.removeCallbacksAndMessages(menu)
    }

    override fun e(): ViewGroup.LayoutParams {
        val target = this.target as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(target.collapsedSize, target.collapsedSize)
    }

    /**
     * All pending callbacks are cleared, then menu is looked up among h's entries by identity on
     * field b; if found, an i_2 built with the next entry (null when menu is last) is posted to
     * run 200 ms later.
     */
    override fun k(menu: l.k_2, item: l.m) {
        val dispatcher = this.target as l.e_2
        dispatcher.f.removeCallbacksAndMessages(null)
        val nodes = dispatcher.h
        var index = -1
        var size = 0
        val listSize = nodes.size
        while (true) {
            if (size >= listSize) {
                break
            }
            if (menu === (nodes.get(size) as l.d_2).b) {
                index = size
                break
            }
            ++size
        }
        // When menu is not in the list nothing is posted, though the callbacks were already
        // cleared above.
        if (index == -1) {
            return
        }
        val next = nodes.getOrNull(index + 1) as l.d_2?
        val signal = androidx.media.i_2(this, next, item, menu, 3)
        val uptimeMillis = SystemClock.uptimeMillis() + 200L
        // Using menu as the token lets d cancel this post for that menu alone.
        dispatcher.f.postAtTime(signal, menu, uptimeMillis)
    }

    /**
     * Kind 18 stops the arc movement and switches HDR info off with 1.0; every other kind stops
     * the panel scan and resets its particle emitter.
     */
    override fun onEnd() {
        when (this.kind) {
            18 -> {
                val effect = this.target as ArcScanLightEffect
                ArcScanLightEffect.setArcMove(effect, false)
                ArcScanLightEffect.switchHdrInfo(effect, false, 1.0f)
            }
            else -> {
                val effect = this.target as PanelSurfaceLightEffect
                // Scanning is cleared first; then rates, timestamps and counts are zeroed and the
                // particle and attribute arrays dropped, so the emitter holds no data from the
                // scan.
                effect.isScanning = false
                val emitter = effect.scanParticleEmitter
                emitter.emitRate = 0
                emitter.lastUpdate = 0L
                emitter.lastEmit = 0L
                emitter.activeParticles = null
                emitter.pendingParticles = null
                emitter.activeCount = 0
                emitter.pendingCount = 0
                emitter.positions = null
                emitter.velocities = null
                emitter.colors = null
            }
        }
    }

    /**
     * Target must be a ParameterizedType whose first argument is a Class: EnumSet<Color> gives an
     * empty EnumSet of Color, while a raw type or a wildcard argument throws JsonIOException.
     */
    override fun construct(): Any {
        val typeOfT = this.target as Type
        if (typeOfT !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: $typeOfT")
        }
        val elementType = typeOfT.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumSet type: $typeOfT")
        }
        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(elementType as Class<Nothing>)
    }

    override fun lock() {
        (this.target as Lock).lock()
    }

    /**
     * Ids 1100 and 1101 both cancel the primary notification and 5555 the special one; any other
     * id goes straight to the notification manager.
     */
    fun cancelNotification(id: Int) {
        val manager = (this.target as AppContainer2).systemStateManager
        if (id == 1100 || id == 1101) {
            manager.primaryNotification.cancel()
        } else {
            if (id == 5555) {
                manager.specialNotification.cancel()
            } else {
                manager.notificationManager.cancel(id)
            }
        }
    }

    override fun onStateChanged(value: Boolean) {
        val target = this.target as AppContainer2
        val intercom = target.systemStateManager.intercomNotification
        // Mute is applied only when an intercom notification exists and its state is 2; otherwise
        // the value is dropped.
        if (intercom != null && intercom.state == 2) {
            intercom.setMuted(value)
        }
    }

    override fun onReset() {
        (this.target as AppContainer2).systemStateManager.refreshNotification(1)
    }

    /**
     * Indexes the list built by the kind 8 constructor; an index out of range throws
     * IndexOutOfBoundsException.
     */
    fun getTypeAt(i: Int): ProtoBuf.Type {
        return (this.target as List<*>)[i] as ProtoBuf.Type
    }

    /**
     * Returns a snapshot of the flow; a concurrent updateState can replace it right afterwards.
     */
    fun getStateValue(): androidx.datastore.core.a0_2 {
        return (this.target as MutableStateFlow<*>).value as androidx.datastore.core.a0_2
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, padding: MaterialViewUtils.RelativePadding): WindowInsetsCompat {
        val bar = this.target as BottomAppBar

        // Each value is copied only when its flag on the bar (j0, k0, l0) is set.
        if (bar.j0) {
            bar.p0 = insets.a()
        }

        val leftChanged = if (bar.k0) {
            val changed = bar.r0 != insets.b()
            bar.r0 = insets.b()
            changed
        } else false

        val rightChanged = if (bar.l0) {
            val changed = bar.q0 != insets.c()
            bar.q0 = insets.c()
            changed
        } else false
        if (leftChanged || rightChanged) {
            val exitAnim = bar.a0
            if (exitAnim != null) {
                exitAnim.cancel()
            }
            val enterAnim = bar.W
            if (enterAnim != null) {
                enterAnim.cancel()
            }
            bar.J()
            bar.I()
        }
        return insets
    }

    override fun setBlurEnabled(blurResult: Boolean) {
        when (this.kind) {
            // Kind 21 records a failure on the tab layout and, unless a custom background was set,
            // falls back to its default background color.
            21 -> {
                val tabLayout = this.target as VTabLayout
                tabLayout.blurFailed = !blurResult
                if (!blurResult && !tabLayout.hasCustomBackground) {
                    tabLayout.setBackgroundColorResId(tabLayout.defaultBackgroundColorResId)
                }
            }
            else -> {
                val layout = this.target as VBlurRelativeLayout
                layout.blurEnabled = blurResult
                CommonCalls.logTagged(
                    "blurBackground-result:",
                    "VBlurRelativeLayoutBase",
                    blurResult
                )
                // On success blur is applied and the outline is clipped when cornerRadius is not
                // -1; on failure none of that runs.
                if (blurResult) {
                    ViewUtils.applyBlur(layout, layout.blurType)
                    if (layout.cornerRadius != -1) {
                        ViewUtils.setClipOutline(layout)
                        ViewUtils.setCornerRadius(layout.cornerRadius, layout)
                    }
                }
                if (blurResult) {
                    // The background becomes a transparent ColorDrawable(0) so the blur is not
                    // covered.
                    layout.setBackground(ColorDrawable(0))
                }
                // Listeners hear the result in both cases, after the blur and background steps.
                layout.notifyBlurResult(layout, blurResult)
            }
        }
    }

    fun createBooleanState(): y1_2<Boolean> {
        val manager = g2.h.a()
        // When the manager's b() is 1 a fixed true state is returned; otherwise a false state is
        // created and an e_2 holding it and this dispatcher is handed to the manager's g.
        if (manager.b() == 1) {
            return androidx.compose.ui.text.platform.i_2(true)
        }
        val state = androidx.compose.runtime.c_2.F(false, s0_2.f)
        manager.g(androidx.compose.ui.text.platform.e_2(state, this))
        return state
    }

    /**
     * Lock-free update: the replacement is computed from the value read, and the loop retries
     * whenever compareAndSet finds that another thread changed the flow first.
     */
    fun updateState(state: androidx.datastore.core.a0_2) {
        @Suppress("UNCHECKED_CAST")
        val rawState = this.target as MutableStateFlow<androidx.datastore.core.a0_2>
        do {
            val current = rawState.value
            // 根据当前状态决定是否替换为新状态
            val newValue = when {
                // A v_2 or the initial c0_2.b is always replaced; a b_2 is replaced only by a
                // strictly larger a, so current 3 against new 3 keeps current; an o_2 is kept; any
                // other type throws.
                current is v_2 || current == c0_2.b -> {
                    state
                }
                current is androidx.datastore.core.b_2 -> {
                    val oldVersion = current.a
                    val newVersion = state.a
                    if (newVersion > oldVersion) state else current
                }
                current is androidx.datastore.core.o_2 -> {
                    current
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } while (!rawState.compareAndSet(current, newValue))
    }

    /**
     * Fills the kind 7 map; keys must be String or null, and values may be null, boxed Boolean,
     * Byte, Int, Long, Float or Double, a String, or an array of one of these.
     */
    fun copyFrom(src: HashMap<*, *>) {
        for (entry in src.entries) {
            val key = entry.key as String?
            val value = entry.value
            @Suppress("UNCHECKED_CAST")
            val dest = this.target as HashMap<String?, Any?>

            // A null value is stored as an explicit null entry, so the key is present in the map
            // afterwards.
            if (value == null) {
                dest.put(key, null)
                continue
            }
            val cls = value.javaClass
            if (cls == Boolean::class.javaObjectType ||
                cls == Byte::class.javaObjectType ||
                cls == Int::class.javaObjectType ||
                cls == Long::class.javaObjectType ||
                cls == Float::class.javaObjectType ||
                cls == Double::class.javaObjectType ||
                cls == String::class.java ||
                cls == Array<Boolean>::class.java ||
                cls == Array<Byte>::class.java ||
                cls == Array<Int>::class.java ||
                cls == Array<Long>::class.java ||
                cls == Array<Float>::class.java ||
                cls == Array<Double>::class.java ||
                cls == Array<String>::class.java
            ) {
                dest.put(key, value)
                continue
            }
            // 基本类型数组转换为包装类型数组
            if (cls == BooleanArray::class.java) {
                // Primitive arrays are boxed element by element: booleanArrayOf(true, false) is
                // stored as an Array<Boolean?> holding true and false, so the map holds only
                // object arrays.
                val arr = value as BooleanArray
                val array = arrayOfNulls<Boolean>(arr.size)
                var i = 0
                while (i < arr.size) {
                    array[i] = arr[i]
                    i++
                }
                dest.put(key, array)
                continue
            }
            if (cls == ByteArray::class.java) {
                val arr = value as ByteArray
                val array = arrayOfNulls<Byte>(arr.size)
                var i = 0
                while (i < arr.size) {
                    array[i] = arr[i]
                    i++
                }
                dest.put(key, array)
                continue
            }
            if (cls == IntArray::class.java) {
                val arr = value as IntArray
                val array = arrayOfNulls<Int>(arr.size)
                var i = 0
                while (i < arr.size) {
                    array[i] = arr[i]
                    i++
                }
                dest.put(key, array)
                continue
            }
            if (cls == LongArray::class.java) {
                val arr = value as LongArray
                val array = arrayOfNulls<Long>(arr.size)
                var i = 0
                while (i < arr.size) {
                    array[i] = arr[i]
                    i++
                }
                dest.put(key, array)
                continue
            }
            if (cls == FloatArray::class.java) {
                val arr = value as FloatArray
                val array = arrayOfNulls<Float>(arr.size)
                var i = 0
                while (i < arr.size) {
                    array[i] = arr[i]
                    i++
                }
                dest.put(key, array)
                continue
            }
            if (cls == DoubleArray::class.java) {
                val arr = value as DoubleArray
                val array = arrayOfNulls<Double>(arr.size)
                var i = 0
                while (i < arr.size) {
                    array[i] = arr[i]
                    i++
                }
                dest.put(key, array)
                continue
            }
            // Any other type, such as a Short or a List, throws IllegalArgumentException; entries
            // copied before it stay in the map, as nothing is rolled back.
            throw IllegalArgumentException("Key $key has invalid type $cls")
        }
    }
}
