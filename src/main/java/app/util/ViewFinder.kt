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
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.Typeface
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

import com.vivo.privacycompliance.R
import com.vivo.walkietalkie.biz_common.BaseApplication

import app.names.NameSegment

import app.listeners.AnimationSessionHolder
import app.listeners.AnimationSessionHolderB

import app.functions.CoroutineBlock

import java.io.Closeable
import java.lang.reflect.Method
import java.util.AbstractCollection
import java.util.Locale
import java.util.Objects

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$3`
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$4`
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.math.hypot
import kotlin.reflect.jvm.internal.impl.builtins.g_2
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.b_2
import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.l0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.w_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.x_2
import kotlin.reflect.jvm.internal.impl.descriptors.j_2
import kotlin.reflect.jvm.internal.impl.descriptors.m0_2
import kotlin.reflect.jvm.internal.impl.descriptors.p_2
import kotlin.reflect.jvm.internal.impl.descriptors.t_2
import kotlin.reflect.jvm.internal.impl.descriptors.u0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.s_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.y_2
import kotlin.reflect.jvm.internal.impl.types.z0_2

import app.ranges.IntProgressionHolder
import app.ranges.IntRangeHolder

import app.work.WorkGenerationalId
import app.work.WorkSpec

import app.curve.SplineInterpolator
import app.curve.ConstantInterpolator
import app.curve.LinearInterpolator2
import app.curve.LogFormatter

import app.collections.SmartList
import app.compose.ColorResourceHelper
import app.drawable.WrappedDrawable
import app.drawable.WrappedDrawableWrapper
import app.exceptions.ExceptionUtils
import app.reporting.ErrorReporterImpl
import app.sps.DisplayUtils
import app.route.DensityUtils
import app.ui.text.JvmTypeMapper
import app.ui.text.LayoutUtils
import app.ui.theme.CompatUtils
import app.util2.ReflectUtils

/**
 * The companion's createCurveInterpolator returns subclasses of this type. The companion also
 * holds unrelated static helpers and lazily filled caches.
 */
abstract class ViewFinder {

    abstract fun interpolate(t: Double): Double

    abstract fun getDerivative(t: Double): Double

    abstract fun getTimePoints(): DoubleArray

    abstract fun fillValues(t: Double, out: FloatArray)

    abstract fun fillPosition(out: DoubleArray, t: Double)

    abstract fun setControlPoints(points: DoubleArray, t: Double)

    abstract fun getPropertyValue(target: Any?): Float

    abstract fun setFloatProperty(target: Any?, value: Float)

    companion object {
        @JvmField
        var getPropertyMethod: Method? = null

        @JvmField
        var setPropertyMethod: Method? = null

        @JvmField
        var accessibilityManager: AccessibilityManager? = null

        @JvmField
        var application: BaseApplication? = null

        // A null or empty value means the type has not been looked up yet. "unknown" means the
        // lookup produced nothing.
        @JvmField
        var deviceType: String? = null

        @JvmField
        var domesticFlag: Boolean? = null

        @Volatile
        @JvmField
        var instanceCache: AnimationSessionHolder? = null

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
        var sharedPrefs: AnimationSessionHolderB? = null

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

        @JvmField
        var depth: Int = 0

        @JvmStatic
        fun createCurveInterpolator(type: Int, v: DoubleArray, w: Array<DoubleArray>): ViewFinder {
            // A single time point leaves nothing to interpolate between, so it always gets the
            // constant interpolator whatever type was asked for. v and w must be non-empty, and w
            // needs at least one row per entry of v. Type 0 is linear, 2 is constant, and any
            // other type is a spline.
            val effectiveType = if (v.size == 1) 2 else type
            return when (effectiveType) {
                0 -> LinearInterpolator2(w, v)
                2 -> {
                    val first = v[0]
                    val firstRow = w[0]
                    val constant = ConstantInterpolator()
                    constant.time = first
                    constant.values = firstRow
                    constant
                }
                else -> {
                    val spline = SplineInterpolator()
                    val dimension = w[0].size
                    spline.slopeTemp = DoubleArray(dimension)
                    spline.timePoints = v
                    spline.values = w
                    if (dimension > 2) {
                        // Segment lengths are computed here but never stored
                        var prev = 0.0
                        for (i in v.indices) {
                            val value = w[i][0]
                            val dt = if (i > 0) {
                                hypot(value - prev, value - prev)
                            } else {
                                0.0
                            }
                            prev = value
                        }
                    }
                    spline
                }
            }
        }

        @JvmStatic
        fun findViewByIdRecursive(target: Int, root: View?): View? {
            // Only the children's subtrees are searched, so a match on root itself is never
            // returned. A root that is not a ViewGroup always gives null. The first child in index
            // order that holds a match wins.
            if (root !is ViewGroup) return null

            for (childIndex in 0 until root.childCount) {
                val child = root.getChildAt(childIndex)
                val foundView = child.findViewById<View>(target)
                if (foundView != null) {
                    return foundView
                }
            }
            return null
        }

        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }

