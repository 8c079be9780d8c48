/*
 * Gathers static helpers for a coordinator-based screen layout. They choose title layout resources
 * from a title type, screen size and ROM version, push blur padding into a scroll view or its
 * spacing decoration, anchor top and bottom bars, drive their blur and divider alpha, and control
 * toolbar menu items and fast scrollers. Beside them sit a binary font metadata reader, a
 * recursive writer that encodes byte-string terms as an int trie, name escaping, type-system and
 * Compose wrappers, and map control-icon binding. The helpers keep no state of their own: what
 * they change lives in the tags, layout params and listener lists of the views passed in. The
 * abstract class has subclasses supply subscribeActual while callers go through subscribeSafely.
 */
package app.ui.text

import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.graphics.q_2
import androidx.core.view.ViewCompat
import androidx.preference.l0_2
import androidx.preference.CommonCalls
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.b1_2
import androidx.recyclerview.widget.x0_2
import app.melrivik.EdgeSpacingDecoration
import app.body.list.DelayedTask
import app.fastscroll.FastScroller
import app.sps.DisplayUtils
import app.ui.theme.CompatUtils
import blurlisten.BlurTransitionListener
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.blur.VBlurRelativeLayout
import com.torviria.core.utils.BlurUtils
import com.torviria.core.utils.ColorRomUtils
import com.torviria.core.utils.DynamicColorUtils
import com.torviria.core.utils.LogUtils
import com.torviria.core.utils.ViewColorUtils
import com.torviria.widget.commonlayout.R
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.torviria.widget.navigation.VBottomNavigationView
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.libvmap.tools.VMapControlItem
import com.vivo.walkietalkie.biz_common.data.EditDao
import com.vivo.walkietalkie.biz_common.map.MapResponsiveView
import app.collapse.DebugConfig
import fontmeta.FontMetadataTable
import mapfragment.ColorConfig
import names.NameSegment
import okio.ByteString
import reactive.ObservableSource
import reactive.Observer
import app.util2.ReflectUtils
import zalrinix.ActionHandler
import triebuf.TrieBuffer
import app.util.ViewFinder
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.v_2
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import kotlin.reflect.jvm.internal.impl.types.m0_2
import kotlin.reflect.jvm.internal.impl.types.n0_2
import kotlin.sequences.k_2
import kotlin.time.DurationUnit
import com.torviria.core.R as CoreR
import com.vivo.libvmap.R as MapR

