/*
 * Collects small helpers for the rest of the UI code: bounds-checked and null-tolerant access to
 * arrays, lists and collections; precondition checks; ASCII case changes; float packing and point
 * geometry; theme-attribute resolution; global-setting reads; and reflection-based queries about
 * the current user, freeform windows and night mode. Most methods are independent and keep no
 * state. The exception is isPrivacyFileManager, which keeps its reflection handle and its answer
 * in the object's public fields, so later calls return the stored result instead of repeating the
 * lookup. resolveThemeAttr underlies resolveBooleanAttr and requireThemeAttr, and distance feeds
 * maxCornerDistance.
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

import androidx.preference.CommonCalls

import com.torviria.core.utils.WidgetLog
import com.torviria.widget.vlinearmenu.R

import app.sps.DisplayUtils
import app.grid.ResponsiveState
import app.util.ViewFinder

import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.reflect.KVariance
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * Singleton whose mutable fields are shared by every caller in the process; nothing here
 * synchronizes access to them.
 */
object CompatUtils {

    /**
     * Reflective handle for UserHandle.myUserId, looked up on first use in isPrivacyFileManager
     * and reused by later calls.
     */
    @JvmField
    var myUserIdMethod: Method? = null

    /**
     * Value read back by isPrivacyFileManager once xSpaceUserIdCached is true; starts at -1.
     */
    @JvmField
    var cachedXSpaceUserId: Int = -1

    /**
     * Once true, isPrivacyFileManager returns privacyFileManager straight away and does no
     * reflection.
     */
    @JvmField
    var privacyChecked: Boolean = false

    /**
     * Answer of the last full check: true when the current user id equals the id read from the
     * XSPACE_USER_ID field.
     */
    @JvmField
    var privacyFileManager: Boolean = false

    @JvmField
    var xSpaceUserIdCached: Boolean = false

    @JvmField
    var weakReference: WeakReference<*>? = null

    /**
     * A null array, a negative index or an index at or past the end all give defaultValue; for
     * example, index 3 on a 3-element array returns defaultValue.
     */
    @JvmStatic
    fun getIntOrDefault(array: IntArray?, index: Int, defaultValue: Int): Int {
        if (array != null && index >= 0 && index < array.size) {
            return array[index]
        }
        return defaultValue
    }

    /**
     * Uses the same bounds rule but returns null on a miss, so a null result can also be a stored
     * null element.
     */
    @JvmStatic
    fun getListItem(index: Int, list: List<*>?): Any? {
        if (list != null && index >= 0 && index < list.size) {
            return list[index]
        }
        return null
    }

    /**
     * A miss returns the boxed defaultValue, which may itself be null.
     */
    @JvmStatic
    fun getArrayItemOrDefault(array: Array<Any?>?, index: Int, defaultValue: Int?): Any? {
        if (array != null && index >= 0 && index < array.size) {
            return array[index]
        }
        return defaultValue
    }

    /**
     * A null collection counts as empty.
     */
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean {
        if (collection == null) {
            return true
        }
        return collection.size <= 0
    }

