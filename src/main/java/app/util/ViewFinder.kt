/*
 * Gathers static helpers: resource lookups that return 0, null or an empty string instead of
 * throwing, packing of ints and floats into one Long, bounds and range checks that throw with a
 * message, locale and device-form queries, and an app-op permission check. The abstract members
 * declare values and positions at a parameter t for subclasses to supply, and the companion never
 * calls them. Shared state lives in companion fields: deviceType and domesticFlag are filled on
 * first query and reused after that, and decrementDepth lowers depth. The visibility suppression
 * lets the file reach Kotlin's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.KeyguardManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import java.lang.reflect.Method
import java.util.Locale
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import util.LogFormatter
import app.route.DensityUtils
import app.util2.ReflectUtils

/**
 * The abstract members and the companion helpers share no state, so a subclass only has to
 * implement the eight members below.
 */
abstract class ViewFinder {

    abstract fun interpolate(t: Double): Double

    abstract fun getDerivative(t: Double): Double

    abstract fun getTimePoints(): DoubleArray

    /**
     * Returns nothing, so results reach the caller only through the supplied out array, which the
     * caller sizes.
     */
    abstract fun fillValues(t: Double, out: FloatArray)

    /**
     * Takes the output array first and t second, the reverse of fillValues, so callers must not
     * swap the arguments.
     */
    abstract fun fillPosition(out: DoubleArray, t: Double)

    abstract fun setControlPoints(points: DoubleArray, t: Double)

    abstract fun getPropertyValue(target: Any?): Float

    abstract fun setFloatProperty(target: Any?, value: Float)