/** Members of LayoutUtils whose classes are not in the build yet (move each back once they compile). */
abstract class LayoutUtilsPending : ObservableSource<Any?> {
    /**
     * Runs subscribeActual and narrows its failures. A NullPointerException passes through
     * unchanged. Any other throwable is first handed to CompatUtils.throwIfFatal and, if that
     * returns, is rethrown as a NullPointerException whose cause is the original, so callers see
     * one exception type for ordinary failures.
     */
    fun subscribeSafely(observer: Observer<Any?>) {
        try {
            this.subscribeActual(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            CompatUtils.throwIfFatal(e)
            // initCause is used because NullPointerException has no constructor taking a cause;
            // the original throwable stays reachable through getCause.
            val npe = NullPointerException("subscribeActual failed")
            npe.initCause(e)
            throw npe
        }
    }

    /**
     * Subclasses do the real subscription work here; callers reach it through subscribeSafely,
     * which adds the exception wrapping.
     */
    abstract fun subscribeActual(observer: Observer<Any?>)


    companion object {






        @JvmStatic
        @Throws(IOException::class)
        fun readFontMetadata(buffer: MappedByteBuffer): FontMetadataTable {
            // Works on a duplicate so the caller's buffer keeps its own position and byte order;
            // the duplicate still reads the same mapped bytes.
            val newBuffer = buffer.duplicate()
            newBuffer.order(ByteOrder.BIG_ENDIAN)
            // Skips a four-byte field before the 16-bit entry count, which is masked with 0xffff
            // to read it as unsigned: a stored 0xFFFF gives 65535, not -1.
            newBuffer.position(newBuffer.position() + 4)
            val tableCount: Int = newBuffer.getShort().toInt() and 0xffff
            // The cap of 100 entries rejects implausible counts before the loop walks the buffer.
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            // Skips the six bytes after the count so the position lands on the first 16-byte
            // directory entry.
            newBuffer.position(newBuffer.position() + 6)
            var offset: Long = -1
            // Each entry is read as a tag, four skipped bytes, an unsigned 32-bit offset and four
            // more skipped bytes. The loop stops at the first matching tag, and offset stays -1
            // when none matches.
            for (i in 0 until tableCount) {
                val tag: Int = newBuffer.getInt()
                newBuffer.position(newBuffer.position() + 4)
                val tableOffset: Long = newBuffer.getInt().toLong() and 0xffffffffL
                newBuffer.position(newBuffer.position() + 4)
                val META_TABLE_NAME = 1835365473
                if (META_TABLE_NAME == tag) {
                    offset = tableOffset
                    break
                }
            }
            if (offset != -1L) {
                // Adding the difference to the current position lands exactly on offset, counted
                // from the start of the buffer.
                newBuffer.position(newBuffer.position() + (offset - newBuffer.position()).toInt())
                // Skips twelve header bytes of the found table to reach its unsigned record count.
                newBuffer.position(newBuffer.position() + 12)
                val recordCount: Long = newBuffer.getInt().toLong() and 0xffffffffL
                // Each record is twelve bytes: a tag, an offset relative to the table start, and
                // one ignored int.
                for (i in 0 until recordCount) {
                    val tag: Int = newBuffer.getInt()
                    val dataOffset: Long = newBuffer.getInt().toLong() and 0xffffffffL
                    newBuffer.getInt()
                    val EMJI_TAG_UPPER = 1164798569
                    val EMJI_TAG = 1701669481
                    if (EMJI_TAG_UPPER == tag || EMJI_TAG == tag) {
                        // The record offset is relative to the table, so the absolute position is
                        // their sum. For example, a table at 200 with a record offset of 40 puts
                        // the data at 240.
                        newBuffer.position((dataOffset + offset).toInt())
                        val table = FontMetadataTable()
                        // The data section is read little-endian, unlike the big-endian
                        // directories above. The order is set on the same duplicate that is handed
                        // to the table, so the table reads little-endian too.
                        newBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        // The first int is an offset to the root, added to where it was read: if
                        // the int at 240 is 12, the root is at 252. The root's own int is
                        // subtracted to find vtableStart (a root at 252 holding 8 gives 244), and
                        // the 16-bit value there becomes vtableSize.
                        val pos: Int = newBuffer.getInt(newBuffer.position()) + newBuffer.position()
                        table.buffer = newBuffer
                        table.position = pos
                        table.vtableStart = pos - newBuffer.getInt(pos)
                        table.vtableSize = (table.buffer as ByteBuffer).getShort(table.vtableStart).toInt()
                        return table
                    }
                }
            }
            throw IOException("Cannot read metadata.")
        }

        @JvmStatic
        fun getTitleLayoutResId(cooldinatorLayout: VCommonLayoutCoordinator): Int {
            val context: Context = cooldinatorLayout.getContext()
            val romVersion: Float = cooldinatorLayout.getRomVersion()
            return when (cooldinatorLayout.getTitletype()) {
                -1 -> 0
                0 -> R.layout.child_top_vtoolbar
                1 -> R.layout.child_top_appbarlayout
                2 -> if (DisplayUtils.isLargeScreen(context) || ReflectUtils.isOverSeas()) R.layout.child_top_appbarlayout else R.layout.child_top_vtoolbar
                3 -> 0
                4 -> if (DisplayUtils.isLargeScreen(context)) R.layout.child_top_appbarlayout else if (ReflectUtils.isOverSeas()) R.layout.child_top_appbarlayout else if (romVersion <= 11.5f && romVersion >= 11.0f) 0 else R.layout.child_top_vtoolbar
                5 -> R.layout.child_top_appbarlayout_tablayout
                6 -> R.layout.child_top_appbarlayout_tablayout
                else -> 0
            }
        }

        @JvmStatic
        fun usesDefaultTitleLayout(cooldinatorLayout: VCommonLayoutCoordinator): Boolean {
            if (cooldinatorLayout.getTitletype() == -1) {
                return true
            }
            val layoutId = getTitleLayoutResId(cooldinatorLayout)
            if (layoutId == R.layout.child_top_vtoolbar) {
                return true
            }
            return layoutId == R.layout.child_top_appbarlayout
        }

        @JvmStatic
        fun getTitleVTabLayoutResId(cooldinatorLayout: VCommonLayoutCoordinator): Int {
            return cooldinatorLayout.getTitleVTabLayoutResId()
        }

        @JvmStatic
        fun mergeScrollViewPaddingTopBottom(
            cooldinatorLayout: VCommonLayoutCoordinator,
            scrollView: View?,
            padding: Int,
            isTop: Boolean,
            currentScrollDy: Int
        ) {
            var isPaddingTop: Boolean = isTop
            // A null scroll view, or the coordinator's designated blank view when its id is a
            // valid resource, gets neither padding nor a tag.
            if (scrollView == null) {
                return
            }
            if (scrollView.getId() == cooldinatorLayout.getTargetVBlankViewId() && ViewFinder.isValidResourceId(
                    cooldinatorLayout.getTargetVBlankViewId()
                )
            ) {
                return
            }
            val isRecyclerView = scrollView is RecyclerView
            if (isRecyclerView && isReverseLayout(
                    scrollView
                )
            ) {
                // 如果是 revserseLayout ,则反转，即 top 改运用于 bottom 流程中，反之亦然
                isPaddingTop = !isPaddingTop
            }
            // The tag is written before every no-change return below, so it holds the latest
            // requested total even when the view itself is left untouched.
            if (isPaddingTop) {
                cooldinatorLayout.setTag(
                    R.id.orginui_vcommonlayout_toptargetview_blur_paddingtop_total,
                    Integer.valueOf(padding)
                )
            } else {
                cooldinatorLayout.setTag(
                    R.id.orginui_vcommonlayout_toptargetview_blur_paddingbottom_total,
                    Integer.valueOf(padding)
                )
            }
            // Debug-only trace of the inputs; it does not affect the padding logic.
            if (DebugConfig.isDebug) {
                val vToolbar: VToolbar = cooldinatorLayout.getVToolbar()
                val bluredScrollView: View = cooldinatorLayout.getTargetTopBarView()
                val sb = StringBuffer()
                sb.append("getTitleViewText  = " + vToolbar.getTitleViewText() + ";")
                sb.append("scrollView  = " + ViewFinder.describe(scrollView) + ";")
                sb.append("isBlurPaddingTop  = $isPaddingTop;")
                sb.append("paddingBlur  = $padding;")
                sb.append("currentScrollDy  = $currentScrollDy;")
                sb.append("measureWH  = " + Arrays.toString(ViewColorUtils.measureSize(bluredScrollView)) + ";")
                LogUtils.debugWithStack(
                    Exception(), "VCommonLayoutUtils", "mergeScrollViewPaddingTopBottom: sb = $sb"
                )
            }
            // Clipping is reset from the coordinator's clipScrollView setting on every call,
            // before either padding branch runs.
            ViewColorUtils.setClip(scrollView, cooldinatorLayout.clipScrollView)
            if (isRecyclerView && cooldinatorLayout.useItemDecoration) {
                val recyclerView = scrollView as RecyclerView
                // Reuses the first EdgeSpacingDecoration already on the RecyclerView; decorations
                // of other types are skipped.
                var edgeSpacingDecoration: EdgeSpacingDecoration? = null
                val n: Int = recyclerView.getItemDecorationCount()
                for (i in 0 until n) {
                    val itemDecoration: x0_2 = recyclerView.i0(i)
                    if (itemDecoration is EdgeSpacingDecoration) {
                        edgeSpacingDecoration = itemDecoration
                        break
                    }
                }
                // A fresh decoration starts at 0 on both sides, so a padding of 0 on a view
                // without one returns early below and nothing is attached.
                if (edgeSpacingDecoration == null) {
                    edgeSpacingDecoration = EdgeSpacingDecoration()
                    edgeSpacingDecoration.spacing = 0
                    edgeSpacingDecoration.edgeSpacing = 0
                }
                // Top padding is kept in spacing and bottom padding in edgeSpacing; for a reversed
                // layout the side has already been swapped above.
                if (isPaddingTop) {
                    if (padding == edgeSpacingDecoration.spacing) {
                        return
                    }
                    edgeSpacingDecoration.spacing = padding
                } else {
                    if (padding == edgeSpacingDecoration.edgeSpacing) {
                        return
                    }
                    edgeSpacingDecoration.edgeSpacing = padding
                }
                recyclerView.A0(edgeSpacingDecoration)
                recyclerView.x(edgeSpacingDecoration)
                // During a layout pass a DelayedTask is posted to the next animation frame instead
                // of calling requestLayout directly.
                if (recyclerView.isInLayout()) {
                    recyclerView.postOnAnimation(DelayedTask(21, recyclerView))
                } else {
                    recyclerView.requestLayout()
                }
            } else {
                if (!isPaddingTop) {
                    // Index 1 of the returned pair is compared with the bottom padding; an equal
                    // value means nothing changes.
                    val paddingInfoBottom: IntArray = ViewColorUtils.getPaddingTopBottom(scrollView)
                    if (paddingInfoBottom[1] == padding) {
                        return
                    }
                    ViewColorUtils.setPaddingBottom(padding, scrollView)
                } else {
                    val sb = StringBuffer()
                    if (DebugConfig.isDebug) {
                        sb.append("activity = " + toStringWithIdentity(ViewColorUtils.getActivity(cooldinatorLayout.getContext())) + ";")
                        sb.append("scrollView = $scrollView;")
                        sb.append("getScrollY = " + scrollView.getScrollY() + ";")
                        sb.append("getPaddingTop  = " + scrollView.getPaddingTop() + ";")
                        sb.append("currentScrollDy = $currentScrollDy;")
                    }
                    // Captured before the padding changes. It is true when the view is scrolled by
                    // exactly its old top padding, for example paddingTop 100 with currentScrollDy
                    // -100.
                    val isRecyclerViewNotScroll = scrollView.getPaddingTop() == -currentScrollDy
                    // Index 0 holds the top padding; an equal value ends the call without any
                    // scroll adjustment.
                    val paddingInfoTop: IntArray = ViewColorUtils.getPaddingTopBottom(scrollView)
                    if (paddingInfoTop[0] == padding) {
                        return
                    }
                    ViewColorUtils.setPaddingTop(padding, scrollView)
                    if (DebugConfig.isDebug) {
                        sb.append("isRecyclerViewNotScroll = $isRecyclerViewNotScroll;")
                        sb.append("getPaddingTop-aft  = " + scrollView.getPaddingTop() + ";")
                        kotlin.collections.unsigned.DumpText.logValue(
                            StringBuilder("mergeScrollViewPaddingTopBottom: sb = "),
                            sb,
                            "VCommonLayoutUtils"
                        )
                    }
                    // When the view was at that resting offset or had not scrolled, and the
                    // coordinator asks for it, the content is shifted by -padding -
                    // currentScrollDy. With padding 150 and currentScrollDy 0 that is scrollBy(0,
                    // -150); with currentScrollDy -100 it is -50. Exceptions from scrollBy are
                    // swallowed so the relayout below still runs.
                    if ((isRecyclerViewNotScroll || currentScrollDy == 0) && cooldinatorLayout.scrollToTopOnPadding) {
                        try {
                            scrollView.scrollBy(0, -padding - currentScrollDy)
                        } catch (ignored: Throwable) {
                        }
                        if (scrollView.isInLayout()) {
                            scrollView.postOnAnimation(DelayedTask(21, scrollView))
                        } else {
                            scrollView.requestLayout()
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun setFastScrollProgress(scrollView: View, progress: Float) {
            var bar: Any? = ViewColorUtils.getViewTag(R.id.orginui_vcommonlayout_targetscrollview_fastscrollbar, scrollView)
            if (bar == null) {
                if (scrollView is VRecyclerView) {
                    if (scrollView.fastScrollEnabled) {
                        bar = scrollView.getVFastScroller()
                    }
                }
            }
            if (bar == null) {
                return
            }
            if (bar is FastScroller) {
                bar.setProgress(progress)
            }
        }

        @JvmStatic
        fun isReverseLayout(scrollView: View?): Boolean {
            if (scrollView !is RecyclerView) {
                return false
            }
            val layoutManager = scrollView.getLayoutManager()
            return if (layoutManager is LinearLayoutManager) {
                layoutManager.t
            } else if (layoutManager is StaggeredGridLayoutManager) {
                layoutManager.w
            } else false
        }

        @JvmStatic
        fun bindTargetBarLayout(
            isTop: Boolean,
            targetBarViewId: Int,
            flags: Int,
            coordinatorLayout: VCommonLayoutCoordinator
        ) {
            if (!ViewFinder.isValidResourceId(targetBarViewId)) {
                return
            }
            val target: View? = ViewColorUtils.findView(targetBarViewId, coordinatorLayout)
            if (target == null || target.getLayoutParams() !is CoordinatorLayout.LayoutParams) {
                return
            }
            val targetLayoutParams = target.getLayoutParams() as CoordinatorLayout.LayoutParams
            // scrollView here is the bar chosen by isTop, not a scrolling view.
            val scrollView = if (isTop) coordinatorLayout.getTargetTopBarView() else coordinatorLayout.getTargetBottomBarView()
            if (isTop) {
                if (targetLayoutParams.anchorId == scrollView.getId()) {
                    return
                }
                targetLayoutParams.anchorId = scrollView.getId()
                targetLayoutParams.anchorGravity = 80
                targetLayoutParams.gravity = 81
                target.setLayoutParams(targetLayoutParams)
            } else {
                // When the bottom bar lacks CoordinatorLayout.LayoutParams, the target gets
                // gravity 81 and a bottom margin equal to the bar's measured height instead of an
                // anchor. An existing gravity of 81 counts as already bound.
                if (scrollView == null || scrollView.getLayoutParams() !is CoordinatorLayout.LayoutParams) {
                    if (targetLayoutParams.gravity == 81) {
                        return
                    }
                    targetLayoutParams.gravity = 81
                    val measureWH: IntArray = ViewColorUtils.measureSize(scrollView)
                    targetLayoutParams.bottomMargin = measureWH[1]
                    target.setLayoutParams(targetLayoutParams)
                } else {
                    if (targetLayoutParams.anchorId == scrollView.getId()) {
                        return
                    }
                    targetLayoutParams.anchorId = scrollView.getId()
                    targetLayoutParams.anchorGravity = 48
                    targetLayoutParams.gravity = 49
                    target.setLayoutParams(targetLayoutParams)
                }
            }
            // Brought to the front so the target draws above its siblings in the coordinator.
            coordinatorLayout.bringChildToFront(target)
            // flags is a bit set: 16 is the blur flag, 1 the bottom divider and 2 the top divider.
            // With bit 16 set, the coordinator's divider on the matching side is hidden.
            val hasSdkBlurFlag = hasFlag(flags, 16)
            val isShowBottomDivider = hasFlag(flags, 1)
            val isShowTopDivider = hasFlag(flags, 2)
            if (hasSdkBlurFlag) {
                if (isTop) {
                    coordinatorLayout.setTopTargetViewDividerVisibility(false)
                } else {
                    coordinatorLayout.setBottomTargetViewDividerVisibility(false)
                }
            }
            // The bar and the target get the same material group id. Views that are not
            // VBlurLinearLayout go through BlurUtils and are refreshed right after.
            val materialGroupId = if (isTop) R.id.orginui_vcommonlayout_targettopview_materialgroupid else R.id.orginui_vcommonlayout_targetbottomview_materialgroupid
            if (scrollView is VBlurLinearLayout) {
                scrollView.setMaterialGroupId(materialGroupId)
            } else {
                BlurUtils.setMaterialGroupId(materialGroupId, scrollView)
                BlurUtils.refreshMaterial(scrollView)
            }
            if (target is VBlurLinearLayout) {
                target.setMaterialGroupId(materialGroupId)
            } else {
                BlurUtils.setMaterialGroupId(materialGroupId, target)
                BlurUtils.refreshMaterial(target)
            }
            // These compare the target's id with the coordinator's two anchor ids, so the listener
            // knows which role the target plays.
            val isSearchBarAnchor: Boolean =
                target.getId() == coordinatorLayout.getTargetTopBarSearchViewResultAnchorBottomViewId()
            val isAnchor: Boolean =
                target.getId() == coordinatorLayout.getTargetTopBarAnchorBottomViewId()
            // Only a VBlurLinearLayout bar carries material listeners, so other bars stop here.
            if (scrollView !is VBlurLinearLayout) {
                return
            }
            val blurLinearLayout = scrollView as VBlurLinearLayout
            val listener = BlurTransitionListener(
                target,
                isAnchor,
                coordinatorLayout,
                isShowBottomDivider,
                isTop,
                isSearchBarAnchor,
                hasSdkBlurFlag,
                isShowTopDivider,
                blurLinearLayout
            )
            val listeners = blurLinearLayout.materialListeners
            // The listener is added only when the list doesn't already contain an equal one. It is
            // then primed with the bar's current material alpha, divider alpha, an attach call and
            // the current background, so it starts in sync without waiting for the next change.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
                listener.onMaterialAlphaChanged(blurLinearLayout.currentMaterialAlpha)
                listener.onDividerAlphaChanged(blurLinearLayout.currentDividerAlpha)
                listener.onAttached()
                listener.onBackgroundChanged(blurLinearLayout.getBackground())
            }
        }

        @JvmStatic
        fun escapeNameIfNeeded(name: NameSegment): String {
            val identifier: String = name.asString()
            if (!kotlin.reflect.jvm.internal.impl.renderer.j_2.a.contains(identifier)) {
                var plain = true
                for (c in identifier) {
                    if (!Character.isLetterOrDigit(c) && c != '_') {
                        plain = false
                        break
                    }
                }
                if (plain) {
                    return name.asString()
                }
            }
            return "`" + name.asString() + "`"
        }

        @JvmStatic
        fun joinPathSegments(pathSegments: List<NameSegment>): String {
            val sb = StringBuilder()
            for (segment in pathSegments) {
                if (sb.length > 0) {
                    sb.append(".")
                }
                sb.append(escapeNameIfNeeded(segment))
            }
            return sb.toString()
        }

        @JvmStatic
        fun createTypeAttributes(
            usage: TypeUsage,
            raw: Boolean,
            forAnnotation: Boolean,
            typeParameter: v_2?,
            defaultsMask: Int
        ): kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2 {
            val rawValue = if (defaultsMask and 1 != 0) false else raw
            val forAnnotationValue = if (defaultsMask and 2 != 0) false else forAnnotation
            val parameter = if (defaultsMask and 4 != 0) null else typeParameter
            val visited = if (parameter != null) setOf(parameter) else null
            return kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2(usage, forAnnotationValue, rawValue, visited, 34)
        }

        @JvmStatic
        fun isInlineClassType(type: kotlin.reflect.jvm.internal.impl.types.v_2): Boolean {
            val classifier = type.w0().a()
            if (classifier == null || !kotlin.reflect.jvm.internal.impl.resolve.f_2.b(classifier) ||
                kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.a_2.g(
                    classifier as kotlin.reflect.jvm.internal.impl.descriptors.f_2
                ) == kotlin.reflect.jvm.internal.impl.builtins.j_2.g
            ) {
                val typeParameter = type.w0().a() as? r0_2
                if (typeParameter == null || !isInlineClassType(
                        kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2.h(typeParameter)
                    )
                ) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun createTypeSubstitution(
            from: kotlin.reflect.jvm.internal.impl.descriptors.f_2,
            to: kotlin.reflect.jvm.internal.impl.descriptors.f_2
        ): m0_2 {
            from.t().size
            to.t().size
            val substitution = n0_2.b
            val fromConstructors = from.t().map { it.w() }
            val toArguments = to.t().map { kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2.a(it.n()) }
            return kotlin.reflect.jvm.internal.impl.types.d_2.g(
                substitution,
                fromConstructors.zip(toArguments).toMap()
            )
        }

        @JvmStatic
        fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            return targetUnit.a().convert(value, sourceUnit.a())
        }

        @JvmStatic
        fun clipToShape(
            modifier: androidx.compose.ui.m,
            shape: androidx.compose.ui.graphics.b0_2
        ): androidx.compose.ui.m {
            return q_2.n(modifier, 0.0f, 0.0f, shape, true, 124927)
        }

        @JvmStatic
        fun isRootLayoutNode(node: androidx.compose.ui.node.b0_2): Boolean {
            if (node.c != null) {
                val parent = node.r()
                if (parent?.c == null || node.y.b) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun buildIterator(block: Function2<Any?, Any?, Any?>): k_2 {
            val iterator = k_2()
            iterator.d = ViewFinder.createCoroutine(block, iterator, iterator)
            return iterator
        }

        @JvmStatic
        fun getCollapsedDistance(view: View): Int {
            return if (view is VToolbar) {
                view.getCollaspedDistanceForVSearchView()
            } else if (view is VAppBarLayout) {
                view.getCollaspedDistanceForVSearchView()
            } else view.getMeasuredHeight()
        }

        @JvmStatic
        fun getFirstActionViewEndItemId(targetTopBar: View): Int {
            var actionEndViewGroupId: List<Int>? = null
            if (targetTopBar is VAppBarLayout) {
                actionEndViewGroupId = targetTopBar.getActiveActionViewEndItemIds()
            } else if (targetTopBar is VToolbar) {
                actionEndViewGroupId = targetTopBar.getActiveActionViewEndItemIds()
            }
            return if (actionEndViewGroupId != null && !actionEndViewGroupId.isEmpty()) actionEndViewGroupId[0] else -1
        }

        @JvmStatic
        fun getMenuItemWidthOf(targetTopBar: View): Int {
            var endItemWidth = 0
            val actionEndViewGroupId = getFirstActionViewEndItemId(targetTopBar)
            if (-1 == actionEndViewGroupId) {
                return 0
            }
            if (targetTopBar is VAppBarLayout) {
                // ensureToolbarLayout is called before toolbarLayout is read, in this helper and
                // in each of the ones below.
                targetTopBar.ensureToolbarLayout()
                if (targetTopBar.toolbarLayout.getVToolbar() != null) {
                    endItemWidth = targetTopBar.toolbarLayout.getVToolbar()
                        .getMenuItemWidth(actionEndViewGroupId)
                }
            } else if (targetTopBar is VToolbar) {
                endItemWidth = targetTopBar.getMenuItemWidth(actionEndViewGroupId)
            }
            return endItemWidth
        }

        @JvmStatic
        fun setMenuItemAlphaForView(targetTopBar: View, alpha: Float) {
            val actionEndViewGroupId = getFirstActionViewEndItemId(targetTopBar)
            if (-1 == actionEndViewGroupId) {
                return
            }
            if (targetTopBar is VAppBarLayout) {
                targetTopBar.ensureToolbarLayout()
                if (targetTopBar.toolbarLayout.getVToolbar() != null) {
                    targetTopBar.toolbarLayout.getVToolbar()
                        .setMenuItemAlpha(actionEndViewGroupId, alpha)
                }
            } else if (targetTopBar is VToolbar) {
                targetTopBar.setMenuItemAlpha(actionEndViewGroupId, alpha)
            }
        }

        @JvmStatic
        fun setFastSearchMenuVisibility(visible: Int, targetTopBar: View) {
            if (targetTopBar is VAppBarLayout) {
                targetTopBar.ensureToolbarLayout()
                if (targetTopBar.toolbarLayout.getVToolbar() != null) {
                    targetTopBar.toolbarLayout.getVToolbar()
                        .setMenuItemVisibility(3873, visible)
                }
            } else if (targetTopBar is VToolbar) {
                targetTopBar.setMenuItemVisibility(3873, visible)
            }
        }

        @JvmStatic
        fun setMenuItemVisibilityForView(visible: Int, targetTopBar: View) {
            val actionEndViewGroupId = getFirstActionViewEndItemId(targetTopBar)
            if (-1 == actionEndViewGroupId) {
                return
            }
            if (targetTopBar is VAppBarLayout) {
                targetTopBar.ensureToolbarLayout()
                if (targetTopBar.toolbarLayout.getVToolbar() != null) {
                    targetTopBar.toolbarLayout.getVToolbar()
                        .setMenuItemVisibility(actionEndViewGroupId, visible)
                }
            } else if (targetTopBar is VToolbar) {
                targetTopBar.setMenuItemVisibility(actionEndViewGroupId, visible)
            }
        }

        @JvmStatic
        fun getSpanCount(layoutManager: b1_2): Int {
            return if (layoutManager is GridLayoutManager) layoutManager.F else if (layoutManager is StaggeredGridLayoutManager) layoutManager.p else 1
        }

        @JvmStatic
        fun adjustPositionForSpan(layoutManager: b1_2, position: Int): Int {
            var position: Int = position
            val spanCount = getSpanCount(layoutManager)
            if (layoutManager is GridLayoutManager) {
                if (layoutManager.K == null) {
                    return position
                }
                position = EditDao.alignToSpan(position, spanCount)
            }
            return position
        }

        @JvmStatic
        fun applyFastScrollerPadding(view: View?, additionalPaddingTop: Rect?, additionalPaddingBottom: Rect?) {
            if (view !is VRecyclerView) {
                return
            }
            val vFastScroller = view
            val previousPadding: Rect = vFastScroller.getVFastSCrollerPadding()
            val updatedPadding = Rect(previousPadding)
            if (additionalPaddingTop != null) {
                updatedPadding.top = additionalPaddingTop.height()
            }
            if (additionalPaddingBottom != null) {
                updatedPadding.bottom = additionalPaddingBottom.height()
            }
            if (updatedPadding == previousPadding) {
                return
            }
            vFastScroller.setVFastSCrollerPadding(updatedPadding)
        }

        @JvmStatic
        fun getTitleAddMoreLayoutResId(cooldinatorLayout: VCommonLayoutCoordinator): Int {
            val context: Context = cooldinatorLayout.getContext()
            val addMoreViewType = cooldinatorLayout.getTitleAddMoreViewType()
            val currentRomVersion = cooldinatorLayout.getRomVersion()
            return if (addMoreViewType == 1) {
                R.layout.child_top_viewstub_inflateview_vsarchview
            } else if (addMoreViewType == 2) {
                cooldinatorLayout.getTitleAddMoreViewLayoutResId()
            } else -1
        }

        @JvmStatic
        fun getColorStateListForAlpha(alpha: Float, normColor: Int): ColorStateList {
            if (ViewFinder.isDimmed(alpha)) {
                val temp: Int = Color.argb(
                    (Color.alpha(normColor) * 0.3f).toInt(),
                    Color.red(normColor),
                    Color.green(normColor),
                    Color.blue(normColor)
                )
                return ViewColorUtils.createColorStateList(normColor, temp, temp, temp, temp)
            }
            return createTranslucentColorStateList(normColor)
        }



        @JvmStatic
        fun updateBlurLayoutAlpha(cooldinatorLayout: VCommonLayoutCoordinator, targetBarView: View, alpha: Float) {
            if (targetBarView !is VBlurLinearLayout) {
                return
            }
            val context: Context = cooldinatorLayout.getContext()
            val isPropertyAlpha: Boolean = cooldinatorLayout.isPropertyAlpha()
            val blurLinearLayout = targetBarView
            val enableBlur: Boolean = cooldinatorLayout.blurEnabled
            if (blurLinearLayout.propertyAlphaMode) {
                blurLinearLayout.setBlurEnabled(enableBlur)
                if (isPropertyAlpha) {
                    if (blurLinearLayout.getBlurAlpha() < 1.0f) {
                        blurLinearLayout.applyBlurAlpha(alpha, false, false)
                    } else {
                        blurLinearLayout.applyBlurAlpha(1.0f, true, false)
                    }
                    blurLinearLayout.setDividerAlpha(alpha)
                } else {
                    blurLinearLayout.setBlurAlphaAndMaterialAlpha(alpha)
                }
            } else if (ViewFinder.isNewRom()) {
                if (DisplayUtils.isBlurEnabled(context)) {
                    blurLinearLayout.setBlurEnabled(enableBlur)
                    blurLinearLayout.setDividerAlpha(alpha)
                } else if (DisplayUtils.isRomAtLeast(context, 5f)) {
                    blurLinearLayout.setBlurEnabled(enableBlur && alpha != 0.0f)
                    blurLinearLayout.setDividerAlpha(1.0f)
                } else {
                    blurLinearLayout.setBlurEnabled(enableBlur)
                    blurLinearLayout.setDividerAlpha(1.0f)
                }
            } else {
                blurLinearLayout.setBlurEnabled(enableBlur)
                blurLinearLayout.setDividerAlpha(alpha)
            }
        }

        @JvmStatic
        fun elevateViewParents(view: View?) {
            if (view == null) {
                return
            }
            ViewColorUtils.setClip(view, false)
            var parent: ViewParent? = view.getParent()
            var i = 0
            while (i < 3 && parent is ViewGroup) {
                ViewColorUtils.setClip(parent, false)
                parent = parent.getParent()
                i++
            }
            view.setElevation(15f)
        }

        @JvmStatic
        fun findControlItemById(id: Int, controlItems: ArrayList<*>?): VMapControlItem? {
            val vMapControlItem: VMapControlItem? = null
            if (CompatUtils.isEmpty(controlItems)) {
                return null
            }
            var i = 0
            while (i < CompatUtils.sizeOf(controlItems)) {
                val item =
                    CompatUtils.getListItem(i, controlItems) as VMapControlItem
                if (item.menuState == id) {
                    return item
                }
                i++
            }
            return vMapControlItem
        }

        @JvmStatic
        fun bindControlItem(view: ImageView, controlItem: VMapControlItem?) {
            if (controlItem == null) {
                return
            }
            view.setTag(view.getId(), controlItem)
            var menuRes: Int = controlItem.menuOrder
            if (!ViewFinder.isValidResourceId(menuRes)) {
                val menuState: Int = controlItem.menuState
                if (menuState == 0) {
                    menuRes = MapR.drawable.torviria_vmapviewgaode_icon_control_plus_rom16_0
                } else if (menuState == 1) {
                    menuRes = MapR.drawable.torviria_vmapviewgaode_icon_controls_reduce_rom16_0
                } else if (menuState == 2) {
                    menuRes = MapR.drawable.discover_gaode_location
                } else if (menuState == 3) {
                    menuRes = MapR.drawable.torviria_vmapviewgaode_icon_controls_reset_rom16_0
                } else {
                    menuRes = 0
                }
            }
            view.setImageResource(menuRes)
            ViewCompat.setAccessibilityDelegate(view, l0_2(6, controlItem))
        }

        @JvmStatic
        fun applyDividerAlphaToView(
            targetBarView: View,
            isBottomDivider: Boolean,
            alpha: Float,
            isPropertyAlpha: Boolean,
            hasSdkBlurFlag: Boolean
        ) {
            if (targetBarView is VLinearMenuView) {
                val targetLinearMenuView = targetBarView
                if (isPropertyAlpha) {
                    targetLinearMenuView.setVLinearMenuViewBlureAlpha(alpha)
                } else if (targetLinearMenuView.getLinearMenuType() == 1) {
                    if (hasSdkBlurFlag) {
                        targetLinearMenuView.updateBlurAlpha(alpha, 1f)
                    }
                }
            } else if (targetBarView is VBottomNavigationView) {
                val targetBottomNavigationView = targetBarView
                // The divider line is made visible on every call, even when neither flag is set.
                targetBottomNavigationView.setDividerLineVisibility(true)
                if (isPropertyAlpha) {
                    BlurUtils.setBlurAlpha(
                        targetBottomNavigationView,
                        alpha
                    )
                }
                if (hasSdkBlurFlag) {
                    targetBottomNavigationView.setDividerLineAlpha(alpha)
                }
            } else if (targetBarView is VBlurLinearLayout) {
                val targetBlurLinearLayout = targetBarView
                // Blur is switched on and the divider side is set before alpha. With property
                // alpha, the blur flag is passed into applyBlurAlpha instead of gating a divider
                // call.
                targetBlurLinearLayout.setBlurEnabled(true)
                targetBlurLinearLayout.setDividerBottom(isBottomDivider)
                if (isPropertyAlpha) {
                    targetBlurLinearLayout.applyBlurAlpha(alpha, false, hasSdkBlurFlag)
                } else if (hasSdkBlurFlag) {
                    targetBlurLinearLayout.setDividerAlpha(alpha)
                }
            } else if (targetBarView is VBlurRelativeLayout) {
                val targetBlurRelativeLayout = targetBarView
                if (isPropertyAlpha) {
                    targetBlurRelativeLayout.setBlurAlpha(alpha)
                } else if (hasSdkBlurFlag) {
                    targetBlurRelativeLayout.setDividerAlpha(alpha)
                }
            } else if (targetBarView is VTabLayout) {
                val targetTabLayout = targetBarView
                if (isPropertyAlpha) {
                    BlurUtils.setBlurAlpha(
                        targetTabLayout,
                        alpha
                    )
                }
                if (hasSdkBlurFlag) {
                    targetTabLayout.setDividerAlpha(alpha)
                }
            } else if (targetBarView is ActionHandler) {
                val scrollableViewHeader = targetBarView as ActionHandler
                // ActionHandler headers ignore both flags: isBottomDivider alone chooses which
                // divider gets alpha.
                if (isBottomDivider) {
                    scrollableViewHeader.setBottomDividerAlpha(alpha)
                } else {
                    scrollableViewHeader.setTopDividerAlpha(alpha)
                }
            }
        }

        @JvmStatic
        fun writeTrieNode(
            nodeOffset: Long,
            buffer: TrieBuffer,
            depth: Int,
            terms: List<ByteString>,
            fromIndex: Int,
            toIndex: Int,
            indices: List<Number>
        ) {
            // Preconditions: the range is not empty, and no term in it is shorter than depth.
            require(fromIndex < toIndex)
            for (i in fromIndex until toIndex) {
                require(terms[i].size >= depth)
            }
            var from: ByteString = terms[fromIndex]
            val to: ByteString = terms[toIndex - 1]
            var childCount = -1
            var firstIndex = fromIndex
            // A term ending exactly at depth is this node's own match. Its index is stored as
            // childCount (otherwise -1), and the range continues from the next term. For example,
            // at depth 1 with a, ab and ac, the index of a is stored and ab and ac are branched
            // on.
            if (depth == from.size) {
                childCount = indices[firstIndex].toInt()
                firstIndex++
                from = terms[firstIndex]
            }
            // Only the first and last terms are compared, which holds for the whole range only
            // when it is sorted. Differing bytes make a branch node; a shared byte makes a prefix
            // node.
            if (from[depth] != to[depth]) {
                // Branch node.
                var branchCount = 1
                for (i in firstIndex + 1 until toIndex) {
                    if (terms[i - 1][depth] != terms[i][depth]) {
                        branchCount++
                    }
                }

                // Position just past this node: two header ints, one byte per branch and one
                // reference per branch. With nodeOffset 0, an empty buffer and 2 branches,
                // children start at int 6 and the first child pointer written is -6.
                val branchNodePos = buffer.size / 4 + nodeOffset + 2 + branchCount * 2
                buffer.writeInt(branchCount)
                buffer.writeInt(childCount)

                // Writes each distinct byte once, as an unsigned value from 0 to 255, in the same
                // order as the references that follow.
                for (i in firstIndex until toIndex) {
                    val term = terms[i][depth]
                    if (i == firstIndex || term != terms[i - 1][depth]) {
                        buffer.writeInt(term.toInt() and 0xff)
                    }
                }

                // Children go into a separate buffer so all references can be written first; each
                // reference adds that buffer's current int count to branchNodePos.
                val childNodes = TrieBuffer()
                var childRangeFrom = firstIndex
                while (childRangeFrom < toIndex) {
                    val term = terms[childRangeFrom][depth]

                    var childRangeTo = toIndex
                    for (i in childRangeFrom + 1 until toIndex) {
                        if (term != terms[i][depth]) {
                            childRangeTo = i
                            break
                        }
                    }

                    // A run of one term that ends right after this byte is stored inline as its
                    // index; anything else becomes a child node at depth + 1.
                    if (childRangeFrom + 1 == childRangeTo && depth + 1 == terms[childRangeFrom].size) {
                        buffer.writeInt(indices[childRangeFrom].toInt())
                    } else {
                        buffer.writeInt((childNodes.size / 4 + branchNodePos).toInt() * -1)
                        writeTrieNode(
                            branchNodePos,
                            childNodes,
                            depth + 1,
                            terms,
                            childRangeFrom,
                            childRangeTo,
                            indices
                        )
                    }
                    childRangeFrom = childRangeTo
                }
                buffer.writeAll(childNodes)
            } else {
                // Scan to the first point where the terms differ.
                val scanByteCount: Int = Math.min(from.size, to.size)
                var prefixLength = 0
                for (i in depth until scanByteCount) {
                    if (from[i] != to[i]) break
                    prefixLength++
                }

                // A prefix node is written as -prefixLength, childCount, the prefix bytes and one
                // slot. The negative first int tells it apart from a branch node, whose count is
                // at least 1. With prefixLength 3, nodeOffset 0 and an empty buffer, the child
                // starts at int 6.
                val suffixOffset = buffer.size / 4 + nodeOffset + 2 + prefixLength + 1L
                buffer.writeInt(-prefixLength)
                buffer.writeInt(childCount)
                val prefixEndIndex = depth + prefixLength
                for (i in depth until prefixEndIndex) {
                    buffer.writeInt(from[i].toInt() and 0xff)
                }
                // A single remaining term must end exactly at the prefix end, enforced by check,
                // and its index fills the slot. Otherwise the slot points at a child node built
                // from prefixEndIndex.
                if (firstIndex + 1 == toIndex) {
                    // Simple literal node.
                    check(prefixEndIndex == terms[firstIndex].size)
                    buffer.writeInt(indices[firstIndex].toInt())
                } else {
                    val childNodes = TrieBuffer()
                    // childNodes is still empty here, so the pointer written is simply
                    // -suffixOffset.
                    buffer.writeInt((childNodes.size / 4 + suffixOffset).toInt() * -1)
                    writeTrieNode(
                        suffixOffset,
                        childNodes,
                        prefixEndIndex,
                        terms,
                        firstIndex,
                        toIndex,
                        indices
                    )
                    buffer.writeAll(childNodes)
                }
            }
        }
    }
}
