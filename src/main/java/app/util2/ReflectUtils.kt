package app.util2

import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Parcel
import android.provider.Settings
import android.text.TextUtils
import android.util.AndroidRuntimeException
import android.util.Log
import android.view.View

import androidx.compose.runtime.collection.d_2
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.l_2
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.b0_2
import androidx.compose.ui.node.j1_2
import androidx.compose.ui.node.k1_2
import androidx.compose.ui.node.m
import androidx.compose.ui.text.y_2
import androidx.compose.ui.text.z_2
import androidx.compose.ui.unit.LayoutDirection
import androidx.preference.s_2
import androidx.work.BackoffPolicy

import com.vivo.vcode.tests.TestUtil
import com.vivo.vcodecommon.logcat.LogUtil

import java.lang.annotation.Annotation
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.classId
import kotlin.reflect.jvm.internal.impl.load.kotlin.g_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.VersionRequirementTable
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.fqNameSafe
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

import vivo.util.VLog

import walkietalkie.bluetooth.gatt.CallHelpManager

import app.lighteffect.AnimationDispatcher
import app.worker.BaseCanvasEffect
import app.worker.EffectDrawable
import app.worker.TaggedRunnable
import app.handlers.MultiListener
import app.logging.LogTagFilter
import app.ui.theme.CompatUtils
import app.device.SystemUtils
import app.view.NamedThreadFactory

/**
 * Static helpers live on the companion; subclasses only supply setNightModeLevel and
 * applyTypeface.
 */
abstract class ReflectUtils {

