/*
 * Holds two mutable static fields, which start null and are never touched by this object's own
 * code, plus two helpers that derive display values: a dimension resource id for app-name text,
 * chosen by region and style, and a typeface reweighted by the system font weight adjustment.
 */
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
        var instanceCache: AnimationSessionHolder? = null

        @JvmField
        var sharedPrefs: AnimationSessionHolderB? = null

        @JvmStatic
        fun getAppNameTextSize(context: Context?): Int {
            // A null context returns -1. Outside the overseas check, rom13_5 is always used;
            // overseas, DisplayUtils.useVos7Style picks vos7_0 or vos5_0.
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
        fun applyFontWeightAdjustment(configuration: Configuration, typeface: Typeface?): Typeface? {
            val adjustment = configuration.fontWeightAdjustment
            // Integer.MAX_VALUE and 0 both mean no adjustment, and a null typeface has nothing to
            // adjust, so all three cases return null rather than the input. Otherwise the weights
            // are summed and clamped to 1..1000, so 400 + 300 gives 700 and 900 + 300 gives 1000,
            // with italic kept.
            if (adjustment == Integer.MAX_VALUE || adjustment == 0 || typeface == null) {
                return null
            }
            val newWeight = typeface.weight + configuration.fontWeightAdjustment
            val computedWeight = LayoutUtils.coerceIn(newWeight, 1, 1000)
            return Typeface.create(typeface, computedWeight, typeface.isItalic)
        }
}