    companion object {
        /** The application, set at start-up; the system services below are looked up on it. */
        @JvmField
        var application: android.app.Application? = null

        /** The application context (the running application when start-up has not set one). */
        @JvmStatic
        val context: Context
            get() = application ?: android.app.ActivityThread.currentApplication()

        // Returns the same object as context and keeps no separate cache.
        @JvmStatic
        val appContext: Context
            get() = context

        // Resources.getDimensionPixelSize rounds, and a non-zero dimension yields at least 1 px.
        @JvmStatic
        fun getDimensionPixelSize(context: Context, resId: Int): Int =
            context.resources.getDimensionPixelSize(resId)

        // Resources.getDimensionPixelOffset truncates instead of rounding, so 10.7px gives 10,
        // where getDimensionPixelSize gives 11.
        @JvmStatic
        fun getDimensionPixelOffset(context: Context, resId: Int): Int =
            context.resources.getDimensionPixelOffset(resId)

        // Returns pixels as a float with the unit converted, unlike getDimensionSafe, which
        // returns the value in its declared unit.
        @JvmStatic
        fun getDimension(context: Context, resId: Int): Float = context.resources.getDimension(resId)

        // ContextCompat resolves theme-dependent colors against this context's theme where the
        // platform supports it.
        @JvmStatic
        fun getColor(context: Context, resId: Int): Int = androidx.core.content.ContextCompat.getColor(context, resId)

        @JvmStatic
        fun getDrawable(context: Context, resId: Int): Drawable? =
            androidx.core.content.ContextCompat.getDrawable(context, resId)

        @JvmStatic
        fun getInteger(context: Context, resId: Int): Int = context.resources.getInteger(resId)

        /** The maker's ROM "simple style" (fewer, larger lines); stock Android has no such style. */
        @JvmStatic
        fun isSimpleStyle(context: Context): Boolean = false

        /** The maker's ROM compact title margins (narrower expanded-title insets); stock Android has none. */
        @JvmStatic
        fun isCompactTitleMargin(): Boolean = false

        /** The maker's ROM title font sits 1dp low in the bar and is lifted; stock fonts need no lift. */
        @JvmStatic
        fun shouldAdjustTitleOffset(): Boolean = false

        @JvmStatic
        fun getString(context: Context, resId: Int): String = context.getString(resId)

        @JvmStatic
        fun getColorStateList(context: Context, resId: Int): ColorStateList? =
            androidx.core.content.ContextCompat.getColorStateList(context, resId)

        /** The overseas OS (vos). */
        @JvmStatic
        fun isVos(): Boolean = ReflectUtils.isOverSeas()

        /** The overseas OS (vos) look, whatever the given ROM version. */
        @JvmStatic
        fun isVosRom(romVersion: Float): Boolean = ReflectUtils.isOverSeas()

        @JvmField
        var getPropertyMethod: Method? = null

        @JvmField
        var setPropertyMethod: Method? = null

        @JvmField
        var accessibilityManager: AccessibilityManager? = null

        // Cache for isDeviceType: null or empty means not yet queried, and "unknown" means the
        // query failed and every later check returns false.
        @JvmField
        var deviceType: String? = null

        // Filled on the first isDomestic call and returned from then on.
        @JvmField
        var domesticFlag: Boolean? = null

        // Volatile, so a write by one thread is visible to reads on other threads.
        @Volatile

        @JvmField
        var bluetoothManager: BluetoothManager? = null

        @JvmField
        var locationManager: LocationManager? = null

        @JvmField
        var batteryManager: BatteryManager? = null

        @JvmField
        var connectivityManager: ConnectivityManager? = null

        @Volatile

        @JvmField
        var wifiManager: WifiManager? = null

        @JvmField
        var packageManager: PackageManager? = null

        @JvmField
        var cachedClass: Class<*>? = null

        @JvmField
        var alarmManager: AlarmManager? = null

        @JvmField
        var powerManager: PowerManager? = null

        @JvmField
        var activityManager: ActivityManager? = null

        @JvmField
        var flagOne: Boolean = false

        @JvmField
        var flagTwo: Boolean = false

        // Lowered by decrementDepth, which never takes it below zero.
        @JvmField
        var depth: Int = 0

        @JvmStatic
        fun findViewByIdRecursive(target: Int, root: View?): View? {
            // A non-ViewGroup root returns null even when its own id matches, because only
            // children are searched.
            if (root !is ViewGroup) return null

            for (childIndex in 0 until root.childCount) {
                val child = root.getChildAt(childIndex)
                // findViewById checks the child and its whole subtree, so the first child in index
                // order whose subtree holds the id wins.
                val foundView = child.findViewById<View>(target)
                if (foundView != null) {
                    return foundView
                }
            }
            return null
        }

        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) {
            // Changes the drawable in place; drawables loaded from the same resource can share
            // state unless mutate() was called first.
            drawable.setTint(color)
        }

        @JvmStatic
        fun setTintList(drawable: Drawable, list: ColorStateList?) {
            drawable.setTintList(list)
        }

        @JvmStatic
        fun setTintMode(drawable: Drawable, mode: PorterDuff.Mode?) {
            drawable.setTintMode(mode)
        }

        @JvmStatic
        fun getDp20Px(context: Context): Int {
            // Passes 20 to DensityUtils.spToPx and returns its result.
            return DensityUtils.spToPx(context, 20.0f)
        }

        @JvmStatic
        fun getColorSafe(context: Context?, resId: Int): Int {
            // 0 is also the value of transparent black, so callers cannot tell a failed lookup
            // from that color.
            if (context == null) return 0
            return try {
                if (isValidResourceId(resId)) {
                    // This Resources.getColor overload takes no theme, so theme-dependent colors
                    // resolve without one.
                    context.resources.getColor(resId)
                } else {
                    0
                }
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun getThemeResourceId(context: Context, attrId: Int): Int {
            // Reads attrId from the style resource, not from the context's theme; getResourceId
            // returns -1 when the style does not define the attribute. The TypedArray is recycled
            // before returning.
            val typedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attrId))
            val resourceId = typedArray.getResourceId(0, -1)
            typedArray.recycle()
            return resourceId
        }

