/*
 * Static helpers, exposed to Java through @JvmStatic, for several separate jobs. They pick colour,
 * dimension and shape values for a linear menu view from its ROM version, device type and theme
 * state. They sum ancestor elevations for shape backgrounds and walk node chains and coordinators
 * in a layout tree. They build and erase reflected Kotlin types and reuse a cached database
 * wrapper. Apart from sharedInstance, nothing here keeps state between calls. Several helpers lean
 * on each other: the coordinator and owner lookups all go through requireLayoutNode or
 * requireCoordinator, and the two erasure functions call each other until they reach a class.
 */
package app.ui.theme

import androidx.core.view.ViewCompat
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.TypedArray
import android.database.sqlite.SQLiteDatabase
import android.graphics.Paint
import android.os.UserHandle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.compose.ui.l_2
import androidx.compose.ui.node.b0_2
import androidx.compose.ui.node.b1_2
import androidx.compose.ui.node.i1_2
import androidx.compose.ui.node.j_2
import androidx.compose.ui.node.k_2
import androidx.compose.ui.node.u0_2
import androidx.compose.ui.node.u_2
import androidx.compose.ui.node.v0_2
import androidx.preference.CommonCalls
import com.torviria.core.utils.WidgetLog
import com.torviria.widget.vlinearmenu.R
import com.torviria.widget.vlinearmenu.VLinearMenuView
import binary.BinaryClass
import corner.CornerShape
import app.sps.DisplayUtils
import errors.ErrorUtils
import finder.ClassFinder
import menu.MenuItemInfo
import metadata.MetadataVersion
import names.ClassIdentifier
import reflection.ClassType
import reflection.Classifier
import reflection.TypeParameterRef
import reflection.TypeProjectionRef
import app.grid.ResponsiveState
import scale.Scale
import shape.CutCorner
import shape.RoundCorner
import shape.ShapeBackgroundDrawable
import shared.SharedInstance
import app.util.ViewFinder
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.p_2
import kotlin.reflect.KVariance
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.e0_2
import kotlin.reflect.jvm.internal.impl.types.h0_2
import kotlin.reflect.jvm.internal.impl.types.r0_2
import kotlin.reflect.jvm.internal.impl.types.s0_2
import kotlin.reflect.jvm.internal.p0_2
import kotlin.reflect.jvm.internal.q0_2
import kotlin.reflect.jvm.internal.q_2

/** Members of CompatUtils whose classes are not in the build yet (move each back once they compile). */
object CompatUtilsPending {

    /**
     * Global mutable slot that starts null; nothing in this object assigns or reads it, so whoever
     * needs it must set it first.
     */
    @JvmField
    var sharedInstance: SharedInstance? = null

    /**
     * A non-empty title decides the width; only an empty or null title falls back to the icon. The
     * result is kept within minWidth..maxWidth. Example with min 40 and max 200: a title measuring
     * 250 px gives 200, and an empty title with a 24 px icon gives 40.
     */
    @JvmStatic
    fun measureItemWidth(item: MenuItemInfo, view: TextView, maxWidth: Int, minWidth: Int): Int {
        // Without a paint nothing can be measured, so the smallest allowed width is returned.
        val paint: Paint? = view.paint
        if (paint == null) {
            return minWidth
        }
        val title = item.title
        val width: Int
        if (TextUtils.isEmpty(title)) {
            val icon = item.icon
            width = if (icon != null) {
                val intrinsicWidth = icon.intrinsicWidth
                // An icon narrower than minWidth takes minWidth, and one wider than maxWidth is
                // capped, so this path already lands in range.
                if (intrinsicWidth >= minWidth) {
                    if (intrinsicWidth > maxWidth) maxWidth else intrinsicWidth
                } else {
                    minWidth
                }
            } else {
                minWidth
            }
        } else {
            // measureText gives a float and toInt truncates, so 87.9 px becomes 87.
            width = paint.measureText(title).toInt()
        }
        // This final clamp is what bounds the title path; for the icon path it changes nothing.
        return if (width < minWidth) {
            minWidth
        } else if (width <= maxWidth) {
            width
        } else {
            maxWidth
        }
    }

