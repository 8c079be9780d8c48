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
import androidx.preference.s_2

import com.torviria.core.utils.m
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

object CompatUtils {

    @JvmField
    var myUserIdMethod: Method? = null

    @JvmField
    var cachedXSpaceUserId: Int = -1

    @JvmField
    var privacyChecked: Boolean = false

    @JvmField
    var privacyFileManager: Boolean = false

    @JvmField
    var xSpaceUserIdCached: Boolean = false

    @JvmField
    var weakReference: WeakReference<*>? = null

    @JvmField
    var sharedInstance: SharedInstance? = null

    @JvmStatic
    fun intAt(array: IntArray?, index: Int, defaultValue: Int): Int {
        // All the index helpers return the default for a null array or list, or an out-of-range
        // index, instead of throwing.
        if (array != null && index >= 0 && index < array.size) {
            return array[index]
        }
        return defaultValue
    }

    @JvmStatic
    fun listItemAt(index: Int, list: List<*>?): Any? {
        if (list != null && index >= 0 && index < list.size) {
            return list[index]
        }
        return null
    }

    @JvmStatic
    fun elementAt(array: Array<Any?>?, index: Int, defaultValue: Int?): Any? {
        if (array != null && index >= 0 && index < array.size) {
            return array[index]
        }
        return defaultValue
    }