    companion object {
        /**
         * Created on the first executeOnPool call, under the ReflectUtils class lock, and reused
         * for every later call.
         */
        @JvmField
        var executor: ThreadPoolExecutor? = null

        /**
         * Stays null after a failed lookup, so the next setViewNightMode call tries the lookup
         * again.
         */
        @JvmField
        var viewNightModeMethod: Method? = null

        @JvmField
        var storedMethod: Method? = null

        @JvmField
        var canvasNightModeMethod: Method? = null

        @JvmField
        var cachedScale: Float = -1.0f

        @JvmField
        var overSeasFlag = false

        /**
         * Turns true only after a successful reflective read. Until then overSeasFlag keeps its
         * default false, and each isOverSeas call retries the lookup.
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

        /**
         * Reports each element of annotation to visitor, then calls visitor.l() once after the
         * last element. Element values come from invoking klass's declared methods on the
         * annotation instance. Nested annotations and annotation arrays recurse with the nested
         * visitor.
         */
        @JvmStatic
        fun readAnnotation(
            visitor: kotlin.reflect.jvm.internal.impl.load.kotlin.m,
            annotation: Annotation,
            klass: Class<*>
        ) {
            for (method in klass.declaredMethods) {
                val v = try {
                    // Java forbids null annotation element values, so the assertion holds for a
                    // real annotation. An element whose accessor throws IllegalAccessException is
                    // skipped rather than aborting the rest.
                    method.invoke(annotation)!!
                } catch (e: IllegalAccessException) {
                    continue
                }
                val name = Name.identifier(method.name)
                val valueClass = v.javaClass
                // Any value type not matched below throws UnsupportedOperationException, which
                // abandons the remaining elements of this annotation.
                when {
                    valueClass == Class::class.java -> visitor.q(name, toConstantClass(v as Class<*>))
                    ue.c_2.a.contains(valueClass) -> visitor.p(name, v)
                    Enum::class.java.isAssignableFrom(valueClass) -> {
                        // An enum constant with its own body is an anonymous subclass whose isEnum
                        // is false; its enclosing class is the enum itself.
                        val enumClass = if (valueClass.isEnum) valueClass else valueClass.enclosingClass
                        visitor.n(
                            name,
                            enumClass.classId,
                            Name.identifier((v as Enum<*>).name)
                        )
                    }

                    Annotation::class.java.isAssignableFrom(valueClass) -> {
                        // The runtime class of an annotation instance implements the annotation
                        // interface. single() throws unless it implements exactly one interface.
                        val annotationClass = valueClass.interfaces.single()
                        val annotationVisitor = visitor.m(annotationClass.classId, name)
                        // A null nested visitor means this argument is skipped, not an error.
                        if (annotationVisitor != null) {
                            readAnnotation(annotationVisitor, v as Annotation, annotationClass)
                        }
                    }

                    valueClass.isArray -> {
                        val arrayVisitor = visitor.o(name)
                        if (arrayVisitor != null) {
                            val componentType = valueClass.componentType
                            when {
                                // Array elements are dispatched by the array's declared component
                                // type, not by each element's class. So an enum constant with a
                                // body still reports the enum's ClassId.
                                componentType.isEnum -> {
                                    val enumClassId = componentType.classId
                                    for (element in v as Array<*>) {
                                        arrayVisitor.H(enumClassId, Name.identifier((element as Enum<*>).name))
                                    }
                                }

                                componentType == Class::class.java -> {
                                    for (element in v as Array<*>) {
                                        arrayVisitor.s0(toConstantClass(element as Class<*>))
                                    }
                                }

                                Annotation::class.java.isAssignableFrom(componentType) -> {
                                    for (element in v as Array<*>) {
                                        val annotationVisitor = arrayVisitor.T(componentType.classId)
                                        if (annotationVisitor != null) {
                                            readAnnotation(
                                                annotationVisitor,
                                                element as Annotation,
                                                componentType
                                            )
                                        }
                                    }
                                }

                                else -> {
                                    for (element in v as Array<*>) {
                                        arrayVisitor.V(element)
                                    }
                                }
                            }
                            // Closes the array visitor after its last element, also for an empty
                            // array.
                            arrayVisitor.l()
                        }
                    }

                    else -> throw UnsupportedOperationException("Unsupported annotation argument value ($valueClass): $v")
                }
            }
            visitor.l()
        }

        @JvmStatic
        fun wrapAnnotations(annotations: Array<out Annotation>): ArrayList<ReflectJavaAnnotation> {
            // Keeps input order; an empty array gives an empty list.
            return ArrayList<ReflectJavaAnnotation>(annotations.size).apply {
                for (annotation in annotations) {
                    add(ReflectJavaAnnotation(annotation))
                }
            }
        }

        @JvmStatic
        fun getVersionRequirements(proto: VersionRequirementTable): cf.j_2 {
            return if (proto.l() == 0) cf.j_2.a else cf.j_2()
        }

        @JvmStatic
        fun toClassId(nameResolver: NameResolver, index: Int): ClassId {
            return ClassId.fromString(nameResolver.getQualifiedClassName(index), nameResolver.isLocalClassName(index))
        }

        @JvmStatic
        fun getName(nameResolver: NameResolver, index: Int): Name {
            // A string starting with '<' becomes a special name such as <init>; anything else
            // becomes an identifier.
            return Name.guessByFirstCharacter(nameResolver.getString(index))
        }

        @JvmStatic
        fun distanceBetween(context: Context, lat: String?, lon: String?): Double {
            // Returns 0.0 when there is no device location at all. It returns -1.0 when any
            // coordinate is null or empty, or fails to parse. So 0.0 can also mean both points
            // coincide.
            val deviceInfo = CallHelpManager.getInstance(context).deviceLocation ?: return 0.0
            if (deviceInfo.longitude.isNullOrEmpty()
                || deviceInfo.latitude.isNullOrEmpty()
            ) return -1.0
            if (lon.isNullOrEmpty() || lat.isNullOrEmpty()) return -1.0
            var distance = -1.0
            // distance is assigned only after both parses and distanceTo succeed. A
            // NumberFormatException, e.g. from lat "12,5", therefore returns -1.0.
            return try {
                val location1 = Location("")
                location1.latitude = java.lang.Double.parseDouble(deviceInfo.latitude)
                location1.longitude = java.lang.Double.parseDouble(deviceInfo.longitude)

                val location2 = Location("")
                location2.latitude = lat.toDouble()
                location2.longitude = lon.toDouble()
                distance =
                    location1.distanceTo(location2).toDouble()
                // TODO 单位 m
                VLog.d("walkietalkiesdk_VivoEventHelp", "distanceForDevice $distance")
                distance
            } catch (e: java.lang.Exception) {
                VLog.e("walkietalkiesdk_VivoEventHelp", "distanceForDevice error ${e.message}")
                distance
            }
        }

        @JvmStatic
        fun Int.toHighLong(): Long {
            // The low half is always zero, e.g. 3 gives 0x3_0000_0000 = 12884901888.
            return (this.toLong() shl 32) or (0 and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun packIntPair(
            v1: Int, v2: Int
        ) : Long {
            // Masking v2 stops its sign bits from overwriting the high half. For example, v1 = 1
            // and v2 = -1 give 0x0000_0001_FFFF_FFFF, not -1.
            return (v1.toLong() shl 32) or (v2.toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun OpenSkillLog(tag: String, msg: String) {
            vivo.util.VLog.d("OpenSkill-${tag}", msg)
        }

        /**
         * type 0 sets the background, 1 calls setAfterBackground by name, 2 sets the foreground
         * and 3 calls setAfterForeground by name. Any other type attaches the drawable nowhere but
         * still wires the callbacks.
         */
        @JvmStatic
        fun setBackgroundEffect(view: View, effect: BaseCanvasEffect, type: Int) {
            val drawable = EffectDrawable()
            drawable.effect = effect
            when (type) {
                0 -> {
                    view.background = drawable
                }
                1 -> {
                    SystemUtils.callMethod(
                        view,
                        "setAfterBackground",
                        arrayOf<Class<*>>(Drawable::class.java),
                        arrayOf<Any>(drawable)
                    )
                }
                2 -> {
                    view.foreground = drawable
                }
                3 -> {
                    SystemUtils.callMethod(
                        view,
                        "setAfterForeground",
                        arrayOf<Class<*>>(Drawable::class.java),
                        arrayOf<Any>(drawable)
                    )
                }
            }
            // The callbacks hold the view only weakly, so the effect never keeps the view
            // reachable. The dispatcher cast throws ClassCastException for any other dispatcher
            // type.
            val ref = WeakReference(view)
            effect.invalidateCallback = TaggedRunnable(0, ref)
            (effect.animationHolder.dispatcher as AnimationDispatcher).listener = MultiListener(14, ref)
        }

        @JvmStatic
        fun isOverSeas(): Boolean {
            if (overSeasChecked) {
                return overSeasFlag
            }
            try {
                val c = Class.forName("android.os.FtBuild")
                val isOverSeasMethod = c.getDeclaredMethod("isOverSeas")
                // Static method, hence the null receiver. A non-Boolean result throws
                // ClassCastException, which is caught and leaves overSeasChecked false.
                val res = isOverSeasMethod.invoke(null)
                overSeasFlag = res as Boolean
                com.torviria.core.utils.m.h("ReflectionUtils", "isOverSeas sOverSeas : $overSeasFlag")
                overSeasChecked = true
                return overSeasFlag
            } catch (ignore: Exception) {
            }
            return overSeasFlag
        }

        @JvmStatic
        fun setViewNightMode(mode: Int, view: View?) {
            // A null view returns before any reflection, so it never triggers the lookup.
            if (view == null) return
            try {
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
                    canvasNightModeMethod = Class.forName("android.graphics.BaseCanvas").getDeclaredMethod(
                        "setNightMode",
                        Int::class.javaPrimitiveType
                    )
                    canvasNightModeMethod?.isAccessible = true
                }
                // The canvas mode is always 0; there is no parameter for it.
                canvasNightModeMethod?.invoke(canvas, 0)
            } catch (ignore: Exception) {
            }
        }

        @JvmStatic
        fun checkPosition(
            location: Int,
            totalLength: Int
        ) {
            // Accepts location == totalLength as an insertion point. For size 5, 0..5 pass, while
            // checkIndex accepts only 0..4.
            if (location < 0 || location > totalLength) {
                throw IndexOutOfBoundsException(
                    "index: $location, size: $totalLength"
                )
            }
        }

        @JvmStatic
        fun isDarkModeEnabled(context: Context?): Boolean {
            var nightMode = 0
            var lightMode = 0
            if (context != null) {
                try {
                    // The setting key depends on the region. The two defaults, 0 and -2, both
                    // differ from 1, so a missing setting counts as off.
                    nightMode = if (isOverSeas()) {
                        Settings.System.getInt(context.contentResolver, "vos_nightmode_state", 0)
                    } else {
                        Settings.System.getInt(context.contentResolver, "vivo_nightmode_used", -2)
                    }
                } catch (t: Exception) {
                    if (com.torviria.core.utils.m.a) {
                        s_2.v(t, StringBuilder("getWindowBgDrawableGray"), "VDarkenUtil")
                    }
                    nightMode = 0
                }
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
            // Dark mode counts only when both settings are exactly 1; a null context always gives
            // false.
            return open && close
        }

        @JvmStatic
        fun checkRange(
            start: Int,
            end: Int,
            totalLength: Int
        ) {
            // Bounds are checked before order. start = -1, end = -2 therefore throws
            // IndexOutOfBoundsException, not IllegalArgumentException. start == end is an allowed
            // empty range.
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
            if (location < 0 || location >= totalLength) {
                throw IndexOutOfBoundsException(
                    "index: $location, size: $totalLength"
                )
            }
        }

        @JvmStatic
        fun readNullableString(parcel: Parcel): String? {
            // The flag must be read first to keep the parcel position in step with
            // writeNullableString.
            return if (parcel.readInt() != 0) parcel.readString() else null
        }

        /**
         * TextUtils.isEmpty treats "" like null, so an empty string is written as flag 0 and reads
         * back as null.
         */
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
            // Any KClass that is not a ClassBasedDeclarationContainer throws ClassCastException
            // here.
            val klass = (this as ClassBasedDeclarationContainer).jClass
            if (!klass.isPrimitive) return klass
            // Non-primitive classes pass through unchanged; e.g. Int::class.javaPrimitiveType
            // gives java.lang.Integer.
            return when (klass.name) {
                "int" -> java.lang.Integer::class.java
                "float" -> java.lang.Float::class.java
                "double" -> java.lang.Double::class.java
                "boolean" -> java.lang.Boolean::class.java
                "long" -> java.lang.Long::class.java
                "byte" -> java.lang.Byte::class.java
                "short" -> java.lang.Short::class.java
                "char" -> java.lang.Character::class.java
                "void" -> java.lang.Void::class.java
                else -> klass
            }
        }

        @JvmStatic
        fun KClass<*>.getPrimitiveClass(): Class<*>? {
            val klass = (this as ClassBasedDeclarationContainer).jClass
            if (klass.isPrimitive) return klass
            // Returns null for any class that is neither primitive nor one of these wrappers, e.g.
            // String.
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
            // Walks from the runtime class up to, but not including, Any. The nearest declaration
            // of fieldName wins, private fields included. A null obj or a missing field returns
            // null.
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
            field?.isAccessible = true
            return field?.let {
                try {
                    // Access failures also return null, so null cannot tell a null field value
                    // from a failed read.
                    it.get(obj)
                } catch (ignore: Exception) {
                    null
                }
            }
        }

        @JvmStatic
        fun findMethod(obj: Any?, methodName: String, paramTypes: Array<Class<*>>): Method? {
            // Matches exact parameter types only, through findMethodInHierarchy.
            if (obj == null) return null
            return findMethodInHierarchy(obj.javaClass, methodName, paramTypes)
        }

        @JvmStatic
        fun findAnnotation(annotations: Array<out Annotation>, fqName: FqName): ReflectJavaAnnotation? {
            for (annotation in annotations) {
                val classId = getAnnotationClassId(annotation).getJavaClass().classId
                // Compares the annotation type's fully qualified name and returns the first match,
                // or null when none matches.
                if (classId.asSingleFqName() == fqName) return ReflectJavaAnnotation(annotation)
            }
            return null
        }

        @JvmStatic
        fun getMethodSignature(classDescriptor: ClassDescriptor, jvmDescriptor: String): String {
            val fqName = classDescriptor.fqNameSafe.toUnsafe()
            // A Kotlin class with a Java counterpart uses that class's internal name, e.g.
            // kotlin.String maps to java/lang/String.
            val javaClassId = JavaToKotlinClassMap.mapKotlinToJava(fqName)
            val internalName = if (javaClassId != null) {
                JvmClassName.byClassId(javaClassId).internalName
            } else {
                ib.f_2.o(classDescriptor, g_2.d)
            }
            return kotlin.reflect.jvm.internal.impl.load.kotlin.r_2.f(internalName, jvmDescriptor)
        }

        @JvmStatic
        fun convertVariance(variance: Variance): TypeVariance {
            // Depends on the declaration order of Variance; reordering that enum changes the
            // mapping.
            return when (variance.ordinal) {
                0 -> TypeVariance.INV
                1 -> TypeVariance.IN
                2 -> TypeVariance.OUT
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun toConstantClass(jClass: Class<*>): ClassLiteralValue {
            var klass = jClass
            var dimensions = 0
            // Strips array levels while counting them, e.g. int[][] leaves int with dimensions 2.
            while (klass.isArray) {
                dimensions++
                klass = klass.componentType
            }
            if (klass.isPrimitive) {
                if (klass == Void.TYPE) {
                    return ClassLiteralValue(
                        ClassId.topLevel(kotlin.reflect.jvm.internal.impl.builtins.i_2.d.g()),
                        dimensions
                    )
                }

                // Looked up by the JVM primitive name, e.g. "int".
                val primitiveType: PrimitiveType = JvmPrimitiveType.get(klass.name).primitiveType

                // For a primitive array the innermost level is folded into primitiveType.a(), so
                // int[][] ends with dimensions 1.
                return if (dimensions > 0) {
                    ClassLiteralValue(ClassId.topLevel(primitiveType.a()), dimensions - 1)
                } else {
                    ClassLiteralValue(ClassId.topLevel(primitiveType.c()), dimensions)
                }
            } else {
                val classId = klass.classId

                // When the map has an entry for this class, that ClassId replaces the class's own.
                val javaClassId = JavaToKotlinClassMap.h_2.get(classId.asSingleFqName().toUnsafe()) as ClassId?

                return ClassLiteralValue(javaClassId ?: classId, dimensions)
            }
        }

        @JvmStatic
        fun setFieldValue(obj: Any?, fieldName: String, value: Any?) {
            var field: Field? = null
            var jClass: Class<*>? = obj?.javaClass
            // Same superclass walk as getFieldValue. A missing field, or a failed write, leaves
            // obj untouched without any signal.
            while (jClass != Any::class.java) {
                try {
                    field = jClass?.getDeclaredField(fieldName)
                    break
                } catch (ignore: Exception) {
                    jClass = jClass?.superclass
                }
            }
            if (field == null) return
            field.isAccessible = true
            try {
                field[obj] = value
            } catch (ignore: Exception) {
            }
        }

        @JvmStatic
        fun getAnnotationClassId(annotation: Annotation): KClass<*> = annotation.annotationType().toKotlinClass()

        @JvmStatic
        fun newInstance(className: String, paramTypes: Array<Class<*>>, value: Array<Any?>): Any? {
            var instance: Any? = null
            try {
                val cls = Class.forName(className)
                // The constructor must match paramTypes exactly and is not made accessible. Any
                // failure, including one the constructor throws, returns null.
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
            // Parameter types come from each argument's runtime class. Only Integer, Float, Double
            // and Boolean map to primitives. A Long argument therefore only matches a
            // java.lang.Long parameter, and a String argument never matches a CharSequence or
            // Object parameter.
            val paramTypes = arrayOfNulls<Class<*>>(values.size)
            var i = 0
            val len = values.size
            while (i < len) {
                var parameterType: Class<*> = values[i].javaClass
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
            // Searches declared methods from the runtime class up to, but excluding, Any. Methods
            // declared only on Object or on interfaces are not found.
            while (targetClass != Any::class.java) {
                try {
                    method = targetClass?.getDeclaredMethod(methodName, *paramTypes)
                    if (method != null) break
                } catch (ignore: Exception) {
                }
                targetClass = targetClass?.superclass
            }
            if (method == null) {
                throw AndroidRuntimeException("can not find method: $methodName")
            }
            method.setAccessible(true)
            // An exception thrown by the target arrives wrapped in InvocationTargetException.
            return method.invoke(obj, *values)
        }

        @JvmStatic
        fun isPermissionGranted(application: Application, string: String): Boolean {
            return j1.c_2.a(
                application,
                string
            ) == 0
        }

        @JvmStatic
        fun Class<*>.toKotlinClass(): KClass<*> = this.kotlin

        @JvmStatic
        fun invokeOrDefault(obj: Any?, method: Method?, args: Array<Any?>?, defaultValue: Boolean?): Any? {
            return method?.let {
                try {
                    // A null method, a failed call or an exception from the target all give
                    // defaultValue, which is a Boolean whatever the method returns. Null args call
                    // with no arguments.
                    if (!it.isAccessible) {
                        it.isAccessible = true
                    }
                    it.invoke(obj, *(args ?: arrayOf()))
                } catch (ignore: Exception) {
                    defaultValue
                }
            } ?: defaultValue
        }

        @JvmStatic
        fun findMethodInHierarchy(cls: Class<*>, methodName: String, paramTypes: Array<Class<*>>): Method? {
            var targetClass = cls
            // Returns the declaration nearest to cls. It stops before Any, so Object's own methods
            // are never returned.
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
            // A null obj and a missing method both end in defaultValue.
            if (obj == null) return defaultValue
            val method = findMethod(obj, methodName, paramTypes)
            return invokeOrDefault(obj, method, args, defaultValue)
        }

        // 取出 class方法 调用
        @JvmStatic
        fun invokeStaticMethod(
            className: String,
            methodName: String,
            args: Array<Any?>,
            parameterTypes: Array<Class<*>>
        ): Any? {
            // Null means a missing class or method, any failure, or a real null or void result;
            // callers cannot tell them apart.
            var result: Any? = null
            try {
                val cls: Class<*> = Class.forName(className)
                val method = findMethodInHierarchy(cls, methodName, parameterTypes)
                method?.let {
                    // 修改方法可见性
                    it.isAccessible = true
                    // The receiver is null, so a matching instance method throws, and that is
                    // swallowed.
                    result = it.invoke(null, *args)
                }
            } catch (e: Exception) {
            }
            return result
        }

        @JvmStatic
        fun executeOnPool(runnable: Runnable, context: BluetoothDeviceWrapper) {
            // The lock makes concurrent first calls build a single executor. Only the first
            // caller's context reaches the rejection handler.
            val pool = synchronized(ReflectUtils::class.java) {
                if (executor == null) {
                    // Core size is twice the processor count, e.g. 4 cores give 8 core threads.
                    // Extra threads up to 20 start only once the 60-slot queue is full, and idle
                    // ones end after 60 s. Anything beyond that goes to BlankIconDrawable.
                    executor = ThreadPoolExecutor(
                        Runtime.getRuntime().availableProcessors() * 2,
                        20,
                        60,
                        TimeUnit.SECONDS,
                        ArrayBlockingQueue<Runnable>(60),
                        NamedThreadFactory(1),
                        BlankIconDrawable(context)
                    )
                }
                executor!!
            }
            pool.execute(runnable)
        }

        @JvmStatic
        fun invalidateLayoutNode(node: m) {
            // Does nothing when a_4.m_2 is false, the state the traversals below reject as
            // unattached.
            if ((node as l_2).a_4.m_2) {
                CompatUtils.requireCoordinator(node, 1).y0()
            }
        }

        /**
         * Walks the subtree depth-first with an explicit stack. block runs only for k1_2 nodes
         * with the same e() as node for which androidx.compose.ui.i_2.a accepts the pair; every
         * other node continues the walk.
         */
        @JvmStatic
        fun visitSubtree(node: k1_2, block: (k1_2) -> TraverseDescendantsAction) {
            val root = (node as l_2).a_4
            if (!root.m_2) {
                throwIllegalState("visitSubtreeIf called on an unattached node")
            }
            val stack = d_2(arrayOfNulls<l_2>(16))
            val child = root.f
            if (child == null) {
                CompatUtils.addChildren(stack, root)
            } else {
                stack.b(child)
            }
            // Each round takes the entry at index c - 1, the most recently pushed, and then pushes
            // its children.
            outer@ while (stack.m()) {
                val branch = stack.o(stack.c - 1) as l_2
                // 0x40000 marks traversable nodes in the kind sets
                if ((branch.d and 0x40000) != 0) {
                    var current: l_2? = branch
                    while (current != null) {
                        if ((current.c and 0x40000) != 0) {
                            var branches: d_2<l_2>? = null
                            var visiting: l_2? = current
                            while (visiting != null) {
                                if (visiting is k1_2) {
                                    val action =
                                        if (node.e() == visiting.e() && androidx.compose.ui.i_2.a(node, visiting)) {
                                            block(visiting)
                                        } else {
                                            TraverseDescendantsAction.ContinueTraversal
                                        }
                                    // CancelTraversal returns without visiting anything else.
                                    // SkipSubtreeAndContinueTraversal jumps to the next stack
                                    // entry before this branch's children are added.
                                    if (action == TraverseDescendantsAction.CancelTraversal) {
                                        return
                                    }
                                    if (action == TraverseDescendantsAction.SkipSubtreeAndContinueTraversal) {
                                        continue@outer
                                    }
                                } else if ((visiting.c and 0x40000) != 0 && visiting is androidx.compose.ui.node.k_2) {
                                    // With exactly one flagged child the walk descends into it in
                                    // place. With two or more, all of them go onto branches and
                                    // are taken from there one by one.
                                    var branchCount = 0
                                    var activeChild: l_2? = visiting.o
                                    while (activeChild != null) {
                                        if ((activeChild.c and 0x40000) != 0) {
                                            branchCount++
                                            if (branchCount == 1) {
                                                visiting = activeChild
                                            } else {
                                                if (branches == null) {
                                                    branches = d_2(arrayOfNulls<l_2>(16))
                                                }
                                                if (visiting != null) {
                                                    branches?.b(visiting)
                                                    visiting = null
                                                }
                                                branches?.b(activeChild)
                                            }
                                        }
                                        activeChild = activeChild.f
                                    }
                                    if (branchCount == 1) {
                                        continue
                                    }
                                }
                                visiting = CompatUtils.pop(branches)
                            }
                        }
                        current = current.f
                    }
                }
                CompatUtils.addChildren(stack, branch)
            }
        }

        @JvmStatic
        fun findAncestorByKey(node: androidx.compose.ui.node.j_2, key: Any): k1_2? {
            // Searches from root.e upward, then through each parent layout node from r(). It
            // returns the first k1_2 whose e() equals key, or null once the layout root is passed.
            val root = (node as l_2).a_4
            if (!root.m_2) {
                throw IllegalStateException("visitAncestors called on an unattached node")
            }
            var current: l_2? = root.e
            var layoutNode: b0_2? = CompatUtils.requireLayoutNode(node)
            while (layoutNode != null) {
                // A layout node whose layoutNode.x.f lacks the bit is skipped entirely, without
                // walking its chain.
                if (((layoutNode.x.f as l_2).d and 0x40000) != 0) {
                    while (current != null) {
                        if ((current.c and 0x40000) != 0) {
                            var visiting: l_2? = current
                            var branches: d_2<l_2>? = null
                            while (visiting != null) {
                                if (visiting is k1_2) {
                                    if (key == visiting.e()) {
                                        return visiting
                                    }
                                } else if ((visiting.c and 0x40000) != 0 && visiting is androidx.compose.ui.node.k_2) {
                                    var branchCount = 0
                                    var activeChild: l_2? = visiting.o
                                    while (activeChild != null) {
                                        if ((activeChild.c and 0x40000) != 0) {
                                            branchCount++
                                            if (branchCount == 1) {
                                                visiting = activeChild
                                            } else {
                                                if (branches == null) {
                                                    branches = d_2(arrayOfNulls<l_2>(16))
                                                }
                                                if (visiting != null) {
                                                    branches?.b(visiting)
                                                    visiting = null
                                                }
                                                branches?.b(activeChild)
                                            }
                                        }
                                        activeChild = activeChild.f
                                    }
                                    if (branchCount == 1) {
                                        continue
                                    }
                                }
                                visiting = CompatUtils.pop(branches)
                            }
                        }
                        current = current.e
                    }
                }
                layoutNode = layoutNode.r()
                current = layoutNode?.x?.e as j1_2?
            }
            return null
        }

        @JvmStatic
        fun findAncestorOfSameType(node: k1_2): k1_2? {
            val root = (node as l_2).a_4
            if (!root.m_2) {
                throw IllegalStateException("visitAncestors called on an unattached node")
            }
            // Same upward walk as findAncestorByKey. A match needs both an equal e() and
            // acceptance by androidx.compose.ui.i_2.a.
            var current: l_2? = root.e
            var layoutNode: b0_2? = CompatUtils.requireLayoutNode(node)
            while (layoutNode != null) {
                if (((layoutNode.x.f as l_2).d and 0x40000) != 0) {
                    while (current != null) {
                        if ((current.c and 0x40000) != 0) {
                            var visiting: l_2? = current
                            var branches: d_2<l_2>? = null
                            while (visiting != null) {
                                if (visiting is k1_2) {
                                    if (node.e() == visiting.e() && androidx.compose.ui.i_2.a(node, visiting)) {
                                        return visiting
                                    }
                                } else if ((visiting.c and 0x40000) != 0 && visiting is androidx.compose.ui.node.k_2) {
                                    var branchCount = 0
                                    var activeChild: l_2? = visiting.o
                                    while (activeChild != null) {
                                        if ((activeChild.c and 0x40000) != 0) {
                                            branchCount++
                                            if (branchCount == 1) {
                                                visiting = activeChild
                                            } else {
                                                if (branches == null) {
                                                    branches = d_2(arrayOfNulls<l_2>(16))
                                                }
                                                if (visiting != null) {
                                                    branches?.b(visiting)
                                                    visiting = null
                                                }
                                                branches?.b(activeChild)
                                            }
                                        }
                                        activeChild = activeChild.f
                                    }
                                    if (branchCount == 1) {
                                        continue
                                    }
                                }
                                visiting = CompatUtils.pop(branches)
                            }
                        }
                        current = current.e
                    }
                }
                layoutNode = layoutNode.r()
                current = layoutNode?.x?.e as j1_2?
            }
            return null
        }

        @JvmStatic
        fun obtainTextLayoutCache(
            previous: androidx.compose.foundation.text.modifiers.b_2?,
            layoutDirection: LayoutDirection,
            style: y_2,
            density: v0.b_2,
            fontResolver: androidx.compose.ui.text.font.d_2
        ): androidx.compose.foundation.text.modifiers.b_2 {
            // Reuse needs an equal direction and style, an identical fontResolver instance and an
            // equal density value. Otherwise the shared last-created entry is tried before
            // building a new one.
            if (previous != null && layoutDirection == previous.c as LayoutDirection && style == previous.d as y_2
                && density.density == (previous.f as v0.c_2).a && fontResolver === previous.g as androidx.compose.ui.text.font.d_2
            ) {
                return previous
            }
            val last = androidx.compose.foundation.text.modifiers.b_2.h
            if (last != null && layoutDirection == last.c as LayoutDirection && style == last.d as y_2
                && density.density == (last.f as v0.c_2).a && fontResolver === last.g as androidx.compose.ui.text.font.d_2
            ) {
                return last
            }
            val resolvedStyle = z_2.e(style, layoutDirection)
            val densityValue = v0.c_2(density.density, density.G())
            val created = androidx.compose.foundation.text.modifiers.b_2(layoutDirection, resolvedStyle, densityValue, fontResolver)
            // Each new entry replaces the shared one, so only the most recent creation is kept.
            androidx.compose.foundation.text.modifiers.b_2.h = created
            return created
        }

        @JvmStatic
        fun parseScaleKeyframes(
            parser: com.airbnb.lottie.parser.moshi.a_2,
            composition: com.airbnb.lottie.i_2,
            infiniteScroll: Boolean
        ): d4.b_2 {
            // infiniteScroll only changes the scale passed on; without it the scale is 1f.
            val value = h4.p_2.a(
                parser,
                composition,
                if (infiniteScroll) j4.f_2.c() else 1f,
                h4.f_2.c,
                false
            )
            return d4.b_2(1, value)
        }

        @JvmStatic
        fun parseDimensionKeyframes(parser: com.airbnb.lottie.parser.moshi.b_2, composition: com.airbnb.lottie.i_2): d4.a_2 {
            val value =
                h4.p_2.a(parser, composition, 1f, h4.f_2.d, false)
            return d4.a_2(value, 2)
        }

        @JvmStatic
        fun parseFloatKeyframes(parser: com.airbnb.lottie.parser.moshi.b_2, composition: com.airbnb.lottie.i_2): d4.a_2 {
            val value =
                h4.p_2.a(parser, composition, 1f, h4.f_2.b, false)
            return d4.a_2(value, 0)
        }

        @JvmStatic
        fun parseTrimKeyframes(parser: com.airbnb.lottie.parser.moshi.b_2, composition: com.airbnb.lottie.i_2): d4.a_2 {
            // Only this parser passes true as the last argument and j4.f_2.c() as the scale.
            val value =
                h4.p_2.a(parser, composition, j4.f_2.c(), h4.f_2.f, true)
            return d4.a_2(value, 3)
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
        fun logErrorWithThrowable(message: String, throwable: Throwable) {
            Log.e("SuperProcessSdk", message, throwable)
        }

        @JvmStatic
        fun throwIllegalArgument(message: String): Nothing {
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun throwStateError(message: String): Nothing {
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun throwIllegalState(message: String): Nothing {
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun logDebugIfAllowed(tag: String, message: String) {
            // Either condition is enough; test mode logs even tags the filter rejects.
            if (LogTagFilter.isLoggable(tag) || TestUtil.isLogSensitiveTestMode()) {
                LogUtil.d(tag, message)
            }
        }

        @JvmStatic
        fun logInfoIfAllowed(tag: String, message: String) {
            if (LogTagFilter.isLoggable(tag) || TestUtil.isLogSensitiveTestMode()) {
                LogUtil.i(tag, message)
            }
        }

        /**
         * Every one of the eight radius components must equal topLeft.x. For example, (8,8) on all
         * corners is true, while topLeft (8,4) fails at once. A NaN component always gives false.
         */
        @JvmStatic
        fun allPartsEqual(sum: RoundRect): Boolean {
            val topLeft = sum.topLeftCornerRadius
            val p00 = topLeft.x
            val p01 = topLeft.y
            if (p00 != p01) return false
            val topRight = sum.topRightCornerRadius
            if (topLeft.x != topRight.x || topLeft.x != topRight.y) return false
            val bottomRight = sum.bottomRightCornerRadius
            if (topLeft.x != bottomRight.x || topLeft.x != bottomRight.y) return false
            val bottomLeft = sum.bottomLeftCornerRadius
            if (topLeft.x != bottomLeft.x || topLeft.x != bottomLeft.y) return false
            return true
        }

        /**
         * The branches are checked in order. A set scheduleRequestedAt with isBackoffDelayDuration
         * wins first, then the isPeriodic backoff, then the flex window, then lastEnqueueTime +
         * flexDuration. Long.MAX_VALUE means none applies, including lastEnqueueTime == -1.
         */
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
            if (scheduleRequestedAt != Long.MAX_VALUE && isBackoffDelayDuration) {
                if (minPeriodicFlexMillis != 0) {
                    // never earlier than 15 minutes after the last enqueue
                    val nextWindowStart = 900000L + lastEnqueueTime
                    if (scheduleRequestedAt < nextWindowStart) {
                        return nextWindowStart
                    }
                }
                return scheduleRequestedAt
            } else if (isPeriodic) {
                // LINEAR multiplies the delay by runAttemptCount; the other policy doubles it per
                // attempt. With 30000 and attempt 3, that gives 90000 linear or 120000 by
                // scalb(30000, 2).
                val delta =
                    if (backoffPolicy == BackoffPolicy.LINEAR) backoffDelayDuration * runAttemptCount
                    else Math.scalb(backoffDelayDuration.toFloat(), runAttemptCount - 1).toLong()
                // Caps the delay at 18000000, five hours in the same milliseconds the 15-minute
                // floor uses. With exponential backoff from 30000, attempt 10 gives 15360000 and
                // attempt 11 is capped.
                return lastEnqueueTime + minOf(18000000L, delta)
            } else if (isBackoffDelayDuration) {
                val nextWindowStart = if (minPeriodicFlexMillis == 0) {
                    lastEnqueueTime + flexDuration
                } else {
                    lastEnqueueTime + flexIntervalDuration
                }
                // Adds flexIntervalDuration - intervalDuration only when the two differ and
                // minPeriodicFlexMillis is 0.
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

        /**
         * Any non-zero value, negatives included, becomes 1.
         */
        @JvmStatic
        fun Int.toFlag() = if (this == 0) 0 else 1

        /**
         * Null or empty gives "". A 17-character string keeps its last 8 characters; any other
         * length is returned unchanged.
         */
        @JvmStatic
        fun String?.trimSerial(): String = if (isNullOrEmpty()) "" else if (length == 17) substring(9) else this
    }

    abstract fun setNightModeLevel(level: Int)

    abstract fun applyTypeface(typeface: Typeface, transform: Boolean)
}