    /**
     * The type is cast to p0_2 and its c() result is used as the classifier; null throws
     * KotlinReflectionInternalError. A type-parameter classifier sends control back here with one
     * of its bounds, so bound chains recurse until a ClassType is reached.
     */
    @JvmStatic
    fun jvmErasureOfType(type: p_2): ClassType {
        val classifier = (type as p0_2).c()
            ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $type")
        return jvmErasureOfClassifier(classifier)
    }

    @JvmStatic
    fun jvmErasureOfClassifier(classifier: Classifier): ClassType {
        // A ClassType is already erased and comes back unchanged; any classifier that is neither
        // this nor a TypeParameterRef throws.
        if (classifier is ClassType) {
            return classifier
        }
        if (classifier !is TypeParameterRef) {
            throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $classifier")
        }
        // The bound list comes from invoking q0_2's b and is cast without a check; wrong element
        // types only fail later at the p0_2 cast.
        @Suppress("UNCHECKED_CAST")
        val upperBounds = (classifier as q0_2).b.invoke() as List<p_2>
        // Prefers an upper bound that is a real class, not an interface or annotation
        val upperBound = upperBounds.firstOrNull {
            // A bound whose descriptor is not an f_2 is never picked in this first pass.
            val descriptor = (it as p0_2).a.w0().a() as? f_2
            descriptor != null && descriptor.m() != ClassKind.INTERFACE && descriptor.m() != ClassKind.ANNOTATION_CLASS
        } ?: upperBounds.firstOrNull()
        // An empty bound list falls back to a result built from Any::class.java.
        return if (upperBound != null) jvmErasureOfType(upperBound) else kotlin.jvm.internal.r_2.a.b(Any::class.java)
    }

    /**
     * Keeps one wrapper in refHolder.a and reuses it while it wraps the same database. The check
     * uses Kotlin's !=, which calls equals. A different database replaces the cached wrapper, so
     * callers passing two databases in turn get a new wrapper each time.
     */
    @JvmStatic
    fun getOrCreateDatabase(
        refHolder: androidx.sqlite.db.framework.c_2,
        sqLiteDatabase: SQLiteDatabase
    ): androidx.sqlite.db.framework.b_2 {
        var database = refHolder.a
        if (database == null || database.a != sqLiteDatabase) {
            database = androidx.sqlite.db.framework.b_2(sqLiteDatabase)
            refHolder.a = database
        }
        return database
    }

    /**
     * Goes through requireLayoutNode, so a node without a coordinator hits the same failNullCheck
     * before A() is called.
     */
    @JvmStatic
    fun invalidateCoordinator(node: i1_2) {
        requireLayoutNode(node).A()
    }

    /**
     * Both h_2 and m_2 are dereferenced with !!, so a missing value throws NullPointerException.
     * The step to m_2 happens only when the coordinator's s0() is this same node and v0_2.h
     * accepts kind.
     */
    @JvmStatic
    fun requireCoordinator(node: j_2, kind: Int): u0_2 {
        var coordinator = (node as l_2).a_4.h_2!!
        if (coordinator.s0() === node && v0_2.h(kind)) {
            coordinator = coordinator.m_2!!
        }
        return coordinator
    }

    /**
     * The node's a_4.m_2 flag is checked before any coordinator lookup. The coordinator's own
     * s0().m_2 flag is checked after it, using kind 2.
     */
    @JvmStatic
    fun requireLayoutCoordinates(node: j_2): u0_2 {
        if (!(node as l_2).a_4.m_2) {
            ErrorUtils.failCheck("Cannot get LayoutCoordinates, Modifier.Node is not attached.")
        }
        val coordinator = requireCoordinator(node, 2)
        if (!coordinator.s0().m_2) {
            ErrorUtils.failCheck("LayoutCoordinates is not attached.")
        }
        return coordinator
    }

    /**
     * The elvis operator sends a missing h_2 to failNullCheck; otherwise the coordinator's l is
     * returned.
     */
    @JvmStatic
    fun requireLayoutNode(node: j_2): b0_2 {
        val coordinator = (node as l_2).a_4.h_2
            ?: ErrorUtils.failNullCheck("Cannot obtain node coordinator. Is the Modifier.Node attached?")
        return coordinator.l
    }

    /**
     * Uses the same coordinator lookup as requireLayoutNode, then fails separately when the
     * result's i is null.
     */
    @JvmStatic
    fun getOwnerView(node: j_2): b1_2 {
        return requireLayoutNode(node).i
            ?: ErrorUtils.failNullCheck("This node does not have an owner.")
    }