    @JvmStatic
    fun isNightMode(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Both "night undefined" and "night no" give false.
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Compares the current user id with the id held in UserHandle's XSPACE_USER_ID field, then
     * stores the answer in the shared fields.
     */
    @JvmStatic
    fun isPrivacyFileManager(context: Context): Boolean {
        var userHandleClass: Class<*> = UserHandle::class.java
        if (privacyChecked) {
            kotlin.collections.unsigned.DumpText.logTagged("VVXSpaceUtils", StringBuilder("isPrivacyFileManager:"), privacyFileManager)
            return privacyFileManager
        }
        var userId: Int?
        try {
            // The method handle is fetched lazily and kept in myUserIdMethod; any reflection
            // failure or a non-Int result leaves userId null.
            if (myUserIdMethod == null) {
                myUserIdMethod = UserHandle::class.java.getDeclaredMethod("myUserId")
            }
            myUserIdMethod!!.isAccessible = true
            val result = myUserIdMethod!!.invoke(null)
            userId = if (result is Int) result else null
        } catch (e: Exception) {
            WidgetLog.logError(e, "VVXSpaceUtils", "getUserId error = ")
            userId = null
        }
        WidgetLog.d("VVXSpaceUtils", "getCurrentUserId:$userId")
        var currentUserId = userId ?: -1
        // Without a reflected id, the user number comes from the app uid by integer division,
        // clamped at 0; for example, uid 1010045 gives 10.
        if (currentUserId == -1) {
            currentUserId = Math.max(context.applicationInfo.uid / 100000, 0)
            WidgetLog.logDebug("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:$currentUserId")
        } else {
            WidgetLog.logDebug("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:$currentUserId")
        }
        var xSpaceUserId: Int
        if (xSpaceUserIdCached) {
            CommonCalls.logAppended(StringBuilder("getXSpaceUserId:"), cachedXSpaceUserId, "VVXSpaceUtils")
            xSpaceUserId = cachedXSpaceUserId
        } else {
            xSpaceUserId = -1
            try {
                // Looks the field up through the class hierarchy of UserHandle
                var field: Field? = null
                while (userHandleClass != Any::class.java) {
                    try {
                        field = userHandleClass.getDeclaredField("XSPACE_USER_ID")
                        break
                    } catch (e: Exception) {
                        // A class without the field throws, so the search moves to the superclass
                        // until Object; if no class has it, field stays null and xSpaceUserId
                        // stays -1.
                        userHandleClass = userHandleClass.superclass
                    }
                }
                if (field != null) {
                    field.isAccessible = true
                    // If the cast fails, the outer catch logs it and xSpaceUserId keeps -1.
                    xSpaceUserId = field.get(null) as Int
                }
            } catch (e: Exception) {
                CommonCalls.logErrorAppended(e, StringBuilder("getXSpaceUserId error:"), "VVXSpaceUtils")
            }
            if (cachedXSpaceUserId != -1) {
                xSpaceUserIdCached = true
                cachedXSpaceUserId = xSpaceUserId
            }
            CommonCalls.logAppended(StringBuilder("getXSpaceUserId:"), cachedXSpaceUserId, "VVXSpaceUtils")
        }
        // currentUserId is never -1 at this point, so a missing field (xSpaceUserId -1) always
        // gives false.
        privacyFileManager = currentUserId == xSpaceUserId
        // Set only after the comparison, so a call that throws before here leaves the next call to
        // run the full check again.
        privacyChecked = true
        kotlin.collections.unsigned.DumpText.logTagged("VVXSpaceUtils", StringBuilder("isPrivacyFileManager:"), privacyFileManager)
        return privacyFileManager
    }

    // True when both packed floats are the unspecified NaN marker
    @JvmStatic
    fun isUnspecifiedPacked(packed: Long): Boolean {
        // The mask clears the sign bit of each 32-bit half, so the marker matches whatever the
        // sign bits are.
        return (packed and 0x7fffffff7fffffffL) == 9205357640488583168L
    }

    @JvmStatic
    fun isUpperCaseAsciiAt(index: Int, value: String): Boolean {
        // An index outside the string throws; only plain ASCII A to Z count as upper case.
        val ch = value[index]
        return ch in 'A'..'Z'
    }

    @JvmStatic
    fun lerp(start: Float, stop: Float, fraction: Float): Float {
        // Fraction 0 gives start and 1 gives stop; for example, lerp(10, 20, 0.25) = 0.25*20 +
        // 0.75*10 = 12.5. Fractions outside 0..1 extrapolate.
        return fraction * stop + (1.0f - fraction) * start
    }

    @JvmStatic
    fun logDebug(tag: String, message: String) {
        // The message is dropped unless WidgetLog.debugOn is set.
        if (WidgetLog.debugOn) {
            WidgetLog.d(tag, message)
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
    fun isTouchExplorationOn(context: Context): Boolean {
        // The service must exist, be enabled and have touch exploration on; a missing service
        // gives false.
        val systemService = context.getSystemService("accessibility") as AccessibilityManager?
        return systemService != null && systemService.isEnabled && systemService.isTouchExplorationEnabled
    }

    @JvmStatic
    fun resolveThemeAttr(context: Context, attrResId: Int): TypedValue? {
        val typedValue = TypedValue()
        // With resolveRefs true, references are followed to their final value; an attribute that
        // the theme does not define gives null rather than an empty TypedValue.
        val resolved = context.theme.resolveAttribute(attrResId, typedValue, true)
        return if (resolved) typedValue else null
    }

    @JvmStatic
    fun resolveBooleanAttr(context: Context, resId: Int, defaultValue: Boolean): Boolean {
        val typedValue = resolveThemeAttr(context, resId)
        // Falls back to defaultValue when the attribute is missing or resolves to a non-boolean
        // type; any nonzero data counts as true.
        return if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) typedValue.data != 0 else defaultValue
    }

    @JvmStatic
    fun requireThemeAttr(context: Context, attr: Int, attrName: String): TypedValue {
        // Non-null variant for attributes a component cannot work without; the message names the
        // caller's attrName and the resource name of attr.
        return resolveThemeAttr(context, attr) ?: throw IllegalArgumentException(String.format("%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", attrName, context.resources.getResourceName(attr)))
    }

    // Packs the raw bits of two floats into one long, the first in the high half
    @JvmStatic
    fun packFloats(first: Float, second: Float): Long {
        val high = first.toRawBits().toLong()
        // The low half is masked because toLong sign-extends; for example, -1f has raw bits
        // 0xBF800000, which widen to 0xFFFFFFFFBF800000 and would overwrite the high half without
        // the mask.
        return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
    }

    @JvmStatic
    fun todayDate(): String {
        return try {
            // Gives the current date as eight digits, year then month then day; a formatting
            // failure returns an empty string.
            SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getMaxItemCount(maxNum: Int, context: Context, responsiveState: ResponsiveState?): Int {
        // maxNum 4 reads the tabletpad resource only when responsiveState reports deviceType 2,
        // and otherwise the medium one (also for a null state); maxNum 8 reads the tabletpad
        // resource; any other value reads the default resource.
        return when (maxNum) {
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
    fun getItemTitleTopMargin(context: Context, position: Int): Int {
        return ViewFinder.getDimensionPixelSize(
            context, when (position) {
                0 -> {
                    if (ViewFinder.isVosRom(DisplayUtils.getRomVersion(context))) {
                        // This return leaves the whole function, so no dimension is read for
                        // position 0 on these ROMs.
                        return 0
                    } else
                        R.dimen.torviria_vlinearmenu_item_title_top_margin_float_rom13_5
                }

                else -> {
                    when {
                        ViewFinder.isVosRom(DisplayUtils.getRomVersion(context)) -> {
                            // Versions at or above 5 use the vos6_0 margin, and lower versions use
                            // the vos5_0 margin.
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
    fun addAllIfNotNull(target: MutableCollection<Any?>?, source: Collection<Any?>?) {
        // If either side is null, nothing happens.
        if (target != null && source != null) {
            target.addAll(source)
        }
    }

    @JvmStatic
    fun roundOrThrow(value: Float): Int {
        if (value.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2; NaN is rejected first
        // because Math.round would turn it into 0.
        return Math.round(value)
    }

    /**
     * Appends item at the end, null items included; only a null list is ignored.
     */
    @JvmStatic
    fun addIfNotNull(list: MutableList<Any?>?, item: Any?) {
        if (list == null) {
            return
        }
        var index = list.size
        if (index < 0) {
            index = 0
        } else if (index > list.size) {
            index = list.size
        }
        list.add(index, item)
    }

    @JvmStatic
    fun forceNightMode(target: Any?, className: String) {
        // A missing class or a missing public setNightMode(int) makes the method return quietly.
        val setNightModeMethod = try {
            Class.forName(className).getMethod(
                "setNightMode",
                Int::class.javaPrimitiveType!!
            )
        } catch (ignored: Exception) {
            null
        }
        setNightModeMethod ?: return
        try {
            // Passes 0 to the method; a null target works only if the method is static, and
            // otherwise the resulting exception is swallowed like any other failure.
            setNightModeMethod.invoke(target, 0)
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun capitalizeAscii(value: String): String {
        if (value.length == 0) {
            return value
        }
        val first = value[0]
        // Only a lowercase ASCII first letter changes: "menu" gives "Menu", while "élan" and
        // "Menu" are returned unchanged.
        if (first in 'a'..'z') {
            val upperCase = Character.toUpperCase(first)
            return "$upperCase${value.substring(1)}"
        }
        return value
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
        // Zero passes; only negative values throw.
        if (value < 0) {
            throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun lengthOrZero(array: IntArray?): Int {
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

    @JvmStatic
    fun throwIfFatal(e: Throwable) {
        // Rethrows errors that a broad catch must not swallow (VirtualMachineError such as
        // OutOfMemoryError, ThreadDeath and LinkageError) and returns normally for every other
        // throwable.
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
            // Clearing a target that is the same object as source would empty source before addAll
            // copies it, so the identity case returns early.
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
            // Only A to Z are lowered, and other characters pass through; for example, "ÄB" gives
            // "Äb".
            if (ch in 'A'..'Z') {
                ch = Character.toLowerCase(ch)
            }
            builder.append(ch)
        }
        return builder.toString()
    }

    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        // Math.hypot works in double and avoids overflow in the squares; the result is then
        // narrowed to Float.
        return Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
    }

    // Largest distance from the point to one of the four corners
    @JvmStatic
    fun maxCornerDistance(x: Float, y: Float, width: Float, height: Float): Float {
        var topLeft = distance(x, y, 0.0f, 0.0f)
        val topRight = distance(x, y, width, 0.0f)
        val bottomRight = distance(x, y, width, height)
        val bottomLeft = distance(x, y, 0.0f, height)
        // topLeft is kept only when it is strictly larger than all three others; otherwise the
        // rest are compared in turn. For example, point (0,0) in a 3 by 4 box gives 0, 3, 5 and 4,
        // and the method returns 5.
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
    fun getColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
        if (array.hasValue(index)) {
            // A nonzero resource id is resolved through ViewFinder first; a zero id or a null
            // result falls back to the TypedArray's own lookup, which may also return null.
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
    fun getGlobalFloat(context: Context?, name: String, defaultValue: Float): Float {
        if (context != null) {
            // A null context skips the lookup; Settings.Global returns defaultValue when the
            // setting is absent or not a number.
            return Settings.Global.getFloat(context.contentResolver, name, defaultValue)
        }
        return defaultValue
    }

    /**
     * Unlike getGlobalFloat, this takes defaultValue before name.
     */
    @JvmStatic
    fun getGlobalInt(context: Context?, defaultValue: Int, name: String): Int {
        if (context != null) {
            return Settings.Global.getInt(context.contentResolver, name, defaultValue)
        }
        return defaultValue
    }

    @JvmStatic
    fun getFloatOrDefault(defaultValue: Float, index: Int, array: FloatArray?): Float {
        // Applies the same bounds rule as getIntOrDefault, with defaultValue as the first
        // parameter.
        return if (array != null && index >= 0 && index < array.size) array[index] else defaultValue
    }

    @JvmStatic
    fun isInFreeformWindow(configuration: Configuration): Boolean {
        // Reads Configuration's windowConfiguration field and its getWindowingMode through
        // reflection; only windowing mode 106 gives true, and any reflection or cast failure gives
        // false.
        return try {
            val field = Configuration::class.java.getField("windowConfiguration")
            field.isAccessible = true
            val windowConfiguration = field.get(configuration)
            val windowingMode = windowConfiguration.javaClass.getMethod("getWindowingMode")
                .invoke(windowConfiguration) as Int
            com.vivo.libbase.log.LogUtils.i("SmallWindowUtil", "isWindowInFreeFormByTaskInfo, windowingMode: $windowingMode")
            windowingMode == 106
        } catch (e: Exception) {
            com.vivo.libbase.log.LogUtils.d("SmallWindowUtil", "Reflect failed, $e")
            false
        }
    }

    @JvmStatic
    fun isWindowInFreeform(activity: Activity?): Boolean {
        var inFreeform = false
        try {
            // A null activity throws here; the outer catch logs it and the method returns false.
            val window = activity!!.window
            try {
                val windowClass = window.javaClass
                var method: Method? = null
                if (windowClass.superclass != null) {
                    // Scans the window's superclass for getWindowControllerCallback; the callback
                    // object is then scanned for its freeform query, whose Boolean result becomes
                    // the answer.
                    for (candidate in windowClass.superclass.declaredMethods) {
                        if (candidate != null && "getWindowControllerCallback" == candidate.name) {
                            method = candidate
                        }
                    }
                }
                if (method != null) {
                    val callback = method.invoke(window)
                    if (callback != null) {
                        for (candidate in callback.javaClass.declaredMethods) {
                            if (candidate != null && "isInVivoFreeformMode" == candidate.name) {
                                method = candidate
                            }
                        }
                        inFreeform = method!!.invoke(callback) as Boolean
                    }
                } else {
                    // No callback accessor was found, so the result stays false and only a log
                    // line is written.
                    com.vivo.libbase.log.LogUtils.d(
                        "SmallWindowUtil",
                        "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager"
                    )
                }
            } catch (e: Exception) {
                com.vivo.libbase.log.LogUtils.d(
                    "SmallWindowUtil",
                    "<isWindowModeFreeForm> registerActivityObserver-e = ${e.message}"
                )
            }
        } catch (e: Exception) {
            com.vivo.libbase.log.LogUtils.d("SmallWindowUtil", "context is null")
        }
        return inFreeform
    }
}
