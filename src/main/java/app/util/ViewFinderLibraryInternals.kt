/*
 * Static helpers grouped in one object with no shared state, each working only on the values it is
 * given. Most use kotlin-reflect types: one finds a named value parameter, one renders a JVM-style
 * method descriptor that computeJvmSignature builds with both flag bits set and hands to
 * ReflectUtils.buildSignature, two translate protobuf metadata enums through switch-map tables,
 * and two override wrappers route into one collector, differing only in a static flag. The rest
 * pick a curve interpolator, halve a packed size, build int ranges, create a coroutine
 * continuation and close a Closeable without losing a pending exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.vivo.privacycompliance.R
import com.vivo.walkietalkie.biz_common.BaseApplication
import app.listeners.AnimationSessionHolder
import app.listeners.AnimationSessionHolderB
import java.io.Closeable
import kotlin.math.hypot
import app.ranges.IntProgressionHolder
import app.ranges.IntRangeHolder
import app.work.WorkGenerationalId
import app.work.WorkSpec
import app.curve.SplineInterpolator
import app.curve.ConstantInterpolator
import app.curve.LinearInterpolator2
import app.drawable.WrappedDrawable
import app.drawable.WrappedDrawableWrapper
import app.exceptions.ExceptionUtils
import app.sps.DisplayUtils
import app.ui.text.LayoutUtils
import app.ui.theme.CompatUtils
import android.content.Context
import app.names.NameSegment
import app.functions.CoroutineBlock
import java.util.AbstractCollection
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$3`
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$4`
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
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
import app.collections.SmartList
import app.compose.ColorResourceHelper
import app.reporting.ErrorReporterImpl
import app.ui.text.JvmTypeMapper
import app.util2.ReflectUtils

/**
 * Members that stood in ViewFinder's companion but are decompiled internals of kotlin-reflect,
 * Compose and the coroutine intrinsics (they use those libraries' obfuscated types). The libraries
 * serve them and nothing calls them; this file stays out of the build.
 */