    /**
     * Each call builds a new Scale with both factors at 1f, so callers may change theirs without
     * affecting others.
     */
    @JvmStatic
    fun defaultScale(): Scale = Scale(1f, 1f)

    /**
     * The checks run in priority order. An isVosRom ROM returns its colour id at once, then
     * deviceType 2 does the same. Otherwise the when picks an id: non-ROM15 style gives the
     * rom13_5 id; b0 set with no applied theme package gives the card id; ROM16 style with
     * linearMenuType 0 gives the float id; anything else gives the rom15_0 id. Only that last id
     * passes through GlobalThemePackage.color, with the applied flag and a theme key.
     */
    @JvmStatic
    fun getBackgroundColor(view: VLinearMenuView): Int {
        val responsiveState = view.responsiveState
        val mRomVersion = view.romVersion
        val isNigthMOde = com.torviria.core.utils.GlobalThemePackage.isApplied(view.e)
        val context = view.context
        if (ViewFinder.isVosRom(mRomVersion)) {
            return R.color.torviria_vlinearmenu_background_color_vos5_0
        }

        if (responsiveState != null && responsiveState.deviceType == 2) {
            return R.color.torviria_vlinearmenu_tabletpad_background_color_rom13_5
        }

        val colorId = when {
            !DisplayUtils.isRom15Style(view.context) -> R.color.torviria_vlinearmenu_background_color_rom13_5
            view.b0 && !com.torviria.core.utils.GlobalThemePackage.isApplied(view.e) && DisplayUtils.isRom15Style(view.context) ->
                R.color.torviria_vlinearmenu_background_color_card_rom15_0
            DisplayUtils.isRom16Style(view.context) && view.linearMenuType == 0 ->
                R.color.torviria_vlinearmenu_float_background_color_rom16_0
            else -> R.color.torviria_vlinearmenu_background_color_rom15_0
        }
        return com.torviria.core.utils.GlobalThemePackage.color(context, colorId, isNigthMOde, "vivo_window_statusbar_bg_color")
    }

    /**
     * Returns a colour resource id, never a resolved colour. The ROM checks run first, then
     * deviceType 2. Next, an applied theme package with system style off wins over the ROM16 and
     * ROM13 checks. Theme and ROM16 checks read view.e, while the version check reads
     * view.context.
     */
    @JvmStatic
    fun getStrokeColor(view: VLinearMenuView): Int {
        val responsiveState = view.responsiveState

        val mRomVersion = view.romVersion

        val context = view.e
        val isNigthMOde = com.torviria.core.utils.GlobalThemePackage.isApplied(context)

        return when {
            ViewFinder.isVosRom(mRomVersion) -> {
                // A version of 5 or more picks the vos6_0 stroke, and anything lower picks vos5_0.
                if (DisplayUtils.isVosVersionAtLeast(view.context, 5f)) {
                    R.color.torviria_vlinearmenu_background_stroke_color_vos6_0
                } else {
                    R.color.torviria_vlinearmenu_background_stroke_color_vos5_0
                }
            }

            responsiveState != null && responsiveState.deviceType == 2 -> {
                if (DisplayUtils.isRom13Style(mRomVersion)) {
                    R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5
                } else R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0
            }

            isNigthMOde && !ViewFinder.isSystemStyleEnabled() -> R.color.torviria_vlinearmenu_background_stroke_color_rom13_5
            DisplayUtils.isRom16Style(context) -> R.color.torviria_vlinearmenu_background_stroke_color_rom16_0
            DisplayUtils.isRom13Style(mRomVersion) -> R.color.torviria_vlinearmenu_background_stroke_color_rom13_5
            else -> R.color.torviria_vlinearmenu_background_stroke_color_rom15_0
        }
    }