    @JvmStatic
    fun measureItemWidth(item: MenuItemInfo, view: TextView, maxWidth: Int, minWidth: Int): Int {
        // Without a paint there is nothing to measure with, so the minimum width is returned.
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
                // An icon narrower than minWidth falls to minWidth, and a wider one is capped at
                // maxWidth. The final clamp below applies the same bounds to text width, so 30
                // with bounds 48..200 gives 48.
                if (intrinsicWidth >= minWidth) {
                    if (intrinsicWidth > maxWidth) maxWidth else intrinsicWidth
                } else {
                    minWidth
                }
            } else {
                minWidth
            }
        } else {
            // Text is measured with the view's current paint, so its size and typeface must be set
            // before this call.
            width = paint.measureText(title).toInt()
        }
        return if (width < minWidth) {
            minWidth
        } else if (width <= maxWidth) {
            width
        } else {
            maxWidth
        }
    }

    @JvmStatic
    fun jvmErasureOfType(type: p_2): ClassType {
        // The receiver must be a p0_2; any other p_2 throws ClassCastException before the null
        // check.
        val classifier = (type as p0_2).c()
            ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $type")
        return jvmErasureOfClassifier(classifier)
    }

    @JvmStatic
    fun jvmErasureOfClassifier(classifier: Classifier): ClassType {
        if (classifier is ClassType) {
            return classifier
        }
        if (classifier !is TypeParameterRef) {
            throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $classifier")
        }
        @Suppress("UNCHECKED_CAST")
        val upperBounds = (classifier as q0_2).b.invoke() as List<p_2>
        // Prefers an upper bound that is a real class, not an interface or annotation
        val upperBound = upperBounds.firstOrNull {
            val descriptor = (it as p0_2).a.w0().a() as? f_2
            descriptor != null && descriptor.m() != ClassKind.INTERFACE && descriptor.m() != ClassKind.ANNOTATION_CLASS
        } ?: upperBounds.firstOrNull()
        return if (upperBound != null) jvmErasureOfType(upperBound) else kotlin.jvm.internal.r_2.a.b(Any::class.java)
    }

    @JvmStatic
    fun getOrCreateDatabase(
        refHolder: androidx.sqlite.db.framework.c_2,
        sqLiteDatabase: SQLiteDatabase
    ): androidx.sqlite.db.framework.b_2 {
        var database = refHolder.a
        // The wrapper is rebuilt only when the held one wraps a different SQLiteDatabase instance,
        // so repeated calls with the same database share one wrapper.
        if (database == null || database.a != sqLiteDatabase) {
            database = androidx.sqlite.db.framework.b_2(sqLiteDatabase)
            refHolder.a = database
        }
        return database
    }

    @JvmStatic
    fun invalidateCoordinator(node: i1_2) {
        requireLayoutNode(node).A()
    }

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean {
        if (collection == null) {
            return true
        }
        return collection.size <= 0
    }

    @JvmStatic
    fun isFreeformWindowing(configuration: Configuration): Boolean {
        return try {
            val field = Configuration::class.java.getField("windowConfiguration")
            field.isAccessible = true
            val windowConfiguration = field.get(configuration)
            val windowingMode = windowConfiguration.javaClass.getMethod("getWindowingMode")
                .invoke(windowConfiguration) as Int
            com.vivo.libbase.log.b_2.i("SmallWindowUtil", "isWindowInFreeFormByTaskInfo, windowingMode: $windowingMode")
            // Only windowing mode 106 counts as freeform here. Any reflection failure, including a
            // missing field or method or a non-Int result, gives false.
            windowingMode == 106
        } catch (e: Exception) {
            com.vivo.libbase.log.b_2.d("SmallWindowUtil", "Reflect failed, $e")
            false
        }
    }

    @JvmStatic
    fun isNightMode(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // 0x30 is the UI_MODE_NIGHT_MASK of Configuration and 32 is UI_MODE_NIGHT_YES, so both
        // "night undefined" and "night no" give false.
        return (context.resources.configuration.uiMode and 0x30) == 32
    }

    @JvmStatic
    fun isPrivacyFileManager(context: Context): Boolean {
        var userHandleClass: Class<*> = UserHandle::class.java
        // Once checked, the stored answer is returned without repeating the reflection or the
        // logging.
        if (privacyChecked) {
            kotlin.collections.unsigned.a_2.o("VVXSpaceUtils", StringBuilder("isPrivacyFileManager:"), privacyFileManager)
            return privacyFileManager
        }
        var userId: Int?
        try {
            if (myUserIdMethod == null) {
                myUserIdMethod = UserHandle::class.java.getDeclaredMethod("myUserId")
            }
            myUserIdMethod!!.isAccessible = true
            val result = myUserIdMethod!!.invoke(null)
            userId = if (result is Int) result else null
        } catch (e: Exception) {
            m.d(e, "VVXSpaceUtils", "getUserId error = ")
            userId = null
        }
        m.b("VVXSpaceUtils", "getCurrentUserId:$userId")
        var currentUserId = userId ?: -1
        if (currentUserId == -1) {
            // Fallback when myUserId cannot be called: an Android uid is the user id times 100000
            // plus the app id, so uid 1010123 gives user 10. Clamped to 0 so a negative uid cannot
            // produce a negative user.
            currentUserId = Math.max(context.applicationInfo.uid / 100000, 0)
            m.h("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:$currentUserId")
        } else {
            m.h("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:$currentUserId")
        }
        var xSpaceUserId: Int
        if (xSpaceUserIdCached) {
            s_2.A(StringBuilder("getXSpaceUserId:"), cachedXSpaceUserId, "VVXSpaceUtils")
            xSpaceUserId = cachedXSpaceUserId
        } else {
            xSpaceUserId = -1
            try {
                // Looks the field up through the class hierarchy of UserHandle
                var field: Field? = null
                // Stops at Any because getDeclaredField only finds fields declared on that exact
                // class. If no class in the chain has the field, the id stays -1.
                while (userHandleClass != Any::class.java) {
                    try {
                        field = userHandleClass.getDeclaredField("XSPACE_USER_ID")
                        break
                    } catch (e: Exception) {
                        userHandleClass = userHandleClass.superclass
                    }
                }
                if (field != null) {
                    field.isAccessible = true
                    // The field is static, so it is read with a null receiver. A non-Int value
                    // throws here and is caught below, which leaves the id at -1.
                    xSpaceUserId = field.get(null) as Int
                }
            } catch (e: Exception) {
                s_2.v(e, StringBuilder("getXSpaceUserId error:"), "VVXSpaceUtils")
            }
            // The cache is written only when cachedXSpaceUserId is already not -1. It starts at -1
            // and is written nowhere else, so the value just looked up is not stored and the
            // lookup runs again on the next uncached call.
            if (cachedXSpaceUserId != -1) {
                xSpaceUserIdCached = true
                cachedXSpaceUserId = xSpaceUserId
            }
            s_2.A(StringBuilder("getXSpaceUserId:"), cachedXSpaceUserId, "VVXSpaceUtils")
        }
        // The result is cached for the life of the process by privacyChecked, so a later change of
        // user or XSPACE id is not seen.
        privacyFileManager = currentUserId == xSpaceUserId
        privacyChecked = true
        kotlin.collections.unsigned.a_2.o("VVXSpaceUtils", StringBuilder("isPrivacyFileManager:"), privacyFileManager)
        return privacyFileManager
    }

    // True when both packed floats are the unspecified NaN marker
    @JvmStatic
    fun isUnspecifiedPacked(packed: Long): Boolean {
        // Masks off both sign bits so a negated marker in either half still matches; the constant
        // is the marker pattern placed in both 32-bit halves.
        return (packed and 0x7fffffff7fffffffL) == 9205357640488583168L
    }

    @JvmStatic
    fun isUpperCaseAsciiAt(index: Int, value: String): Boolean {
        val ch = value[index]
        // Throws StringIndexOutOfBoundsException when the index is outside the string.
        return ch in 'A'..'Z'
    }

    @JvmStatic
    fun isInFreeformMode(activity: Activity?): Boolean {
        var inFreeform = false
        try {
            val window = activity!!.window
            try {
                val windowClass = window.javaClass
                var method: Method? = null
                if (windowClass.superclass != null) {
                    // Only the direct superclass of the window's class is searched. If several
                    // methods share the name, the last one found wins.
                    for (candidate in windowClass.superclass.declaredMethods) {
                        if (candidate != null && "getWindowControllerCallback" == candidate.name) {
                            method = candidate
                        }
                    }
                }
                if (method != null) {
                    val callback = method.invoke(window)
                    if (callback != null) {
                        // The method variable is reused here. If the callback has no method with
                        // this name, it still holds getWindowControllerCallback, which is then
                        // invoked on the callback.
                        for (candidate in callback.javaClass.declaredMethods) {
                            if (candidate != null && "isInVivoFreeformMode" == candidate.name) {
                                method = candidate
                            }
                        }
                        inFreeform = method.invoke(callback) as Boolean
                    }
                } else {
                    com.vivo.libbase.log.b_2.d(
                        "SmallWindowUtil",
                        "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager"
                    )
                }
            } catch (e: Exception) {
                com.vivo.libbase.log.b_2.d(
                    "SmallWindowUtil",
                    "<isWindowModeFreeForm> registerActivityObserver-e = ${e.message}"
                )
            }
        } catch (e: Exception) {
            // The outer catch handles a null activity: the !! above throws, and the method returns
            // false.
            com.vivo.libbase.log.b_2.d("SmallWindowUtil", "context is null")
        }
        return inFreeform
    }

    @JvmStatic
    fun lerp(start: Float, stop: Float, fraction: Float): Float {
        // A fraction of 0 gives start and 1 gives stop. Values outside 0..1 extrapolate rather
        // than clamp.
        return fraction * stop + (1.0f - fraction) * start
    }

    @JvmStatic
    fun debugLog(tag: String, message: String) {
        if (m.a) {
            m.b(tag, message)
        }
    }

    @JvmStatic
    fun walkParentsForHint(connection: InputConnection?, info: EditorInfo, view: TextView) {
        if (connection != null && info.hintText == null) {
            // Walks up the view parents without reading anything from them
            var parent = view.parent
            while (parent is View) {
                parent = parent.parent
            }
        }
    }

    @JvmStatic
    fun isTouchExplorationEnabled(context: Context): Boolean {
        // Touch exploration counts only while the accessibility service itself is enabled. A
        // missing service gives false.
        val systemService = context.getSystemService("accessibility") as AccessibilityManager?
        return systemService != null && systemService.isEnabled && systemService.isTouchExplorationEnabled
    }

    @JvmStatic
    fun requireCoordinator(node: j_2, kind: Int): u0_2 {
        var coordinator = (node as l_2).a_4.h_2!!
        // When the node is the tail of its own coordinator and the kind bit applies, the next
        // coordinator in the chain (m_2) is returned instead.
        if (coordinator.s0() === node && v0_2.h(kind)) {
            coordinator = coordinator.m_2!!
        }
        return coordinator
    }

    @JvmStatic
    fun requireLayoutCoordinates(node: j_2): u0_2 {
        // The node must be attached, and its coordinator's tail attached too; otherwise failCheck
        // is called.
        if (!(node as l_2).a_4.m_2) {
            ErrorUtils.failCheck("Cannot get LayoutCoordinates, Modifier.Node is not attached.")
        }
        val coordinator = requireCoordinator(node, 2)
        if (!coordinator.s0().m_2) {
            ErrorUtils.failCheck("LayoutCoordinates is not attached.")
        }
        return coordinator
    }

    @JvmStatic
    fun requireLayoutNode(node: j_2): b0_2 {
        // Fails when the node has no coordinator, which the message ties to a detached
        // Modifier.Node.
        val coordinator = (node as l_2).a_4.h_2
            ?: ErrorUtils.failNullCheck("Cannot obtain node coordinator. Is the Modifier.Node attached?")
        return coordinator.l
    }

    @JvmStatic
    fun getOwnerView(node: j_2): b1_2 {
        return requireLayoutNode(node).i
            ?: ErrorUtils.failNullCheck("This node does not have an owner.")
    }

    @JvmStatic
    fun resolveThemeAttr(context: Context, attrResId: Int): TypedValue? {
        val typedValue = TypedValue()
        // The resolveRefs argument is true, so a reference to another attribute or resource is
        // followed to its final value.
        val resolved = context.theme.resolveAttribute(attrResId, typedValue, true)
        return if (resolved) typedValue else null
    }

    @JvmStatic
    fun resolveBooleanAttr(context: Context, resId: Int, defaultValue: Boolean): Boolean {
        val typedValue = resolveThemeAttr(context, resId)
        return if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) typedValue.data != 0 else defaultValue
    }

    @JvmStatic
    fun requireThemeAttr(context: Context, attr: Int, attrName: String): TypedValue {
        return resolveThemeAttr(context, attr) ?: throw IllegalArgumentException(String.format("%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", attrName, context.resources.getResourceName(attr)))
    }

    @JvmStatic
    fun defaultScale(): Scale = Scale(1f, 1f)

    @JvmStatic
    fun getBackgroundColor(view: VLinearMenuView): Int {
        val responsiveState = view.responsiveState
        val mRomVersion = view.romVersion
        val isNigthMOde = com.torviria.core.utils.l_2.f(view.e)
        val context = view.context
        if (ViewFinder.isVosRom(mRomVersion)) {
            return R.color.torviria_vlinearmenu_background_color_vos5_0
        }

        // deviceType 2 takes the tablet or pad color. It is checked after the VOS check, so a VOS
        // ROM wins.
        if (responsiveState != null && responsiveState.deviceType == 2) {
            return R.color.torviria_vlinearmenu_tabletpad_background_color_rom13_5
        }

        val colorId = when {
            !DisplayUtils.isRom15Style(view.context) -> R.color.torviria_vlinearmenu_background_color_rom13_5
            // The card color needs b0 set and day mode. The first branch already covers non-ROM15
            // styles, so the repeated style check always holds here.
            view.b0 && !com.torviria.core.utils.l_2.f(view.e) && DisplayUtils.isRom15Style(view.context) ->
                R.color.torviria_vlinearmenu_background_color_card_rom15_0
            DisplayUtils.isRom16Style(view.context) && view.linearMenuType == 0 ->
                R.color.torviria_vlinearmenu_float_background_color_rom16_0
            else -> R.color.torviria_vlinearmenu_background_color_rom15_0
        }
        return com.torviria.core.utils.l_2.c(context, colorId, isNigthMOde, "vivo_window_statusbar_bg_color")
    }

    // Packs the raw bits of two floats into one long, the first in the high half
    @JvmStatic
    fun packFloats(first: Float, second: Float): Long {
        val high = first.toRawBits().toLong()
        // The low half is masked to 32 bits because a negative float's raw bits sign-extend when
        // widened to Long and would otherwise overwrite the high half.
        return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
    }

    @JvmStatic
    fun getStrokeColor(view: VLinearMenuView): Int {
        val responsiveState = view.responsiveState

        val mRomVersion = view.romVersion

        val context = view.e
        val isNigthMOde = com.torviria.core.utils.l_2.f(context)

        return when {
            ViewFinder.isVosRom(mRomVersion) -> {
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

            // In night mode without the system style, the ROM 13.5 stroke is used before the ROM
            // 16 check is reached.
            isNigthMOde && !ViewFinder.isSystemStyleEnabled() -> R.color.torviria_vlinearmenu_background_stroke_color_rom13_5
            DisplayUtils.isRom16Style(context) -> R.color.torviria_vlinearmenu_background_stroke_color_rom16_0
            DisplayUtils.isRom13Style(mRomVersion) -> R.color.torviria_vlinearmenu_background_stroke_color_rom13_5
            else -> R.color.torviria_vlinearmenu_background_stroke_color_rom15_0
        }
    }

    @JvmStatic
    fun todayDate(): String {
        return try {
            // A fixed locale keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getItemIconSize(context: Context, responsiveState: ResponsiveState, position: Int, itemIconSize: Int): Int {
        return when {
            // A positive explicit size always wins over the ROM and device defaults.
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

    @JvmStatic
    fun addLayoutNodeChildren(vector: androidx.compose.runtime.collection.d_2<l_2>, node: l_2) {
        val children = requireLayoutNode(node).u()
        val content = children.a
        // Children are pushed last to first. If the vector is used as a stack, they are then
        // popped in their original order.
        for (index in children.c - 1 downTo 0) {
            vector.b((content[index] as b0_2).x.f)
        }
    }

    @JvmStatic
    fun getMaxItemCount(maxNum: Int, context: Context, responsiveState: ResponsiveState?): Int {
        return when (maxNum) {
            // Only maxNum 4 and 8 are special-cased; any other value reads the default max count.
            4 -> {
                if (responsiveState != null && responsiveState.deviceType == 2) {
                    ViewFinder.getInteger(context, R.integer.torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5)
                } else {
                    ViewFinder.getInteger(context, R.integer.torviria_vlinearmenu_medium_max_itemcount_rom16_0)
                }
            }
            8 -> {
                ViewFinder.getInteger(context, R.integer.torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5)
            }
            else -> ViewFinder.getInteger(context, R.integer.torviria_vlinearmenu_max_itemcount_rom13_5)
        }
    }

    @JvmStatic
    fun removeLast(vector: androidx.compose.runtime.collection.d_2<l_2>?): l_2? {
        // Returns null for a null or empty vector instead of throwing on index -1.
        return if (vector != null && !vector.l()) vector.o(vector.c - 1) else null
    }

    @JvmStatic
    fun getItemTitleTopMargin(context: Context, position: Int): Int {
        return ViewFinder.getDimensionPixelSize(
            context, when (position) {
                0 -> {
                    if (ViewFinder.isVosRom(DisplayUtils.getRomVersion(context))) {
                        // VOS at position 0 returns a margin of 0 straight away, skipping the
                        // dimen lookup.
                        return 0
                    } else
                        R.dimen.torviria_vlinearmenu_item_title_top_margin_float_rom13_5
                }

                else -> {
                    when {
                        ViewFinder.isVosRom(DisplayUtils.getRomVersion(context)) -> {
                            if (DisplayUtils.isVosVersionAtLeast(context, 5f)) {
                                R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_vos6_0
                            } else R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_vos5_0
                        }

                        else -> R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5
                    }
                }
            }
        )
    }

    @JvmStatic
    fun addAllSafely(target: MutableCollection<Any?>?, source: Collection<Any?>?) {
        if (target != null && source != null) {
            target.addAll(source)
        }
    }

    @JvmStatic
    fun roundOrThrow(value: Float): Int {
        // Math.round would turn NaN into 0 silently, so NaN is rejected here instead.
        if (value.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        return Math.round(value)
    }

    @JvmStatic
    fun appendSafely(list: MutableList<Any?>?, item: Any?) {
        if (list == null) {
            return
        }
        var index = list.size
        // The index is always list.size, so neither branch ever changes it and the item is
        // appended at the end.
        if (index < 0) {
            index = 0
        } else if (index > list.size) {
            index = list.size
        }
        list.add(index, item)
    }

    @JvmStatic
    fun setBackgroundElevation(group: ViewGroup, elevation: Float) {
        val background = group.background
        if (background is ShapeBackgroundDrawable) {
            background.setElevation(elevation)
        }
    }

    @JvmStatic
    fun findLayoutModifierNode(node: l_2): u_2? {
        // Bit 2 of the kind set must be present, or no node in the chain is searched.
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
                    // Descends into a delegate's child (o) only while that delegate still carries
                    // the kind bit; otherwise it moves to the sibling (f).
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

    @JvmStatic
    fun forceNightMode(target: Any?, className: String) {
        val setNightModeMethod = try {
            Class.forName(className).getMethod(
                "setNightMode",
                Int::class.javaPrimitiveType!!
            )
        } catch (ignored: Exception) {
            null
        }
        // No method, or a class that is not found, means the call is skipped. invoke passes 0 as
        // the mode.
        setNightModeMethod ?: return
        try {
            setNightModeMethod.invoke(target, 0)
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun getCornerRadius(context: Context): Int {
        val romVersion = DisplayUtils.getRomVersion(context)
        // On non-VOS ROMs the system corner radius is used when the system style is on or the ROM
        // is above 14. Otherwise a dimen is picked by corner level.
        return if (!ViewFinder.isVosRom(romVersion) && (ViewFinder.isSystemStyleEnabled() || !(romVersion <= 14f))) {
            com.torviria.core.utils.r_2.e(context, 101, true, 3)
        } else {
            ViewFinder.getDimensionPixelSize(
                context,
                com.torviria.core.utils.r_2.f(
                    R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5
                )
            )
        }
    }

    @JvmStatic
    fun updateParentElevation(view: View, drawable: ShapeBackgroundDrawable) {
        val overlay = drawable.state.overlay
        if (overlay != null && overlay.enabled) {
            var parent = view.parent
            var parentElevation = 0.0f
            // Sums the elevation of every View ancestor up to the root. The drawable is
            // invalidated only when the total changes.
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

    @JvmStatic
    fun capitalizeAscii(value: String): String {
        if (value.length == 0) {
            return value
        }
        val first = value[0]
        // Only ASCII a-z is capitalised, so other first letters are returned unchanged.
        if (first in 'a'..'z') {
            val upperCase = Character.toUpperCase(first)
            return "$upperCase${value.substring(1)}"
        }
        return value
    }

    @JvmStatic
    fun updateBackgroundParentElevation(group: ViewGroup) {
        val background = group.background
        if (background is ShapeBackgroundDrawable) {
            updateParentElevation(group, background)
        }
    }

    @JvmStatic
    fun checkArgument(message: String?, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun sizeOf(collection: Collection<*>?): Int {
        if (collection == null) {
            return 0
        }
        return collection.size
    }

    @JvmStatic
    fun checkNonNegative(value: Int) {
        if (value < 0) {
            throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun lengthOf(array: IntArray?): Int {
        if (array == null) {
            return 0
        }
        return array.size
    }

    @JvmStatic
    fun checkNotNullValue(value: Any?, message: String?) {
        if (value == null) {
            throw NullPointerException(message)
        }
    }

    /**
     * Only fatal errors are rethrown; every other throwable returns normally so the caller can
     * handle it.
     */
    @JvmStatic
    fun throwIfFatal(e: Throwable) {
        if (e is VirtualMachineError) {
            throw e
        }
        if (e is ThreadDeath) {
            throw e
        }
        if (e is LinkageError) {
            throw e
        }
    }

    @JvmStatic
    fun replaceAll(target: MutableCollection<Any?>?, source: List<Any?>?) {
        if (target != null && source != null) {
            // Without this check, clearing the target would also empty the source before it is
            // copied.
            if (target === source) {
                return
            }
            target.clear()
            target.addAll(source)
        }
    }

    @JvmStatic
    fun toLowerCaseAscii(value: String): String {
        val builder = StringBuilder(value.length)
        for (i in 0 until value.length) {
            var ch = value[i]
            // Only A-Z are changed, which keeps the result independent of locale.
            if (ch in 'A'..'Z') {
                ch = Character.toLowerCase(ch)
            }
            builder.append(ch)
        }
        return builder.toString()
    }

    @JvmStatic
    fun createCornerShape(cornerFamily: Int): CornerShape {
        return when (cornerFamily) {
            // Unknown families fall back to round corners.
            0 -> RoundCorner()
            1 -> CutCorner()
            else -> RoundCorner()
        }
    }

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
        // The argument count must match the declared type parameters exactly.
        if (parameters.size != arguments.size) {
            throw IllegalArgumentException(
                "Class declares ${parameters.size} type parameters, but ${arguments.size} were provided."
            )
        }
        // Both branches give h0_2.c, so annotations have no effect on the result.
        val attributes = if (annotations.isEmpty()) h0_2.c else h0_2.c
        val typeParameters = typeConstructor.c()
        val projections = arguments.mapIndexed { index, typeProjection ->
            val type = typeProjection.type?.a
            val projection: r0_2 = when (typeProjection.variance) {
                KVariance.INVARIANT -> s0_2(type!!, Variance.INVARIANT)
                KVariance.IN -> s0_2(type!!, Variance.IN_VARIANCE)
                KVariance.OUT -> s0_2(type!!, Variance.OUT_VARIANCE)
                // A null variance is a star projection for the parameter at the same index. Any
                // other variance needs a type, or !! throws.
                null -> e0_2(typeParameters[index])
            }
            projection
        }
        val simpleType = kotlin.reflect.jvm.internal.impl.types.w_2.c(projections, attributes, typeConstructor, nullable)
        return p0_2(simpleType, null)
    }

    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
    }

    // Largest distance from the point to one of the four corners
    @JvmStatic
    fun maxCornerDistance(x: Float, y: Float, width: Float, height: Float): Float {
        var topLeft = distance(x, y, 0.0f, 0.0f)
        val topRight = distance(x, y, width, 0.0f)
        val bottomRight = distance(x, y, width, height)
        val bottomLeft = distance(x, y, 0.0f, height)
        // Keeps topLeft only when it is strictly larger than all the others; on ties a later
        // corner is taken. From (0,0) in a 3x4 box the result is 5.
        if (!(topLeft > topRight) || !(topLeft > bottomRight) || !(topLeft > bottomLeft)) {
            topLeft = if (topRight > bottomRight && topRight > bottomLeft) {
                topRight
            } else if (bottomRight > bottomLeft) {
                bottomRight
            } else {
                bottomLeft
            }
        }
        return topLeft
    }

    @JvmStatic
    fun intEquals(first: Int, second: Int): Boolean {
        return first == second
    }

    @JvmStatic
    fun intMatches(first: Int, second: Int): Boolean {
        return first == second
    }

    @JvmStatic
    fun findBinaryClass(
        finder: ClassFinder,
        classId: ClassIdentifier,
        jvmMetadataVersion: MetadataVersion
    ): BinaryClass? {
        val result = finder.findClassResult(classId, jvmMetadataVersion)
        return if (result != null) result.binaryClass as BinaryClass else null
    }

    @JvmStatic
    fun getColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
        // A resource id is tried first through ViewFinder, and the raw typed value is used when
        // the id is 0 or that lookup gives null.
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val colorStateList = ViewFinder.getColorStateList(context, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return array.getColorStateList(index)
    }

    @JvmStatic
    fun getAllContributedDescriptors(
        scope: kotlin.reflect.jvm.internal.impl.resolve.scopes.m,
        kindFilter: kotlin.reflect.jvm.internal.impl.resolve.scopes.f_2,
        mask: Int
    ): Collection<*> {
        // Bit 1 of mask swaps the given filter for f_2.m.
        val filter = if ((mask and 1) != 0) kotlin.reflect.jvm.internal.impl.resolve.scopes.f_2.m else kindFilter
        return scope.f(filter, kotlin.reflect.jvm.internal.impl.resolve.scopes.k_2.b)
    }

    @JvmStatic
    fun getGlobalFloat(context: Context?, name: String, defaultValue: Float): Float {
        if (context != null) {
            return Settings.Global.getFloat(context.contentResolver, name, defaultValue)
        }
        return defaultValue
    }

    @JvmStatic
    fun getGlobalInt(context: Context?, defaultValue: Int, name: String): Int {
        if (context != null) {
            return Settings.Global.getInt(context.contentResolver, name, defaultValue)
        }
        return defaultValue
    }

    @JvmStatic
    fun floatAt(defaultValue: Float, index: Int, array: FloatArray?): Float {
        return if (array != null && index >= 0 && index < array.size) array[index] else defaultValue
    }
}
