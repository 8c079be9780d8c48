@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.content.Context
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
import app.util2.ReflectUtils

/**
 * Members of ViewFinder's companion that use classes not in the build yet. Each moves back into
 * ViewFinder's companion once its classes compile.
 */
object ViewFinderPending {
        @JvmField
        var application: BaseApplication? = null

        @JvmField
        var instanceCache: AnimationSessionHolder? = null

        @JvmField
        var sharedPrefs: AnimationSessionHolderB? = null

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
        fun toGenerationalId(spec: WorkSpec): WorkGenerationalId {
            return WorkGenerationalId(spec.id, spec.generation)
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
}