    /**
     * A positive itemIconSize overrides everything; 0 or less falls through to ROM and device
     * rules. Position 0 always takes the rom13_5 size on phones. Example: size 0, phone, ROM 16,
     * position 1, ROM16 icons not disabled gives the immersive rom16_0 size; ROM exactly 15.0
     * fails the > 15f test.
     */
    @JvmStatic
    fun getItemIconSize(context: Context, responsiveState: ResponsiveState, position: Int, itemIconSize: Int): Int {
        return when {
            itemIconSize > 0 -> itemIconSize
            ViewFinder.isVosRom(DisplayUtils.getRomVersion(context)) -> ViewFinder.getDimensionPixelSize(
                context, R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos5_0
            )

            responsiveState.deviceType == 2 -> ViewFinder.getDimensionPixelSize(
                context, R.dimen.torviria_vlinearmenu_padtablet_item_icon_size_rom12_0
            )

            else -> {
                if (position == 0) {
                    ViewFinder.getDimensionPixelSize(
                        context,
                        R.dimen.torviria_vlinearmenu_item_icon_size_rom13_5
                    )
                } else {
                    when {
                        !ErrorUtils.isRom16IconDisabled() && DisplayUtils.getRomVersion(context) > 15f -> ViewFinder.getDimensionPixelSize(
                            context,
                            R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom16_0
                        )

                        DisplayUtils.isVos7Style(context) -> ViewFinder.getDimensionPixelSize(
                            context,
                            R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos7_0
                        )

                        else -> ViewFinder.getDimensionPixelSize(
                            context,
                            R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom13_5
                        )
                    }
                }
            }
        }
    }

    /**
     * Goes from index c - 1 down to 0, pushing each child's x.f onto the vector. Because
     * removeLast pops from the end, the first child comes off first.
     */
    @JvmStatic
    fun addLayoutNodeChildren(vector: androidx.compose.runtime.collection.d_2<l_2>, node: l_2) {
        val children = requireLayoutNode(node).u()
        val content = children.a
        for (index in children.c - 1 downTo 0) {
            vector.b((content[index] as b0_2).x.f)
        }
    }

    /**
     * Returns null for a null vector or when l() is true; otherwise it removes and returns the
     * element at c - 1.
     */
    @JvmStatic
    fun removeLast(vector: androidx.compose.runtime.collection.d_2<l_2>?): l_2? {
        return if (vector != null && !vector.l()) vector.o(vector.c - 1) else null
    }

    /**
     * Backgrounds of any other drawable type are left untouched without notice.
     */
    @JvmStatic
    fun setBackgroundElevation(group: ViewGroup, elevation: Float) {
        val background = group.background
        if (background is ShapeBackgroundDrawable) {
            background.setElevation(elevation)
        }
    }

    /**
     * Works only when bit 2 (value 2) of c is set: c = 6 is searched, c = 5 returns null at once.
     * Inside a k_2 the walk starts at o. It goes down into o for k_2 nodes that also carry bit 2
     * and moves on to f for all others. It stops at the first u_2 or at null.
     */
    @JvmStatic
    fun findLayoutModifierNode(node: l_2): u_2? {
        if ((node.c and 2) != 0) {
            if (node is u_2) {
                return node
            }
            if (node is k_2) {
                var current: l_2? = node.o
                while (current != null) {
                    if (current is u_2) {
                        return current
                    }
                    current = if (current is k_2 && (current.c and 2) != 0) {
                        current.o
                    } else {
                        current.f
                    }
                }
            }
        }
        return null
    }

    /**
     * The radiusAtLevel branch needs a ROM other than isVosRom, plus system style or a version
     * above 14. Example: 14.0 without system style uses the dimension table; 14.5 uses
     * radiusAtLevel. SystemColors.f chooses among the four rom13_5 level dimensions.
     */
    @JvmStatic
    fun getCornerRadius(context: Context): Int {
        val romVersion = DisplayUtils.getRomVersion(context)
        return if (!ViewFinder.isVosRom(romVersion) && (ViewFinder.isSystemStyleEnabled() || !(romVersion <= 14f))) {
            com.torviria.core.utils.SystemColors.radiusAtLevel(context, 101, true, 3)
        } else {
            ViewFinder.getDimensionPixelSize(
                context,
                com.torviria.core.utils.SystemColors.f(
                    R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5
                )
            )
        }
    }