        @JvmStatic
        fun getColorStateListSafe(context: Context?, resId: Int): ColorStateList? {
            return if (context != null && isValidResourceId(resId)) {
                try {
                    context.resources.getColorStateList(resId)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

        @JvmStatic
        fun repackLong(size: Long): Long {
            // The high 32 bits become the first float and the low 32 bits the second, each
            // converted by value. For example, (3L shl 32) or 5L repacks as the bits of 3.0f and
            // 5.0f.
            val width = size.ushr(32).toInt().toFloat()
            val height = size.toInt().toLong().toFloat()
            return packFloatsToLong(width, height)
        }

        @JvmStatic
        fun getDimensionSafe(context: Context?, resId: Int): Float {
            if (context == null) return 0.0f
            return try {
                if (isValidResourceId(resId)) {
                    // TypedValue.complexToFloat gives the number without converting its unit, so a
                    // "16dp" dimension returns 16.0, not pixels.
                    val typedValue = getTypedValueSafe(context, resId)
                    getTypedValueFloat(typedValue)
                } else {
                    0.0f
                }
            } catch (e: Exception) {
                0.0f
            }
        }

        @JvmStatic
        fun loadClassOrNull(classLoader: ClassLoader?, className: String): Class<*>? {
            return try {
                // initialize is false, so static initializers do not run yet. Only
                // ClassNotFoundException is caught, and linkage errors still propagate.
                Class.forName(className, false, classLoader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        @JvmStatic
        fun getDimensionOffsetSafe(context: Context?, resId: Int): Int {
            if (context == null) return 0
            return try {
                if (isValidResourceId(resId)) {
                    context.resources.getDimensionPixelOffset(resId)
                } else {
                    0
                }
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun getDimensionSizeSafe(context: Context?, resId: Int): Int {
            if (context == null) return 0
            return try {
                if (isValidResourceId(resId)) {
                    context.resources.getDimensionPixelSize(resId)
                } else {
                    0
                }
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun getScaledDimension(context: Context?, resId: Int, applyScale: Boolean): Int {
            if (context == null) return 0
            return try {
                if (isValidResourceId(resId)) {
                    val dimension = context.resources.getDimensionPixelSize(resId)
                    if (applyScale) {
                        // Scales by 1.1 and rounds down. For example, 15 becomes 16.5 and then 16,
                        // and 20 becomes 22.
                        Math.floor((dimension * 1.1f).toDouble()).toInt()
                    } else {
                        dimension
                    }
                } else {
                    0
                }
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun getTypedValueSafe(context: Context?, resId: Int): TypedValue? {
            return if (context != null && isValidResourceId(resId)) {
                try {
                    val typedValue = TypedValue()
                    // resolveRefs is true, so a reference to another resource is followed to its
                    // final value.
                    context.resources.getValue(resId, typedValue, true)
                    typedValue
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

        @JvmStatic
        fun getDrawableSafe(context: Context?, resId: Int): Drawable? {
            if (context == null) {
                return null
            }
            return try {
                if (isValidResourceId(resId)) {
                    // Context.getDrawable applies the context's theme to the drawable.
                    context.getDrawable(resId)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun getResourceEntryName2(context: Context?, resId: Int): String {
            // Built before the lookup so it is ready as the fallback. A null context fails at the
            // !! and also takes the fallback, because the NullPointerException is caught.
            val defaultName = LogFormatter.concat(resId, "")
            return try {
                context!!.resources.getResourceEntryName(resId)
            } catch (e: Exception) {
                defaultName
            }
        }

        @JvmStatic
        fun getViewEntryName(view: View?): String? {
            // A null view gives null. A view whose id is unset makes the lookup throw and returns
            // the fallback name.
            return view?.let { getResourceEntryName2(it.context, it.id) }
        }

        @JvmStatic
        fun getResourceName2(context: Context?, resId: Int): String {
            // Integer.toHexString gives lowercase digits, so 0x7f0a0012 becomes "0X7f0a0012". A
            // negative id prints its full 32-bit two's-complement form.
            val defaultName = "0X" + Integer.toHexString(resId)
            return try {
                context!!.resources.getResourceName(resId)
            } catch (e: Exception) {
                defaultName
            }
        }

        @JvmStatic
        fun getViewResourceName(view: View?): String? {
            return view?.let { getResourceName2(it.context, it.id) }
        }

        @JvmStatic
        fun getIdResourceId(context: Context?, resourceName: String?): Int {
            return try {
                // A null context fails at the !! and returns -1. A name that is not found returns
                // 0, the value getIdentifier uses for no match.
                getResourceIdentifier(context, resourceName, "id", context!!.packageName)
            } catch (e: Exception) {
                -1
            }
        }

        @JvmStatic
        fun getResourceIdentifier(context: Context?, resourceName: String?, resourceType: String?, packageName: String?): Int {
            if (context == null) return -1
            val resources = context.resources ?: return -1
            return try {
                resources.getIdentifier(resourceName, resourceType, packageName)
            } catch (e: Exception) {
                -1
            }
        }

        @JvmStatic
        fun getIntegerSafe(context: Context?, resId: Int): Int {
            return try {
                if (isValidResourceId(resId)) {
                    // A null context throws at the !!, and the catch turns that into 0.
                    context!!.resources.getInteger(resId)
                } else {
                    0
                }
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun getKeyguardManager(): KeyguardManager? {
            // Reads the application field directly, with no fallback, so application must be set
            // before this is called.
            return application!!.getSystemService("keyguard") as KeyguardManager?
        }

        @JvmStatic
        fun getScreenHeight(context: Context): Int {
            val windowManager = context.getSystemService("window") as WindowManager
            val metrics = DisplayMetrics()
            val display = windowManager.defaultDisplay
            // The metrics come from the window manager's default display of the given context.
            display.getMetrics(metrics)
            return metrics.heightPixels
        }

        @JvmStatic
        fun getScreenWidth(context: Context): Int {
            val windowManager = context.getSystemService("window") as WindowManager
            val metrics = DisplayMetrics()
            val display = windowManager.defaultDisplay
            display.getMetrics(metrics)
            return metrics.widthPixels
        }

        @JvmStatic
        fun packIntsToLong(high: Int, low: Int): Long {
            // The mask stops sign extension of low. For example, high=1 and low=-1 give
            // 0x00000001FFFFFFFF; without the mask, the result would be -1.
            return high.toLong().shl(32) or low.toLong().and(0xFFFFFFFFL)
        }

        @JvmStatic
        fun packFloatsToLong(v1: Float, v2: Float): Long {
            // toRawBits keeps the exact NaN payload, while packFloatWithFlag uses toBits, which
            // folds every NaN into one canonical pattern.
            val first = v1.toRawBits().toLong().shl(32)
            val second = v2.toRawBits().toLong().and(0xFFFFFFFFL)
            return first or second
        }

        @JvmStatic
        fun packFloatWithFlag(value: Float, flag: Boolean): Long {
            val valueBits = value.toBits().toLong().shl(32)
            val flagBits: Long = if (flag) 1L else 0L
            // The low word holds only 1 or 0, and the high word holds the float's bits.
            return valueBits or flagBits.and(0xFFFFFFFFL)
        }

        @JvmStatic
        fun getStringSafe(context: Context?, resId: Int): String? {
            // A null context gives null, while an invalid id or a failed lookup gives an empty
            // string, so callers can tell the two apart.
            if (context == null) return null
            return try {
                if (isValidResourceId(resId)) {
                    context.getString(resId)
                } else {
                    ""
                }
            } catch (e: Exception) {
                ""
            }
        }

        @JvmStatic
        fun checkIndex(index: Int, size: List<*>) {
            val actualSize = size.size
            // The upper bound is exclusive. For example, index 3 in a 3-element list throws.
            if (index < 0 || index >= actualSize) {
                val message = "Index $index is out of bounds. The list has $actualSize elements."
                throw IndexOutOfBoundsException(message)
            }
        }

        @JvmStatic
        fun checkRange(v: Int, size: Int, list: List<*>) {
            val listSize = list.size
            // The checks run in this order. For example, fromIndex 5 and toIndex 2 throw
            // IllegalArgumentException even when 5 also exceeds the list. A toIndex equal to the
            // list size passes as an exclusive end.
            if (v > size) {
                val message = "Indices are out of order. fromIndex ($v) is greater than toIndex ($size)."
                throw IllegalArgumentException(message)
            }
            if (v < 0) {
                val message = LogFormatter.wrap(v, "fromIndex (", ") is less than 0.")
                throw IndexOutOfBoundsException(message)
            }
            if (size > listSize) {
                val message = "toIndex ($size) is more than than the list size ($listSize)"
                throw IndexOutOfBoundsException(message)
            }
        }

        @JvmStatic
        fun getTypedValueFloat(value: TypedValue?): Float {
            if (value == null) return 0.0f
            val typeVal = value.type
            return when (typeVal) {
                // 5 and 4 are TypedValue.TYPE_DIMENSION and TYPE_FLOAT. Every other type,
                // including plain integers, yields 0.
                5 -> TypedValue.complexToFloat(value.data)
                4 -> Float.fromBits(value.data)
                else -> 0.0f
            }
        }

        @JvmStatic
        fun regionMatches(sourceArray: ByteArray, sourceStart: Int, targetStart: Int, targetArray: ByteArray, length: Int): Boolean {
            // No bounds are checked first, so an out-of-range region throws
            // ArrayIndexOutOfBoundsException. A length of 0 returns true.
            for (i in 0 until length) {
                if (sourceArray[sourceStart + i] != targetArray[targetStart + i]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun isDeviceType(targetType: String?): Boolean {
            if (deviceType == "unknown") {
                return false
            }

            // The reflective query runs only while the cache is null or empty. A null result
            // stores "unknown", which the check above then short-circuits.
            if (deviceType.isNullOrEmpty()) {
                val param = arrayOfNulls<Class<*>>(0)
                val result = ReflectUtils.invokeStatic("android.util.FtDeviceInfo", "getDeviceType", arrayOfNulls<Any>(0), param)
                deviceType = result?.toString() ?: "unknown"
            }

            return targetType == deviceType
        }

        @JvmStatic
        fun interceptContinuation(continuation: Continuation<*>): Continuation<*> {
            val contImpl = continuation as? ContinuationImpl
            // intercepted() returns the continuation wrapped by its dispatcher's interceptor. Any
            // other Continuation is returned unchanged.
            return contImpl?.intercepted() ?: continuation
        }

        @JvmStatic
        fun checkOffsetBounds(size: Long, offset: Long, byteCount: Long) {
            // OR-ing the two values sets the sign bit if either one is negative, so one comparison
            // catches both cases.
            val orFlags = offset or byteCount
            // Compares size - offset instead of offset + byteCount to avoid overflow. For example,
            // size=10, offset=4 and byteCount=7 throw because 6 < 7.
            val isInvalid = orFlags < 0L || offset > size || size - offset < byteCount
            if (isInvalid) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun isDomestic(): Boolean {
            if (domesticFlag == null) {
                // Computed only once, and the null check keeps later calls from recomputing it.
                domesticFlag = "EX" == "Demestic"
            }
            return domesticFlag!!
        }

        @JvmStatic
        fun checkOpPermission(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var packageName: String? = context.packageName
            val permCheck = context.checkPermission(permission, myPid, myUid)
            // -1 is PackageManager.PERMISSION_DENIED, which is returned before any app-op check.
            if (permCheck == -1) {
                return -1
            }

            // A permission with no matching app op counts as granted and returns 0.
            val opCode = AppOpsManager.permissionToOp(permission) ?: return 0
            if (packageName == null) {
                val packages = context.packageManager.getPackagesForUid(myUid)
                if (packages != null && packages.size > 0) {
                    packageName = packages[0]
                } else {
                    return -1
                }
            }

            // When the package is the context's own, the op is checked for the calling uid, and
            // only if that allows it is it checked again for this process with opPackageName.
            // Other packages go through noteProxyOpNoThrow.
            val noteResult = if (myUid == Process.myUid() && Objects.equals(context.packageName, packageName)) {
                val appOps = context.getSystemService(AppOpsManager::class.java)
                val uid = Binder.getCallingUid()
                // With no AppOpsManager, 1 stands in for a non-allowed mode, so the method ends
                // with -2.
                val result1 = if (appOps == null) 1 else appOps.checkOpNoThrow(opCode, uid, packageName)
                if (result1 == 0 && appOps != null) {
                    appOps.checkOpNoThrow(opCode, myUid, context.opPackageName)
                } else {
                    result1
                }
            } else {
                context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(opCode, packageName)
            }

            // Any mode other than AppOpsManager.MODE_ALLOWED (0) maps to -2, so the results are 0
            // (granted), -1 (permission denied or no package) or -2 (op not allowed).
            return if (noteResult != 0) -2 else 0
        }

        @JvmStatic
        fun isOldOsVersion(version: Float): Boolean {
            // True only on overseas builds at version 6.0 or lower. For example, 6.0 gives true
            // and 6.5 gives false.
            return ReflectUtils.isOverSeas() && version <= 6.0f
        }

        @JvmStatic
        fun isValidResourceId(resId: Int): Boolean {
            // A usable id has a non-zero package byte and a non-zero type byte
            return resId != -1 && (resId and 0xFFFFFF.inv()) != 0 && (resId and 0xFF0000) != 0
        }

        @JvmStatic
        fun isOnFlipCoverDisplay(context: Context): Boolean {
            if (!isDeviceType("flip")) {
                return false
            }
            val windowManager = context.getSystemService("window") as WindowManager
            // The first isDeviceType call caches the device type, so later calls here skip the
            // reflective lookup.
            return windowManager.defaultDisplay.displayId == 1
        }

        @JvmStatic
        fun isPhoneForm(): Boolean {
            // A device type that failed to resolve fails all three checks, so it counts as phone
            // form.
            return !isDeviceType("tablet") && !isDeviceType("foldable") && !isDeviceType("flip")
        }

        @JvmStatic
        fun isArabicLocale(context: Context): Boolean {
            val config = context.resources.configuration
            // Only the first, preferred locale is checked. For example, ar-EG matches, while an
            // Arabic second choice does not.
            val locale = config.locales[0]
            return "ar" == locale.language
        }

        @JvmStatic
        fun maxFloat(a: Float, b: Float): Float {
            // With NaN, a is returned: maxFloat(NaN, 1f) gives NaN but maxFloat(1f, NaN) gives 1f.
            // minFloat behaves the same way.
            return if (a < b) b else a
        }

        @JvmStatic
        fun minFloat(a: Float, b: Float): Float {
            return if (a > b) b else a
        }

        @JvmStatic
        fun isDisplayIdOneFlip(context: Context): Boolean {
            if (!isDeviceType("flip")) {
                return false
            }
            return try {
                // Context.display throws for a context with no display, and the catch turns that
                // into false.
                val displayObj = context.display ?: return false
                displayObj.displayId == 1
            } catch (e: Exception) {
                false
            }
        }

        /** In multi-window: the configuration says so and the system's in_multi_window setting is 1. */
        @JvmStatic
        fun isInMultiWindow(context: Context): Boolean {
            // Both conditions must hold. A missing setting reads as 0, so the result is false.
            return context.resources.configuration.toString().contains("multi-window") &&
                android.provider.Settings.System.getInt(context.contentResolver, "in_multi_window", 0) == 1
        }

        @JvmStatic
        fun coerceInDouble(v: Double, min: Double, max: Double): Double {
            // The same rules apply in all four coerce helpers. For example, v=12 with range 0..10
            // gives 10. A NaN v passes both comparisons unchanged.
            if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            return when {
                v < min -> min
                v > max -> max
                else -> v
            }
        }

        @JvmStatic
        fun coerceInFloat(v: Float, min: Float, max: Float): Float {
            if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            return when {
                v < min -> min
                v > max -> max
                else -> v
            }
        }

        @JvmStatic
        fun coerceInInt(v: Int, min: Int, max: Int): Int {
            if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            return when {
                v < min -> min
                v > max -> max
                else -> v
            }
        }

        @JvmStatic
        fun isBurmeseLocale(context: Context?): Boolean {
            if (context == null) return false
            val language = context.resources.configuration.locales[0].language
            // TextUtils.equals treats two nulls as equal and a single null as unequal, so a null
            // language does not throw.
            return TextUtils.equals(language, "my")
        }

        @JvmStatic
        fun coerceInLong(v: Long, min: Long, max: Long): Long {
            if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            return when {
                v < min -> min
                v > max -> max
                else -> v
            }
        }

        @JvmStatic
        fun isChineseSimplified(context: Context): Boolean {
            val locale = context.resources.configuration.locales[0]
            // An empty country leaves "zh-". For example, zh_CN gives "zh-CN" and matches, while
            // zh_TW gives "zh-TW" and does not.
            val localeString = "${locale.language}-${locale.country}"
            return localeString.endsWith("zh-") || localeString.endsWith("zh-CN") || localeString.endsWith("zh-rCN")
        }

        @JvmStatic
        fun isTablet(): Boolean {
            return isDeviceType("tablet")
        }

        @JvmStatic
        fun isSupportedBrand(): Boolean {
            // Lowercasing makes the match ignore case, so "VIVO" and "iQOO" both match.
            val brand = Build.BRAND.lowercase(Locale.getDefault())
            return when (brand) {
                "vivo", "iqoo", "jovi" -> true
                else -> false
            }
        }

        @JvmStatic
        fun mergeCollections(destination: Collection<*>?, calculated: Collection<*>): Collection<*>? {
            // An empty calculated returns destination as is, even when it is null.
            if (calculated.isEmpty()) {
                return destination
            }
            if (destination == null) {
                return calculated
            }
            if (destination is LinkedHashSet<*>) {
                @Suppress("UNCHECKED_CAST")
                (destination as LinkedHashSet<Any?>).addAll(calculated as Collection<Any?>)
                return destination
            } else {
                // Any other collection is copied into a new LinkedHashSet, which drops duplicates,
                // keeps first-seen order and leaves the original untouched.
                val newSet = LinkedHashSet<Any?>(destination)
                @Suppress("UNCHECKED_CAST")
                newSet.addAll(calculated as Collection<Any?>)
                return newSet
            }
        }

        @JvmStatic
        fun pxToDp(px: Int): Int {
            // Takes no Context, so the density used is whatever DensityUtils resolves by itself.
            return DensityUtils.pxToDp(px)
        }

        @JvmStatic
        fun decrementDepth() {
            val depthVal = depth
            // Never goes below zero, so an extra call at 0 is ignored.
            if (depthVal > 0) {
                depth = depthVal - 1
            }
        }

        @JvmStatic
        fun equalInts(a: Int, b: Int): Boolean {
            return a == b
        }

        @JvmStatic
        fun withAlpha(color: Int, alphaValue: Int): Int {
            if (alphaValue < 0 || alphaValue > 255) {
                throw IllegalArgumentException("alpha must be between 0 and 255.")
            }
            // Replaces only the top byte. For example, color 0xFF112233 with alpha 0x80 gives
            // 0x80112233.
            return color and 0x00FFFFFF or (alphaValue shl 24)
        }
    }
}
