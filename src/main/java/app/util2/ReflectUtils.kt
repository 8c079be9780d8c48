/*
 * Gathers static helpers for Java reflection, ROM and device checks, index checks, nullable parcel
 * strings, fixed-tag logging and a job run-time calculation, all in the companion object of an
 * abstract class. The class's two abstract members are not called by any of these helpers.
 * Reflection lookups start at an object's class and climb through its superclasses, stopping
 * before Object. Most of these helpers swallow exceptions and return null or a default. Three
 * helpers cache a Method or a flag in companion fields after their first success, so later calls
 * skip the lookup, while a failed lookup is tried again on the next call.
 */
package app.util2

import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Parcel
import android.provider.Settings
import android.text.TextUtils
import android.util.AndroidRuntimeException
import android.util.Log
import android.view.View
import androidx.compose.ui.geometry.RoundRect
import androidx.preference.CommonCalls
import androidx.work.BackoffPolicy
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import vivo.util.VLog









abstract class ReflectUtils {

    /**
     * The fields below are process-wide mutable state, read and written without any locking.
     */
    companion object {
        @JvmField
        var executor: ThreadPoolExecutor? = null

        /**
         * Holds View.setNightMode(int) after the first successful lookup in setViewNightMode. It
         * stays null while that lookup keeps failing.
         */
        @JvmField
        var viewNightModeMethod: Method? = null

        @JvmField
        var storedMethod: Method? = null

        /**
         * Holds BaseCanvas.setNightMode(int) after the first successful lookup in
         * setCanvasNightMode.
         */
        @JvmField
        var canvasNightModeMethod: Method? = null

        @JvmField
        var cachedScale: Float = -1.0f

        /**
         * Result of the FtBuild.isOverSeas call. It is meaningful only once overSeasChecked is
         * true and is false before that.
         */
        @JvmField
        var overSeasFlag = false

        /**
         * Set only after the reflective call succeeds, so a failed check is tried again on the
         * next isOverSeas call.
         */
        @JvmField
        var overSeasChecked = false

        @JvmField
        var savedMethod: Method? = null

        @JvmField
        var cachedText: String = ""

        @JvmField
        var cachedCount: Int = 0

        @JvmField
        var cachedFlag = false

        @JvmStatic
        fun Int.toHighLong(): Long {
            // The second operand is always 0, so this puts the receiver in the high 32 bits and
            // leaves the low 32 bits zero, e.g. 3 gives 0x0000000300000000.
            return (this.toLong() shl 32) or (0L and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun packIntPair(
            v1: Int, v2: Int
        ) : Long {
            // Masking v2 stops a negative low half from sign-extending over v1, e.g.
            // packIntPair(1, -1) gives 0x00000001FFFFFFFF rather than -1.
            return (v1.toLong() shl 32) or (v2.toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun OpenSkillLog(tag: String, msg: String) {
            vivo.util.VLog.d("OpenSkill-${tag}", msg)
        }

        /** From ROM 15 buttons take the new style: the text carries the colour, the stroke does not. */
        @JvmStatic
        fun isNewButtonStyle(): Boolean = app.sps.DisplayUtils.getRomVersion() >= 15.0f

        /** From ROM 15 the widgets take the new style (titles, menus, icons), as buttons do. */
        @JvmStatic
        fun isNewStyle(): Boolean = app.sps.DisplayUtils.getRomVersion() >= 15.0f

        /** Before the new style, the large blank-page button is drawn as a stroke (draw type 2). */
        @JvmStatic
        fun useAltButtonDrawType(): Boolean = !isNewButtonStyle()

        /** The maker's ROM system check-box feature for list edit modes; stock Android has none, so lists draw their own check box. */
        @JvmStatic
        fun isFeatureEnabled(): Boolean = false

        @JvmStatic
        fun isOverSeas(): Boolean {
            // Once a lookup has succeeded, later calls return the cached answer without
            // reflection.
            if (overSeasChecked) {
                return overSeasFlag
            }
            try {
                // If the class or method is missing, or the result is not a Boolean, the catch
                // below returns the current flag, which is false unless an earlier call set it.
                val c = Class.forName("android.os.FtBuild")
                val isOverSeasMethod = c.getDeclaredMethod("isOverSeas")
                val res = isOverSeasMethod.invoke(null)
                overSeasFlag = res as Boolean
                com.torviria.core.utils.WidgetLog.logDebug("ReflectionUtils", "isOverSeas sOverSeas : $overSeasFlag")
                overSeasChecked = true
                return overSeasFlag
            } catch (ignore: Exception) {
            }
            return overSeasFlag
        }

        @JvmStatic
        fun setViewNightMode(mode: Int, view: View?) {
            // A null view is ignored before any reflection happens, so it never triggers the
            // method lookup.
            if (view == null) return
            try {
                // The lookup runs only while the cache is empty. setAccessible is applied once,
                // when the method is stored.
                if (viewNightModeMethod == null) {
                    viewNightModeMethod = Class.forName("android.view.View").getDeclaredMethod(
                        "setNightMode",
                        Int::class.javaPrimitiveType
                    )
                    viewNightModeMethod?.isAccessible = true
                }
                viewNightModeMethod?.invoke(view, mode)
            } catch (ignore: Exception) {
            }
        }

        @JvmStatic
        fun setCanvasNightMode(canvas: Canvas) {
            try {
                if (canvasNightModeMethod == null) {
                    // The method is looked up on BaseCanvas and then invoked on a Canvas instance,
                    // which works as long as Canvas inherits from BaseCanvas.
                    canvasNightModeMethod = Class.forName("android.graphics.BaseCanvas").getDeclaredMethod(
                        "setNightMode",
                        Int::class.javaPrimitiveType
                    )
                    canvasNightModeMethod?.isAccessible = true
                }
                // The mode passed is always 0. Any reflection failure is dropped silently.
                canvasNightModeMethod?.invoke(canvas, 0)
            } catch (ignore: Exception) {
            }
        }

        @JvmStatic
        fun checkPosition(
            location: Int,
            totalLength: Int
        ) {
            // The upper bound is inclusive, so location may equal totalLength, as with an
            // insertion point. With totalLength 5, location 5 passes and 6 throws.
            if (location < 0 || location > totalLength) {
                throw IndexOutOfBoundsException(
                    "index: $location, size: $totalLength"
                )
            }
        }

        @JvmStatic
        fun isDarkModeEnabled(context: Context?): Boolean {
            // Both values stay 0 when context is null, so the method then returns false.
            var nightMode = 0
            var lightMode = 0
            if (context != null) {
                try {
                    // The settings key and its default depend on isOverSeas. The non-overseas
                    // default of -2 never equals 1, so a missing key counts as off.
                    nightMode = if (isOverSeas()) {
                        Settings.System.getInt(context.contentResolver, "vos_nightmode_state", 0)
                    } else {
                        Settings.System.getInt(context.contentResolver, "vivo_nightmode_used", -2)
                    }
                } catch (t: Exception) {
                    if (com.torviria.core.utils.WidgetLog.debugOn) {
                        CommonCalls.logErrorAppended(t, StringBuilder("getWindowBgDrawableGray"), "VDarkenUtil")
                    }
                    // If reading the setting fails, night mode counts as off.
                    nightMode = 0
                }
                // This read sits outside the try block, so an exception from it reaches the
                // caller.
                lightMode = Settings.Secure.getInt(context.contentResolver, "dimming_icon_at_darkui_mode", 0)
            }
            var open = false
            var close = false
            if (nightMode == 1) {
                open = true
            }
            if (lightMode == 1) {
                close = true
            }
            // Returns true only when both settings equal exactly 1. Any other value, including -2
            // or 2, counts as off.
            return open && close
        }

        @JvmStatic
        fun checkRange(
            start: Int,
            end: Int,
            totalLength: Int
        ) {
            // The bounds are checked before the order. With size 5, (2, 7) throws
            // IndexOutOfBoundsException, (3, 2) throws IllegalArgumentException, and (5, 5) passes
            // as an empty range.
            if (start < 0 || end > totalLength) {
                throw IndexOutOfBoundsException(
                    "fromIndex: $start, toIndex: $end, size: $totalLength"
                )
            }
            if (start > end) {
                throw IllegalArgumentException(
                    "fromIndex: $start > toIndex: $end"
                )
            }
        }

        @JvmStatic
        fun checkIndex(
            location: Int,
            totalLength: Int
        ) {
            // Unlike checkPosition, the upper bound here is exclusive. With totalLength 5 the
            // valid indices are 0 to 4, and any index fails when totalLength is 0.
            if (location < 0 || location >= totalLength) {
                throw IndexOutOfBoundsException(
                    "index: $location, size: $totalLength"
                )
            }
        }

        /** Info line of the reporting SDK (one chunk of a long message). */
        @JvmStatic
        fun i(tag: String, msg: String): Int = VLog.i(tag, msg)

        /** Line the reporting SDK writes only in its test mode. */
        @JvmStatic
        fun printTestLog(tag: String, msg: String) {
            VLog.i("VCodeTest-$tag", msg)
        }

        /** Debug line of the skill provider kit. */
        @JvmStatic
        fun log(tag: String, msg: String) {
            VLog.d("OpenSkill-$tag", msg)
        }

        /** Info line of the skill provider kit's callbacks. */
        @JvmStatic
        fun logOpenSkill(tag: String, msg: String) {
            VLog.i("OpenSkill-$tag", msg)
        }

        @JvmStatic
        fun readNullableString(parcel: Parcel): String? {
            // Reads the int flag written by writeNullableString: a nonzero flag means a string
            // follows, and 0 means null with nothing more to read.
            return if (parcel.readInt() != 0) parcel.readString() else null
        }

        @JvmStatic
        fun writeNullableString(parcel: Parcel, str: String?) {
            // a leading flag tells whether a string follows
            if (!TextUtils.isEmpty(str)) {
                parcel.writeInt(1)
                parcel.writeString(str)
            } else {
                parcel.writeInt(0)
            }
        }

        @JvmStatic
        fun KClass<*>.getWrapperClass(): Class<*> {
            // The cast assumes the KClass is class-based, which holds for KClass values made from
            // Java classes and class literals. Any other implementation throws ClassCastException.
            val klass = (this as ClassBasedDeclarationContainer).jClass
            // Non-primitive classes are returned unchanged, so this maps only the nine primitive
            // types, including void, to their boxed classes.
            if (!klass.isPrimitive) return klass
            return when (klass.name) {
                "int" -> Int::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "boolean" -> Boolean::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "void" -> Void::class.javaObjectType
                else -> klass
            }
        }

        @JvmStatic
        fun KClass<*>.getPrimitiveClass(): Class<*>? {
            val klass = (this as ClassBasedDeclarationContainer).jClass
            // Primitive classes come back as they are, a boxed type maps to its primitive, and any
            // other class gives null.
            if (klass.isPrimitive) return klass
            return when (klass.name) {
                "java.lang.Integer" -> Int::class.javaPrimitiveType
                "java.lang.Float" -> Float::class.javaPrimitiveType
                "java.lang.Double" -> Double::class.javaPrimitiveType
                "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                "java.lang.Long" -> Long::class.javaPrimitiveType
                "java.lang.Byte" -> Byte::class.javaPrimitiveType
                "java.lang.Short" -> Short::class.javaPrimitiveType
                "java.lang.Character" -> Char::class.javaPrimitiveType
                "java.lang.Void" -> Void.TYPE
                else -> null
            }
        }

        @JvmStatic
        fun KClass<*>.getJavaClass(): Class<*> {
            return (this as ClassBasedDeclarationContainer).jClass
        }

        //===============反射取值=================
        @JvmStatic
        fun getFieldValue(obj: Any?, fieldName: String): Any? {
            // The search ends when it reaches Object, so fields declared on Object itself are
            // never found. A null obj makes jClass null, the safe call gives null, and the method
            // returns null.
            var field: Field? = null
            var jClass: Class<*>? = obj?.javaClass
            while (jClass != Any::class.java) {
                try {
                    field = jClass?.getDeclaredField(fieldName)
                    break
                } catch (ignore: Exception) {
                    // The field is not declared here, so the search moves on to the superclass.
                    // For an interface the superclass is null, which ends the search with field
                    // still null.
                    jClass = jClass?.superclass
                }
            }
            field?.isAccessible = true
            return field?.let {
                try {
                    // Access failures give null, so a result of null does not tell a missing field
                    // apart from a field holding null.
                    it.get(obj)
                } catch (ignore: Exception) {
                    null
                }
            }
        }

        @JvmStatic
        fun findMethod(obj: Any?, methodName: String, paramTypes: Array<Class<*>>): Method? {
            if (obj == null) return null
            // Delegates to findMethodInHierarchy, which needs the exact declared parameter types
            // rather than ones that are merely assignable.
            return findMethodInHierarchy(obj.javaClass, methodName, paramTypes)
        }

        @JvmStatic
        fun setFieldValue(obj: Any?, fieldName: String, value: Any?) {
            var field: Field? = null
            var jClass: Class<*>? = obj?.javaClass
            while (jClass != Any::class.java) {
                try {
                    field = jClass?.getDeclaredField(fieldName)
                    break
                } catch (ignore: Exception) {
                    jClass = jClass?.superclass
                }
            }
            // A missing field or a failed set, for example a type mismatch, is ignored without any
            // signal to the caller.
            if (field == null) return
            field.isAccessible = true
            try {
                field[obj] = value
            } catch (ignore: Exception) {
            }
        }

        @JvmStatic
        fun newInstance(className: String, paramTypes: Array<Class<*>>, value: Array<Any?>): Any? {
            var instance: Any? = null
            try {
                val cls = Class.forName(className)
                // Only a constructor declared with exactly these parameter types is used. Any
                // failure, including an exception thrown by the constructor, returns null.
                val constructor = cls.getDeclaredConstructor(*paramTypes)
                instance = constructor.newInstance(*value)
            } catch (ignore: Exception) {
            }
            return instance
        }

        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun invokeMethod(obj: Any, methodName: String, vararg values: Any): Any? {
            var targetClass: Class<*>? = obj.javaClass
            val paramTypes = arrayOfNulls<Class<*>>(values.size)
            var i = 0
            val len = values.size
            while (i < len) {
                // Parameter types are taken from the runtime classes of the arguments, so a call
                // can match only a method whose declared types equal those classes.
                var parameterType: Class<*> = values[i].javaClass
                // Only Integer, Float, Double and Boolean are converted to their primitives. A
                // Long argument, for example, stays boxed and will not match a long parameter.
                parameterType = when (parameterType) {
                    Integer::class.java -> Int::class.javaPrimitiveType ?: java.lang.Integer.TYPE
                    java.lang.Float::class.java -> Float::class.javaPrimitiveType ?: java.lang.Float.TYPE
                    java.lang.Double::class.java -> Double::class.javaPrimitiveType ?: java.lang.Double.TYPE
                    java.lang.Boolean::class.java -> Boolean::class.javaPrimitiveType ?: java.lang.Boolean.TYPE
                    else -> parameterType
                }
                paramTypes[i] = parameterType
                i++
            }
            var method: Method? = null
            // Each class is tried in turn, from the object's own class up to just below Object.
            // The catch moves on when a class does not declare the method.
            while (targetClass != Any::class.java) {
                try {
                    method = targetClass?.getDeclaredMethod(methodName, *paramTypes)
                    if (method != null) break
                } catch (ignore: Exception) {
                }
                targetClass = targetClass?.superclass
            }
            if (method == null) {
                // Unlike the OrDefault helpers, this throws when no method matches. Exceptions
                // thrown by the target surface as InvocationTargetException.
                throw AndroidRuntimeException("can not find method: $methodName")
            }
            method.setAccessible(true)
            return method.invoke(obj, *values)
        }

        @JvmStatic
        fun isPermissionGranted(application: Application, string: String): Boolean {
            // A result of 0 is PackageManager.PERMISSION_GRANTED, and any other result counts as
            // not granted.
            return androidx.core.content.ContextCompat.checkSelfPermission(
                application,
                string
            ) == 0
        }

        @JvmStatic
        fun Class<*>.toKotlinClass(): KClass<*> = this.kotlin

        @JvmStatic
        fun invokeOrDefault(obj: Any?, method: Method?, args: Array<Any?>?, defaultValue: Boolean?): Any? {
            // A null method gives defaultValue, and so does any exception from the invocation. A
            // method that returns null yields null, not the default.
            return method?.let {
                try {
                    // Accessibility is set only when it is not already set, so a Method cached by
                    // the caller is changed at most once.
                    if (!it.isAccessible) {
                        it.isAccessible = true
                    }
                    // Null args means the method is called with no arguments.
                    it.invoke(obj, *(args ?: arrayOf()))
                } catch (ignore: Exception) {
                    defaultValue
                }
            } ?: defaultValue
        }

        @JvmStatic
        fun findMethodInHierarchy(cls: Class<*>, methodName: String, paramTypes: Array<Class<*>>): Method? {
            var targetClass = cls
            // The first declared match wins, so a subclass override is found before the superclass
            // version. Null is returned when nothing matches below Object.
            while (targetClass != Any::class.java) {
                try {
                    return targetClass.getDeclaredMethod(methodName, *paramTypes)
                } catch (ignore: Exception) {
                }
                targetClass = targetClass.superclass
            }
            return null
        }

        @JvmStatic
        fun invokeMethodOrDefault(obj: Any?, methodName: String, paramTypes: Array<Class<*>>, args: Array<Any?>?, defaultValue: Boolean?): Any? {
            // Returns defaultValue both when obj is null and when no method matches, through
            // invokeOrDefault's null-method branch.
            if (obj == null) return defaultValue
            val method = findMethod(obj, methodName, paramTypes)
            return invokeOrDefault(obj, method, args, defaultValue)
        }

        // 取出 class方法 调用
        @JvmStatic
        fun invokeStatic(
            className: String,
            methodName: String,
            args: Array<Any?>?,
            parameterTypes: Array<out Class<*>?>?
        ): Any? {
            var result: Any? = null
            try {
                val cls: Class<*> = Class.forName(className)
                // Null entries in parameterTypes are dropped, which shortens the signature being
                // searched. A null array searches for a method with no parameters.
                val method = findMethodInHierarchy(cls, methodName, parameterTypes?.filterNotNull()?.toTypedArray() ?: emptyArray())
                method?.let {
                    // 修改方法可见性
                    it.isAccessible = true
                    // Invoking with a null receiver works only for static methods. An instance
                    // method throws here, the exception is swallowed, and the result stays null.
                    result = it.invoke(null, *(args ?: emptyArray()))
                }
            } catch (e: Exception) {
            }
            return result
        }

        @JvmStatic
        fun logInfo(message: String) {
            Log.i("SuperProcessSdk", message)
        }

        @JvmStatic
        fun logError(message: String) {
            Log.e("SuperProcessSdk", message)
        }

        @JvmStatic
        fun logWarn(message: String) {
            Log.w("SuperProcessSdk", message)
        }

        @JvmStatic
        fun logDebug(message: String) {
            Log.d("SuperProcessSdk", message)
        }

        @JvmStatic
        fun logErrorWithThrowable(message: String, throwable: Throwable) {
            Log.e("SuperProcessSdk", message, throwable)
        }

        @JvmStatic
        fun throwIllegalArgument(message: String): Nothing {
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun throwStateError(message: String): Nothing {
            // This throws the same exception type as throwIllegalState.
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun throwIllegalState(message: String): Nothing {
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun allPartsEqual(sum: RoundRect): Boolean {
            // Returns true only when every corner is circular and matches the top-left radius. For
            // example, with all four corners at (8, 8) it returns true, and a single corner at (8,
            // 6) returns false.
            val topLeft = sum.topLeftCornerRadius
            val p00 = topLeft.x
            val p01 = topLeft.y
            // Floats are compared with !=, so a NaN radius never equals anything and makes the
            // result false.
            if (p00 != p01) return false
            val topRight = sum.topRightCornerRadius
            if (topLeft.x != topRight.x || topLeft.x != topRight.y) return false
            val bottomRight = sum.bottomRightCornerRadius
            if (topLeft.x != bottomRight.x || topLeft.x != bottomRight.y) return false
            val bottomLeft = sum.bottomLeftCornerRadius
            if (topLeft.x != bottomLeft.x || topLeft.x != bottomLeft.y) return false
            return true
        }

        @JvmStatic
        fun calculateNextRunTime(
            isPeriodic: Boolean,
            runAttemptCount: Int,
            backoffPolicy: BackoffPolicy,
            backoffDelayDuration: Long,
            lastEnqueueTime: Long,
            minPeriodicFlexMillis: Int,
            isBackoffDelayDuration: Boolean,
            flexDuration: Long,
            intervalDuration: Long,
            flexIntervalDuration: Long,
            scheduleRequestedAt: Long
        ): Long {
            // An explicitly requested time wins when the flag is set. Long.MAX_VALUE means no time
            // was requested.
            if (scheduleRequestedAt != Long.MAX_VALUE && isBackoffDelayDuration) {
                // When minPeriodicFlexMillis is nonzero, the requested time is raised to at least
                // 900,000 ms after lastEnqueueTime. With lastEnqueueTime 1,000,000 and a requested
                // time of 1,500,000, the result is 1,900,000.
                if (minPeriodicFlexMillis != 0) {
                    // never earlier than 15 minutes after the last enqueue
                    val nextWindowStart = 900000L + lastEnqueueTime
                    if (scheduleRequestedAt < nextWindowStart) {
                        return nextWindowStart
                    }
                }
                return scheduleRequestedAt
            } else if (isPeriodic) {
                // LINEAR gives delay × attempts, and any other policy gives delay × 2^(attempts −
                // 1). With a 30,000 ms delay and 3 attempts, that is 90,000 or 120,000. Both are
                // capped at 18,000,000 ms.
                val delta =
                    if (backoffPolicy == BackoffPolicy.LINEAR) backoffDelayDuration * runAttemptCount
                    else Math.scalb(backoffDelayDuration.toFloat(), runAttemptCount - 1).toLong()
                return lastEnqueueTime + minOf(18000000L, delta)
            } else if (isBackoffDelayDuration) {
                // The window starts after flexDuration when minPeriodicFlexMillis is 0, and after
                // flexIntervalDuration otherwise.
                val nextWindowStart = if (minPeriodicFlexMillis == 0) {
                    lastEnqueueTime + flexDuration
                } else {
                    lastEnqueueTime + flexIntervalDuration
                }
                val extraRuntime =
                    if (intervalDuration != flexIntervalDuration && minPeriodicFlexMillis == 0) {
                        flexIntervalDuration - intervalDuration
                    } else {
                        0L
                    }
                return nextWindowStart + extraRuntime
            } else if (lastEnqueueTime != -1L) {
                return lastEnqueueTime + flexDuration
            }

            return Long.MAX_VALUE
        }

        @JvmStatic
        fun Int.toFlag() = if (this == 0) 0 else 1

        /**
         * Null or empty gives "". A string of exactly 17 characters keeps only its last 8, and any
         * other length is returned unchanged.
         */
        @JvmStatic
        fun String?.trimSerial(): String = if (isNullOrEmpty()) "" else if (length == 17) substring(9) else this

        /** The overseas OS (vos): the same fact as isOverSeas. */
        @JvmStatic
        fun isVos(): Boolean = isOverSeas()

        /** vos at ROM version 7 or later. */
        @JvmStatic
        fun isVos7(): Boolean = isOverSeas() && android.os.FtBuild.getRomVersion() >= 7.0f

        /** A pad, by the device form the ROM reports ("tablet"). */
        @JvmStatic
        fun isPad(): Boolean = "tablet" == android.util.FtDeviceInfo.getDeviceType()

        /**
         * An address or device id with its middle hidden for logs and reports: the first two and
         * the last five characters stay, e.g. "AA:BB:CC:DD:EE:FF" gives "AA**:EE:FF". Null gives
         * "null"; seven characters or fewer stay as they are.
         */
        @JvmStatic
        fun maskAddress(address: String?): String {
            if (address == null) return "null"
            if (address.length <= 7) return address
            return address.substring(0, 2) + "**" + address.substring(address.length - 5)
        }

        @JvmStatic
        fun maskId(id: String?): String = maskAddress(id)

        @JvmStatic
        fun formatMac(mac: String?): String = maskAddress(mac)

        /** The declared method of clazz (or of obj's class) made accessible, or null. */
        @JvmStatic
        fun getMethod(target: Any?, name: String, vararg paramTypes: Class<*>?): Method? {
            // A Class argument is searched directly, and any other object is searched through its
            // runtime class. Only methods declared on that one class are found, with no superclass
            // walk.
            val cls = target as? Class<*> ?: target?.javaClass ?: return null
            return try {
                // Returns null, with no exception, if the method is missing or cannot be made
                // accessible.
                cls.getDeclaredMethod(name, *paramTypes).also { it.isAccessible = true }
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Implemented by subclasses. None of the companion helpers call it.
     */
    abstract fun setNightModeLevel(level: Int)

    /**
     * Implemented by subclasses. None of the companion helpers call it.
     */
    abstract fun applyTypeface(typeface: Typeface, transform: Boolean)
}