    /**
     * Runs only with an enabled overlay. It sums the elevation of every View ancestor and stops at
     * the first parent that is not a View. Example: parents at 4f and 2f give 6f.
     * invalidateElevation runs only when that sum differs from the stored one, so repeated calls
     * with unchanged ancestors do nothing.
     */
    @JvmStatic
    fun updateParentElevation(view: View, drawable: ShapeBackgroundDrawable) {
        val overlay = drawable.state.overlay
        if (overlay != null && overlay.enabled) {
            var parent = view.parent
            var parentElevation = 0.0f
            while (parent is View) {
                parentElevation += ViewCompat.getElevation(parent)
                parent = parent.parent
            }
            val state = drawable.state
            if (state.parentElevation != parentElevation) {
                state.parentElevation = parentElevation
                drawable.invalidateElevation()
            }
        }
    }

    /**
     * Only ancestors count toward the sum, not the group's own elevation, and only
     * ShapeBackgroundDrawable backgrounds are updated.
     */
    @JvmStatic
    fun updateBackgroundParentElevation(group: ViewGroup) {
        val background = group.background
        if (background is ShapeBackgroundDrawable) {
            updateParentElevation(group, background)
        }
    }

    /**
     * 0 maps to round and 1 to cut; any other value falls back to round. Each call returns a new
     * instance.
     */
    @JvmStatic
    fun createCornerShape(cornerFamily: Int): CornerShape {
        return when (cornerFamily) {
            0 -> RoundCorner()
            1 -> CutCorner()
            else -> RoundCorner()
        }
    }

    /**
     * The descriptor comes from classifier.e(), and null throws KotlinReflectionInternalError.
     * Argument count must equal the declared parameter count: one argument for a two-parameter
     * class throws IllegalArgumentException. Projections are built in argument order. A non-null
     * variance requires a non-null type, or !! throws. A null variance builds an e0_2 from the
     * parameter at the same index.
     */
    @JvmStatic
    fun createType(
        classifier: q_2,
        arguments: List<TypeProjectionRef>,
        nullable: Boolean,
        annotations: List<*>
    ): p0_2 {
        val descriptor = classifier.e()
            ?: throw KotlinReflectionInternalError(
                "Cannot create type for an unsupported classifier: $classifier (${q_2::class.java})"
            )
        val typeConstructor = descriptor.w()
        val parameters = typeConstructor.c()
        if (parameters.size != arguments.size) {
            throw IllegalArgumentException(
                "Class declares ${parameters.size} type parameters, but ${arguments.size} were provided."
            )
        }
        val attributes = if (annotations.isEmpty()) h0_2.c else h0_2.c
        val typeParameters = typeConstructor.c()
        val projections = arguments.mapIndexed { index, typeProjection ->
            val type = typeProjection.type?.a
            val projection: r0_2 = when (typeProjection.variance) {
                KVariance.INVARIANT -> s0_2(type!!, Variance.INVARIANT)
                KVariance.IN -> s0_2(type!!, Variance.IN_VARIANCE)
                KVariance.OUT -> s0_2(type!!, Variance.OUT_VARIANCE)
                null -> e0_2(typeParameters[index])
            }
            projection
        }
        val simpleType = kotlin.reflect.jvm.internal.impl.types.w_2.c(projections, attributes, typeConstructor, nullable)
        return p0_2(simpleType, null)
    }

    /**
     * A null result gives null. Otherwise binaryClass is cast to BinaryClass, and another runtime
     * type throws ClassCastException.
     */
    @JvmStatic
    fun findBinaryClass(
        finder: ClassFinder,
        classId: ClassIdentifier,
        jvmMetadataVersion: MetadataVersion
    ): BinaryClass? {
        val result = finder.findClassResult(classId, jvmMetadataVersion)
        return if (result != null) result.binaryClass as BinaryClass else null
    }

    /**
     * Only bit 0 of mask is read. Masks 1 or 3 replace kindFilter with f_2.m, while 0 or 2 keep
     * the given filter; k_2.b is always passed as the second argument.
     */
    @JvmStatic
    fun getAllContributedDescriptors(
        scope: kotlin.reflect.jvm.internal.impl.resolve.scopes.m,
        kindFilter: kotlin.reflect.jvm.internal.impl.resolve.scopes.f_2,
        mask: Int
    ): Collection<*> {
        val filter = if ((mask and 1) != 0) kotlin.reflect.jvm.internal.impl.resolve.scopes.f_2.m else kindFilter
        return scope.f(filter, kotlin.reflect.jvm.internal.impl.resolve.scopes.k_2.b)
    }
}