object ViewFinderLibraryInternals {
        @JvmStatic
        fun findValueParameterByName(name: NameSegment, owner: f_2): u0_2? {
            // Only an owner whose z() result has exactly one element is searched; with zero or
            // several elements the method returns null rather than choosing one.
            val members = owner.z()
            if (members.size != 1) return null

            // That single element is cast to w_2 unchecked, so another type throws
            // ClassCastException; its W() list is scanned in order and the first entry whose name
            // equals the argument is returned.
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

        @JvmStatic
        fun resolveDensityValue(value: Int, layout: androidx.compose.runtime.i_2): Long {
            // Both casts are unchecked: a layout that is not an androidx.compose.runtime.m, or a
            // k(f0_2.b) result that is not a Context, throws; the Long from
            // ColorResourceHelper.getColor is returned unchanged.
            val composer = layout as androidx.compose.runtime.m
            val context = composer.k(androidx.compose.ui.platform.f0_2.b) as Context
            return ColorResourceHelper.INSTANCE.getColor(context, value)
        }

        @JvmStatic
        fun renderFunctionSignature(descriptor: t_2, flags: Int): String {
            val sb = StringBuilder()
            // flags is a bit set: value 1 appends a return type after the closing parenthesis and
            // value 2 writes the name before the opening one, so 3 gives name(params)return and 0
            // gives just (params).
            val includeReturnType = (flags and 1) != 0
            if ((flags and 2) != 0) {
                // A j_2 is always written as <init>; any other descriptor is cast to o_2 and the
                // b() text of its name is used.
                val name = if (descriptor is j_2) {
                    "<init>"
                } else {
                    (descriptor as kotlin.reflect.jvm.internal.impl.descriptors.impl.o_2).name.b()
                }
                sb.append(name)
            }
            sb.append("(")
            // A non-null i0() result is mapped and appended before the W() entries, so it fills
            // the first slot inside the parentheses.
            descriptor.i0()?.let { receiver ->
                val jvmType = JvmTypeMapper.mapType((receiver as x_2).c(), s_2.k, kotlin.reflect.jvm.internal.impl.utils.a_2.b)
                sb.append(jvmType)
            }
            val params = descriptor.W()
            // Each W() entry is mapped with the same s_2.k and a_2.b arguments and appended in
            // list order with no separators, as JVM descriptors concatenate their parameter types.
            for (param in params) {
                val paramType = (param as kotlin.reflect.jvm.internal.impl.descriptors.impl.u0_2).c()
                val jvmType = JvmTypeMapper.mapType(paramType, s_2.k, kotlin.reflect.jvm.internal.impl.utils.a_2.b)
                sb.append(jvmType)
            }
            sb.append(")")
            if (includeReturnType) {
                // A j_2 always ends in V; for other descriptors s() must be non-null or the !!
                // throws NullPointerException.
                if (descriptor is j_2) {
                    sb.append("V")
                } else {
                    val returnType = descriptor.s()!!
                    // V is also written when g_2.D matches the return type against i_2.d, z0_2.f
                    // is false for it and the descriptor is not an l0_2; every other case appends
                    // the mapped return type.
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
        fun computeJvmSignature(descriptor: b_2): String? {
            // Three exits return null: when d_2.o accepts the descriptor, when the i_3() owner is
            // not an f_2 or its name's b flag is set, and when a() is not an m0_2.
            if (kotlin.reflect.jvm.internal.impl.resolve.d_2.o(descriptor)) {
                return null
            }
            val localOwner = descriptor.i_3()
            val owner = localOwner as? f_2 ?: return null
            if (owner.name.b) {
                return null
            }
            val target = descriptor.a() as? m0_2 ?: return null
            // Flag 3 sets both bits, so the rendered string has the name(params)return form before
            // ReflectUtils.buildSignature receives it with the owner.
            val signature = renderFunctionSignature(target, 3)
            return ReflectUtils.buildSignature(owner, signature)
        }

        @JvmStatic
        fun filterNotNullScopes(scopes: ArrayList<*>): SmartList<Any?> {
            val result = SmartList<Any?>()
            // Input order is kept; null items and the single l_2.b instance, compared by identity,
            // are dropped, so an empty or all-null list yields an empty SmartList. Each item is
            // cast to scopes.m first, so a non-null item of another type throws.
            for (item in scopes) {
                val scope = item as kotlin.reflect.jvm.internal.impl.resolve.scopes.m?
                if (scope != null && scope !== kotlin.reflect.jvm.internal.impl.resolve.scopes.l_2.b) {
                    result.add(item)
                }
            }
            return result
        }

        @JvmStatic
        fun createCoroutine(block: CoroutineBlock, receiver: Continuation<*>?, completion: Continuation<*>): Continuation<*> {
            // A block that already is a BaseContinuationImpl builds its own continuation through
            // create; any other block is wrapped in one of two library classes, chosen by an
            // identity check against the EmptyCoroutineContext singleton, with the second also
            // receiving the context and taking its arguments in a different order.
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
            // A null kind becomes index -1; otherwise the ordinal is looked up in y_2's switch-map
            // table. Index 1, -1 and any unmatched index keep DECLARATION, while 2, 3 and 4 give
            // FAKE_OVERRIDE, DELEGATION and SYNTHESIZED.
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
            // Same lookup scheme as toCallableMemberKind: null gives -1, indices 1 to 6 select
            // p_2.d, a, b, c, e and f in that order, and -1 or any other index falls back to
            // p_2.a, the same value index 2 yields.
            val index = if (visibility == null) {
                -1
            } else {
                y_2.`$SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Visibility`[visibility.ordinal]
            }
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
            // The set starts empty and is handed only to the a_2 helper, together with the
            // reporter and static flag, before overridingUtil.h runs; what it holds afterwards is
            // what was added through that helper, duplicates dropped and insertion order kept.
            val allOverridden = LinkedHashSet<Any?>()
            val overrideInfo = kotlin.reflect.jvm.internal.impl.load.java.components.a_2(errorReporter, allOverridden, isStaticContext)
            overridingUtil.h(name, membersFromSupertypes, membersFromCurrent, classDescriptor, overrideInfo)
            return allOverridden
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
            // Delegates with isStaticContext false; nothing else differs from the static variant.
            return collectAndResolveOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false)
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
            // Passes true for isStaticContext, and otherwise differs from the non-static variant
            // only in its narrower parameter types.
            return collectAndResolveOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true)
        }

        @JvmStatic
        fun createCurveInterpolator(type: Int, v: DoubleArray, w: Array<DoubleArray>): ViewFinder {
            // A single time point forces type 2 whatever type was requested, so type 0 with one
            // point still gives the constant interpolator; then 0 selects LinearInterpolator2, 2 a
            // ConstantInterpolator holding v[0] and w[0], and any other value a
            // SplineInterpolator. The constant and spline branches read v[0] or w[0], so empty
            // arrays throw there.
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
                    // The slope buffer gets one slot per column of the first row, so its size
                    // comes from w[0] alone.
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
        fun toGenerationalId(spec: WorkSpec): WorkGenerationalId {
            // Copies the spec's id and generation into a new WorkGenerationalId.
            return WorkGenerationalId(spec.id, spec.generation)
        }

        @JvmStatic
        fun getHalfSize(size: Long): Long {
            // The Long packs two Float bit patterns, one in the high 32 bits and one in the low
            // 32; the constant checked first is rejected before unpacking. Each half is divided by
            // 2 and repacked, so a 100 by 40 size becomes 50 by 20.
            if (size == 9205357640488583168L) throw IllegalStateException("Size is unspecified")
            val width = Float.fromBits(size.ushr(32).toInt()) / 2.0f
            val height = Float.fromBits(size.toInt()) / 2.0f
            return CompatUtils.packFloats(width, height)
        }

        @JvmStatic
        fun toIntProgression(range: IntRangeHolder): IntProgressionHolder {
            // Only the sign of the source step is used: a positive step gives 2, zero or negative
            // gives -2, and first and last are copied unchanged.
            val step = if (range.step > 0) 2 else -2
            return IntProgressionHolder(range.first, range.last, step)
        }

        @JvmStatic
        fun createIntRange(start: Int, end: Int): IntRangeHolder {
            // end is exclusive, so createIntRange(2, 5) covers 2 to 4 with step 1. At
            // Int.MIN_VALUE, end - 1 would wrap around, so EMPTY is returned instead; any other
            // start at or above end gives a range whose last is below its first.
            return if (end <= Integer.MIN_VALUE) {
                IntRangeHolder.EMPTY
            } else {
                IntRangeHolder(start, end - 1, 1)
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
        fun closeSafely(closeable: Closeable?, exception: Throwable?) {
            // A null closeable is ignored. With no pending exception, a failure from close
            // propagates; with one, the close failure is attached to it through
            // ExceptionUtils.addSuppressed and swallowed, so the first exception is not replaced.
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
}