        @JvmStatic
        fun toGenerationalId(spec: WorkSpec): WorkGenerationalId {
            return WorkGenerationalId(spec.id, spec.generation)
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
        fun findValueParameterByName(name: NameSegment, owner: f_2): u0_2? {
            val members = owner.z()
            // Only an owner whose z() has exactly one entry is searched. Zero or several entries
            // give null.
            if (members.size != 1) return null

            val singleMember = members.first() as w_2
            val params = singleMember.W()
            for (param in params) {
                val impl = param as kotlin.reflect.jvm.internal.impl.descriptors.impl.o_2
                if (impl.name == name) {
                    return param
                }
            }
            return null
        }

        // The return value is a dimen resource id, not a pixel size, and -1 for a null context.
        // The caller still has to resolve it.
        @JvmStatic
        fun getAppNameTextSize(context: Context?): Int {
            if (context == null) return -1
            if (!ReflectUtils.isOverSeas()) {
                return R.dimen.origin_privacy_view_appName_text_size_rom13_5
            } else {
                return if (DisplayUtils.useVos7Style(context)) {
                    R.dimen.origin_privacy_view_appName_text_size_vos7_0
                } else {
                    R.dimen.origin_privacy_view_appName_text_size_vos5_0
                }
            }
        }

        @JvmStatic
        fun getDp20Px(context: Context): Int {
            return DensityUtils.spToPx(context, 20.0f)
        }

        @JvmStatic
        fun getHalfSize(size: Long): Long {
            // This value is the packed "unspecified" marker, rejected so it is never halved into a
            // meaningless size. Otherwise the width is the float in the high 32 bits and the
            // height is the float in the low 32 bits. For example, 100f by 40f comes back as 50f
            // by 20f, packed the same way.
            if (size == 9205357640488583168L) throw IllegalStateException("Size is unspecified")
            val width = Float.fromBits(size.ushr(32).toInt()) / 2.0f
            val height = Float.fromBits(size.toInt()) / 2.0f
            return CompatUtils.packFloats(width, height)
        }

        @JvmStatic
        fun toIntProgression(range: IntRangeHolder): IntProgressionHolder {
            // The direction of the input is kept, but the step magnitude is always 2. For example,
            // 0..10 with step 1 becomes 0..10 with step 2.
            val step = if (range.step > 0) 2 else -2
            return IntProgressionHolder(range.first, range.last, step)
        }

        @JvmStatic
        fun getColorSafe(context: Context?, resId: Int): Int {
            // 0 is returned for a null context, an invalid id, or any failure. Callers cannot tell
            // these apart from a real colour value of 0.
            if (context == null) return 0
            return try {
                if (isValidResourceId(resId)) {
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
            // The attribute is resolved against the platform Animation_Activity style, and -1
            // means it is not set there. The TypedArray must be recycled before returning.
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
            // Both halves are read as signed ints and converted to float values, not reinterpreted
            // as float bits. For example, high 3 and low -4 becomes 3.0f and -4.0f, repacked as
            // raw float bits.
            val width = size.ushr(32).toInt().toFloat()
            val height = size.toInt().toLong().toFloat()
            return packFloatsToLong(width, height)
        }

        @JvmStatic
        fun getDimensionSafe(context: Context?, resId: Int): Float {
            if (context == null) return 0.0f
            return try {
                if (isValidResourceId(resId)) {
                    // Going through TypedValue means only dimension and float resources yield a
                    // number. Anything else, a failed lookup or an invalid id gives 0.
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
                // initialize is false, so static initialisers do not run here. A null loader means
                // the bootstrap loader. Only ClassNotFoundException is mapped to null, so other
                // linkage errors still propagate.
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
        fun createIntRange(start: Int, end: Int): IntRangeHolder {
            // end is exclusive and becomes the inclusive last = end - 1. At Int.MIN_VALUE that
            // subtraction would wrap around, so the empty range is returned instead. For example,
            // (2, 5) gives 2..4.
            return if (end <= Integer.MIN_VALUE) {
                IntRangeHolder.EMPTY
            } else {
                IntRangeHolder(start, end - 1, 1)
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
        fun unwrapDrawable(drawable: Drawable?): Drawable? {
            return if (drawable is WrappedDrawable) {
                // A wrapped drawable yields no inner drawable here
                drawable as WrappedDrawableWrapper
                null
            } else {
                drawable
            }
        }

        @JvmStatic
        fun getScaledDimension(context: Context?, resId: Int, applyScale: Boolean): Int {
            if (context == null) return 0
            return try {
                if (isValidResourceId(resId)) {
                    val dimension = context.resources.getDimensionPixelSize(resId)
                    if (applyScale) {
                        // The scaled value is floored, never rounded. For example, 20 px gives 22
                        // and 15 px gives 16.5, floored to 16.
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
                    // resolveRefs is true, so a reference chain is followed to its final value.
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
            val defaultName = LogFormatter.concat(resId, "")
            return try {
                // A null context throws here and is caught, so it falls back to defaultName.
                context!!.resources.getResourceEntryName(resId)
            } catch (e: Exception) {
                defaultName
            }
        }

        @JvmStatic
        fun getViewEntryName(view: View?): String? {
            return view?.let { getResourceEntryName2(it.context, it.id) }
        }

        @JvmStatic
        fun getResourceName2(context: Context?, resId: Int): String {
            // For a null context or an unknown id, the hex id is returned instead. For example,
            // 0x7f010001 gives "0X7f010001".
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
                // A null context fails at packageName and is caught, giving -1.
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
                // getIdentifier itself returns 0 when nothing matches, so both 0 and -1 mean not
                // found.
                resources.getIdentifier(resourceName, resourceType, packageName)
            } catch (e: Exception) {
                -1
            }
        }

        @JvmStatic
        fun getIntegerSafe(context: Context?, resId: Int): Int {
            return try {
                if (isValidResourceId(resId)) {
                    // With a valid id and a null context, the NPE is caught and 0 is returned.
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
            // The string is the value of Context.KEYGUARD_SERVICE. application must be set before
            // this is called, or it throws.
            return application!!.getSystemService("keyguard") as KeyguardManager?
        }

        @JvmStatic
        fun getScreenHeight(context: Context): Int {
            val windowManager = context.getSystemService("window") as WindowManager
            val metrics = DisplayMetrics()
            val display = windowManager.defaultDisplay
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
            // The low half is masked because toLong() sign-extends a negative int, which would
            // overwrite the high half. For example, high 1 and low -1 gives 0x00000001FFFFFFFF,
            // while the unmasked value would be -1.
            return high.toLong().shl(32) or low.toLong().and(0xFFFFFFFFL)
        }

        @JvmStatic
        fun packFloatsToLong(v1: Float, v2: Float): Long {
            // toRawBits keeps NaN payloads exactly. The low half is masked for the same
            // sign-extension reason as in packIntsToLong.
            val first = v1.toRawBits().toLong().shl(32)
            val second = v2.toRawBits().toLong().and(0xFFFFFFFFL)
            return first or second
        }

        @JvmStatic
        fun packFloatWithFlag(value: Float, flag: Boolean): Long {
            // Unlike packFloatsToLong, toBits collapses every NaN to the canonical one. The flag
            // occupies only bit 0 of the low word.
            val valueBits = value.toBits().toLong().shl(32)
            val flagBits: Long = if (flag) 1L else 0L
            return valueBits or flagBits.and(0xFFFFFFFFL)
        }

        @JvmStatic
        fun getStringSafe(context: Context?, resId: Int): String? {
            // A null context gives null, but an invalid id or a failed lookup gives an empty
            // string.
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
            if (index < 0 || index >= actualSize) {
                val message = "Index $index is out of bounds. The list has $actualSize elements."
                throw IndexOutOfBoundsException(message)
            }
        }

        @JvmStatic
        fun checkRange(v: Int, size: Int, list: List<*>) {
            val listSize = list.size
            // The order check runs first, so (3, 2) throws IllegalArgumentException even when the
            // list is also too short. The range is half-open [v, size).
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
                // 5 and 4 are TypedValue.TYPE_DIMENSION and TYPE_FLOAT. complexToFloat returns the
                // number in its declared unit without converting it to pixels, so 16dp reads as
                // 16.0. Every other type reads as 0.
                5 -> TypedValue.complexToFloat(value.data)
                4 -> Float.fromBits(value.data)
                else -> 0.0f
            }
        }

        @JvmStatic
        fun regionMatches(sourceArray: ByteArray, sourceStart: Int, targetStart: Int, targetArray: ByteArray, length: Int): Boolean {
            // There are no bounds checks, so running past either array throws
            // ArrayIndexOutOfBoundsException. A length of 0 always matches.
            for (i in 0 until length) {
                if (sourceArray[sourceStart + i] != targetArray[targetStart + i]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun isDeviceType(targetType: String?): Boolean {
            if (LayoutUtils.areEqual(deviceType, "unknown")) {
                return false
            }

            // The looked-up type is cached in deviceType. A failed lookup stores "unknown", and
            // the check above then answers false for every query without retrying. Concurrent
            // first calls may each run the lookup.
            if (LayoutUtils.isEmpty(deviceType)) {
                val param = arrayOfNulls<Class<*>>(0)
                val result = ReflectUtils.invokeStatic("android.util.FtDeviceInfo", "getDeviceType", arrayOfNulls<Any>(0), param)
                deviceType = result?.toString() ?: "unknown"
            }

            return LayoutUtils.areEqual(targetType, deviceType)
        }

        @JvmStatic
        fun interceptContinuation(continuation: Continuation<*>): Continuation<*> {
            val contImpl = continuation as? ContinuationImpl
            // Only a ContinuationImpl can be intercepted. Anything else is returned as it is.
            return contImpl?.intercepted() ?: continuation
        }

        @JvmStatic
        fun checkOffsetBounds(size: Long, offset: Long, byteCount: Long) {
            // OR-ing the two values is negative exactly when either one is negative, so a single
            // sign test covers both. Comparing size - offset avoids the overflow that offset +
            // byteCount could hit. For example, size 10 and offset 4 accept byteCount 6 but throw
            // for 7.
            val orFlags = offset or byteCount
            val isInvalid = orFlags < 0L || offset > size || size - offset < byteCount
            if (isInvalid) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun isDomestic(): Boolean {
            if (domesticFlag == null) {
                domesticFlag = LayoutUtils.areEqual("EX", "Demestic")
            }
            return domesticFlag!!
        }

        @JvmStatic
        fun checkOpPermission(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var packageName: String? = context.packageName
            val permCheck = context.checkPermission(permission, myPid, myUid)
            if (permCheck == -1) {
                return -1
            }

            // A permission with no app op is granted as soon as the runtime check passes. The
            // results are 0 for granted, -1 for a denied permission or no package for the uid, and
            // -2 for a denied op.
            val opCode = AppOpsManager.permissionToOp(permission) ?: return 0
            if (packageName == null) {
                val packages = context.packageManager.getPackagesForUid(myUid)
                if (packages != null && packages.size > 0) {
                    packageName = packages[0]
                } else {
                    return -1
                }
            }

            val noteResult = if (myUid == Process.myUid() && Objects.equals(context.packageName, packageName)) {
                val appOps = context.getSystemService(AppOpsManager::class.java)
                val uid = Binder.getCallingUid()
                // A missing AppOpsManager counts as a denied op, which ends as -2. Outside an
                // incoming binder call, getCallingUid is this process's own uid.
                val result1 = if (appOps == null) 1 else appOps.checkOpNoThrow(opCode, uid, packageName)
                // The op must be allowed both for the calling uid and the package, and for this
                // uid under opPackageName.
                if (result1 == 0 && appOps != null) {
                    appOps.checkOpNoThrow(opCode, myUid, context.opPackageName)
                } else {
                    result1
                }
            } else {
                context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(opCode, packageName)
            }

            return if (noteResult != 0) -2 else 0
        }

        @JvmStatic
        fun isOldOsVersion(version: Float): Boolean {
            // This is true only on overseas builds whose version is at most 6.0.
            return ReflectUtils.isOverSeas() && version <= 6.0f
        }

        @JvmStatic
        fun closeSafely(closeable: Closeable?, exception: Throwable?) {
            if (closeable == null) return
            if (exception == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (e: Throwable) {
                    ExceptionUtils.addSuppressed(exception, e)
                }
            }
        }

        // For example, 0x7f010001 passes, 0x00010001 fails on the package byte, and 0x7f000001
        // fails on the type byte.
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
            // Only flip devices are checked. On them, display id 1 counts as the cover display.
            return windowManager.defaultDisplay.displayId == 1
        }

        @JvmStatic
        fun isPhoneForm(): Boolean {
            // When the device type lookup failed, all three checks are false, so the device counts
            // as a phone.
            return !isDeviceType("tablet") && !isDeviceType("foldable") && !isDeviceType("flip")
        }

        @JvmStatic
        fun isArabicLocale(context: Context): Boolean {
            val config = context.resources.configuration
            val locale = config.locales[0]
            // Only the first locale in the list is checked.
            return "ar" == locale.language
        }

        @JvmStatic
        fun maxFloat(a: Float, b: Float): Float {
            // With a NaN argument the result depends on its position. maxFloat(NaN, 1f) gives NaN,
            // but maxFloat(1f, NaN) gives 1f. Equal values, including 0f and -0f, return a.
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
            // Context.getDisplay throws for a context not tied to a display, which is treated as
            // false.
            return try {
                val displayObj = context.display ?: return false
                displayObj.displayId == 1
            } catch (e: Exception) {
                false
            }
        }

        @JvmStatic
        fun coerceInDouble(v: Double, min: Double, max: Double): Double {
            // An empty range throws even if v would fit. A NaN v passes both comparisons and is
            // returned unchanged. For example, coerceInDouble(15.0, 0.0, 10.0) gives 10.0.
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
            val localeString = "${locale.language}-${locale.country}"
            // Only the first locale counts. For example, zh_CN gives "zh-CN", which matches. Plain
            // zh with no country gives "zh-", which also matches. zh_TW does not match.
            return localeString.endsWith("zh-") || localeString.endsWith("zh-CN") || localeString.endsWith("zh-rCN")
        }

        @JvmStatic
        fun resolveDensityValue(value: Int, layout: androidx.compose.runtime.i_2): Long {
            val composer = layout as androidx.compose.runtime.m
            val context = composer.k(androidx.compose.ui.platform.f0_2.b) as Context
            return ColorResourceHelper.INSTANCE.getColor(context, value)
        }

        @JvmStatic
        fun isTablet(): Boolean {
            return isDeviceType("tablet")
        }

        @JvmStatic
        fun renderFunctionSignature(descriptor: t_2, flags: Int): String {
            val sb = StringBuilder()
            // Bit 0 of flags appends the return type and bit 1 prepends the name. A receiver, when
            // present, is written before the parameters.
            val includeReturnType = (flags and 1) != 0
            if ((flags and 2) != 0) {
                val name = if (descriptor is j_2) {
                    "<init>"
                } else {
                    (descriptor as kotlin.reflect.jvm.internal.impl.descriptors.impl.o_2).name.b()
                }
                sb.append(name)
            }
            sb.append("(")
            descriptor.i0()?.let { receiver ->
                val jvmType = JvmTypeMapper.mapType((receiver as x_2).c(), s_2.k, kotlin.reflect.jvm.internal.impl.utils.a_2.b)
                sb.append(jvmType)
            }
            val params = descriptor.W()
            for (param in params) {
                val paramType = (param as kotlin.reflect.jvm.internal.impl.descriptors.impl.u0_2).c()
                val jvmType = JvmTypeMapper.mapType(paramType, s_2.k, kotlin.reflect.jvm.internal.impl.utils.a_2.b)
                sb.append(jvmType)
            }
            sb.append(")")
            if (includeReturnType) {
                // Constructors are named <init> and always written with a V return.
                if (descriptor is j_2) {
                    sb.append("V")
                } else {
                    val returnType = descriptor.s()!!
                    if (g_2.D(returnType, kotlin.reflect.jvm.internal.impl.builtins.i_2.d) && !z0_2.f(descriptor.s()!!) && descriptor !is l0_2) {
                        sb.append("V")
                    } else {
                        val returnType2 = descriptor.s()!!
                        val jvmType = JvmTypeMapper.mapType(returnType2, s_2.k, kotlin.reflect.jvm.internal.impl.utils.a_2.b)
                        sb.append(jvmType)
                    }
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun isSupportedBrand(): Boolean {
            // The brand is matched case-insensitively against a fixed set of names.
            val brand = Build.BRAND.lowercase(Locale.getDefault())
            return when (brand) {
                "vivo", "iqoo", "jovi" -> true
                else -> false
            }
        }

        @JvmStatic
        fun computeJvmSignature(descriptor: b_2): String? {
            // null is returned whenever the checks below fail or the owner is not an f_2.
            if (kotlin.reflect.jvm.internal.impl.resolve.d_2.o(descriptor)) {
                return null
            }
            val localOwner = descriptor.i_3()
            val owner = localOwner as? f_2 ?: return null
            if (owner.name.b) {
                return null
            }
            val target = descriptor.a() as? m0_2 ?: return null
            // 3 asks for both the name and the return type.
            val signature = renderFunctionSignature(target, 3)
            return ReflectUtils.buildSignature(owner, signature)
        }

        @JvmStatic
        fun filterNotNullScopes(scopes: ArrayList<*>): SmartList<Any?> {
            val result = SmartList<Any?>()
            for (item in scopes) {
                val scope = item as kotlin.reflect.jvm.internal.impl.resolve.scopes.m?
                if (scope != null && scope !== kotlin.reflect.jvm.internal.impl.resolve.scopes.l_2.b) {
                    result.add(item)
                }
            }
            return result
        }

        @JvmStatic
        fun mergeCollections(destination: Collection<*>?, calculated: Collection<*>): Collection<*>? {
            // Either input may be returned as is, without a copy. A LinkedHashSet destination is
            // mutated in place. Any other destination is copied into a new LinkedHashSet, which
            // drops duplicates and keeps the first insertion order.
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
                val newSet = LinkedHashSet<Any?>(destination)
                @Suppress("UNCHECKED_CAST")
                newSet.addAll(calculated as Collection<Any?>)
                return newSet
            }
        }

        @JvmStatic
        fun applyFontWeightAdjustment(configuration: Configuration, typeface: Typeface?): Typeface? {
            val adjustment = configuration.fontWeightAdjustment
            // Integer.MAX_VALUE is Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED. A null result
            // means there is nothing to adjust, and the caller keeps its typeface.
            if (adjustment == Integer.MAX_VALUE || adjustment == 0 || typeface == null) {
                return null
            }
            val newWeight = typeface.weight + configuration.fontWeightAdjustment
            // The weight is clamped to the 1..1000 range that Typeface accepts. For example, 400
            // plus an adjustment of 300 gives 700.
            val computedWeight = LayoutUtils.coerceIn(newWeight, 1, 1000)
            return Typeface.create(typeface, computedWeight, typeface.isItalic)
        }

        @JvmStatic
        fun createCoroutine(block: CoroutineBlock, receiver: Continuation<*>?, completion: Continuation<*>): Continuation<*> {
            // A BaseContinuationImpl builds its own continuation. Any other block is wrapped, with
            // a lighter wrapper for an empty context. The result is not intercepted.
            if (block is BaseContinuationImpl) {
                return block.create(receiver, completion)
            }
            val ctx = completion.context
            return if (ctx === EmptyCoroutineContext) {
                `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$3`(block, completion, receiver)
            } else {
                `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$4`(completion, ctx, block, receiver)
            }
        }

        @JvmStatic
        fun toCallableMemberKind(memberKind: ProtoBuf.MemberKind?): CallableMemberDescriptor.Kind {
            // A null kind, or an index not listed below, leaves DECLARATION.
            val index = if (memberKind == null) {
                -1
            } else {
                y_2.`$SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$MemberKind`[memberKind.ordinal]
            }
            var result = CallableMemberDescriptor.Kind.DECLARATION
            if (index == 1) {
                // keeps DECLARATION
            } else if (index == 2) {
                result = CallableMemberDescriptor.Kind.FAKE_OVERRIDE
            } else if (index == 3) {
                result = CallableMemberDescriptor.Kind.DELEGATION
            } else if (index == 4) {
                result = CallableMemberDescriptor.Kind.SYNTHESIZED
            }
            return result
        }

        @JvmStatic
        fun toDescriptorVisibility(visibility: ProtoBuf.Visibility?): kotlin.reflect.jvm.internal.impl.descriptors.o_2 {
            val index = if (visibility == null) {
                -1
            } else {
                y_2.`$SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$CallableMemberDescriptor$Kind`[visibility.ordinal]
            }
            // A null or unmapped visibility gives the same result as index 2.
            return when (index) {
                1 -> p_2.d
                2 -> p_2.a
                3 -> p_2.b
                4 -> p_2.c
                5 -> p_2.e
                6 -> p_2.f
                else -> p_2.a
            }
        }

        @JvmStatic
        fun collectAndResolveOverrides(
            name: NameSegment,
            membersFromSupertypes: Collection<*>,
            membersFromCurrent: Collection<*>,
            classDescriptor: f_2,
            errorReporter: kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2,
            overridingUtil: kotlin.reflect.jvm.internal.impl.resolve.l_2,
            isStaticContext: Boolean
        ): LinkedHashSet<Any?> {
            // The set is filled by the callback that overridingUtil.h invokes and is returned in
            // insertion order.
            val allOverridden = LinkedHashSet<Any?>()
            val overrideInfo = kotlin.reflect.jvm.internal.impl.load.java.components.a_2(errorReporter, allOverridden, isStaticContext)
            overridingUtil.h(name, membersFromSupertypes, membersFromCurrent, classDescriptor, overrideInfo)
            return allOverridden
        }

        @JvmStatic
        fun pxToDp(px: Int): Int {
            return DensityUtils.pxToDp(px)
        }

        @JvmStatic
        fun resolveOverridesForNonStatic(
            name: NameSegment,
            membersFromSupertypes: Collection<*>,
            membersFromCurrent: Collection<*>,
            classDescriptor: f_2,
            errorReporter: kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2,
            overridingUtil: kotlin.reflect.jvm.internal.impl.resolve.l_2
        ): LinkedHashSet<Any?> {
            return collectAndResolveOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false)
        }

        @JvmStatic
        fun decrementDepth() {
            val depthVal = depth
            // depth is kept at 0 or above. The read and the write are separate steps, not one
            // atomic update.
            if (depthVal > 0) {
                depth = depthVal - 1
            }
        }

        @JvmStatic
        fun resolveOverridesForStatic(
            name: NameSegment,
            membersFromSupertypes: Collection<*>,
            membersFromCurrent: AbstractCollection<*>,
            classDescriptor: kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.h,
            errorReporter: ErrorReporterImpl,
            overridingUtil: kotlin.reflect.jvm.internal.impl.resolve.l_2
        ): LinkedHashSet<Any?> {
            return collectAndResolveOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true)
        }

        @JvmStatic
        fun equalInts(a: Int, b: Int): Boolean {
            return a == b
        }

        @JvmStatic
        fun withAlpha(color: Int, alphaValue: Int): Int {
            // Only the top byte is replaced. For example, 0xFF112233 with alpha 0x80 gives
            // 0x80112233.
            if (alphaValue < 0 || alphaValue > 255) {
                throw IllegalArgumentException("alpha must be between 0 and 255.")
            }
            return color and 0x00FFFFFF or (alphaValue shl 24)
        }
    }
}
