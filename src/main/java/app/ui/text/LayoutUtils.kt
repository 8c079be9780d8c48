/*
 * Static helpers for themed colours, a system font-size level table, font-size limiting, density
 * checks, small string, array and bundle utilities, and tinting of text-input icon buttons. Colour
 * helpers resolve resource ids, through ColorRomUtils when a ColorConfig is given, then turn them
 * into colour ints or ColorStateLists. The font helpers share the sysFontLevels cache:
 * getFontSizeLevels fills it on first use, and getFontSizeLevel, getCurrentLimitScale,
 * getFontSizeIfNeeded, resetFontSizeIfNeeded and getScaledFontSizeByLevel all read that table. The
 * one other piece of shared state is lastClickTime, a single throttle timestamp used by
 * isClickIntervalPassed.
 */
package app.ui.text

import androidx.coordinatorlayout.widget.CoordinatorLayout

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.preference.CommonCalls
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.sps.DisplayUtils
import app.ui.theme.CompatUtils
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.torviria.core.utils.BlurUtils
import com.torviria.core.utils.ColorRomUtils
import com.torviria.core.utils.DynamicColorUtils
import com.torviria.core.utils.LogUtils
import com.torviria.core.utils.ViewColorUtils
import com.torviria.widget.commonlayout.R
import com.torviria.widget.navigation.VBottomNavigationView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.libvmap.tools.VMapControlItem
import com.vivo.walkietalkie.biz_common.data.EditDao
import mapfragment.ColorConfig
import com.vivo.walkietalkie.biz_common.map.MapResponsiveView
import okio.ByteString
import app.util2.ReflectUtils
import zalrinix.ActionHandler
import app.util.ViewFinder
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import kotlin.time.DurationUnit
import com.torviria.core.R as CoreR
import com.vivo.libvmap.R as MapR

abstract class LayoutUtils {
    companion object {
        /** The object's simple class name for log lines, or "null". */
        @JvmStatic
        fun getSimpleClassNameOrNull(obj: Any?): String = obj?.javaClass?.simpleName ?: "null"

        @JvmStatic
        fun getMenuTextColorStateList(context: Context, colorConfig: ColorConfig?): ColorStateList {
            // The ROM icon colour id is the fallback. With a ColorConfig it is passed through
            // ColorRomUtils.resolveColorId, using the Boolean from the view's
            // mapConfig.updateState.
            val menuIconColor = MapR.color.torviria_vmapviewgaode_toolcontrol_icon_rom16_0
            // colorConfig must actually be a MapResponsiveView, or the cast throws
            // ClassCastException.
            val menuIconNormColor: Int = ViewFinder.getColor(
                context,
                if (colorConfig != null) ColorRomUtils.resolveColorId(
                    context,
                    menuIconColor,
                    (colorConfig as MapResponsiveView).mapConfig.updateState(context),
                    "text_menu_color"
                ) else menuIconColor
            )
            // The disabled colour is the normal colour run through applyAlpha with 0.3f.
            val menuIconDisableColor: Int = ViewColorUtils.applyAlpha(0.3f, menuIconNormColor)
            // Every slot except the second gets the normal colour, so only the disabled-related
            // slot looks different.
            return ViewColorUtils.createColorStateList(
                menuIconNormColor,
                menuIconDisableColor,
                0,
                0,
                menuIconNormColor
            )
        }

        @JvmStatic
        fun getToolbarBackgroundColors(context: Context, colorConfig: ColorConfig?): IntArray {
            // Holds resource ids, not colours, until the final step. Index 0 is the start stop, 1
            // the centre and 2 the end.
            val colorIds = intArrayOf(
                MapR.color.torviria_vmapviewgaode_vtoolbar_bg_colorstart_rom16_0,
                MapR.color.torviria_vmapviewgaode_vtoolbar_bg_colorcenter_rom16_0,
                MapR.color.torviria_vmapviewgaode_vtoolbar_bg_colorend_rom16_0
            )
            // Only the start and centre ids are re-resolved from ColorRomUtils keys; the end id
            // always stays as the resource above.
            if (colorConfig != null) {
                val darkMode: Boolean = (colorConfig as MapResponsiveView).mapConfig.updateState(context)
                colorIds[0] =
                    ColorRomUtils.resolveColorId(context, colorIds[0], darkMode, "vivo_window_statusbar_bg_color")
                colorIds[1] =
                    ColorRomUtils.resolveColorId(context, colorIds[1], darkMode, "vigour_searchview_search_line")
            }
            // Converts the three ids into colour ints in the same order, ready for
            // setGradientBackground.
            return IntArray(3) { ViewFinder.getColor(context, colorIds[it]) }
        }

        @JvmStatic
        fun setGradientBackground(view: View?, colors: IntArray) {
            // A null view is a no-op.
            if (view != null) {
                val background: Drawable? = view.getBackground()
                val gradientDrawable: GradientDrawable
                // An existing GradientDrawable background is reused and recoloured in place, so
                // repeated calls do not stack new drawables.
                if (background !is GradientDrawable) {
                    gradientDrawable = GradientDrawable()
                    // 0 is GradientDrawable.RECTANGLE for the shape and LINEAR_GRADIENT for the
                    // type; the gradient runs from top to bottom.
                    gradientDrawable.setShape(0)
                    gradientDrawable.setGradientType(0)
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
                } else {
                    gradientDrawable = background
                }
                // Copies each entry through CompatUtils.getIntOrDefault with default 0 into a new
                // array of the same length. The drawable therefore gets its own array, not the
                // caller's.
                val resolvedColors = IntArray(colors.size)
                for (i in colors.indices) {
                    resolvedColors[i] = CompatUtils.getIntOrDefault(colors, i, 0)
                }
                gradientDrawable.setColors(resolvedColors)
                // Set again even when the drawable was reused, so a newly created one actually
                // becomes the background.
                view.setBackground(gradientDrawable)
            }
        }

        @JvmStatic
        fun getFontSizeLevels(): FloatArray {
            // Once filled, the cache is returned for the life of the process; setting
            // sysFontLevels to null forces a reload.
            val cached: FloatArray? = sysFontLevels
            if (cached != null) {
                return cached
            }
            try {
                var level: String? = null
                // Reads the system property through reflection on android.os.SystemProperties. Any
                // reflection failure leaves level null and falls through to the built-in tables.
                try {
                    val cls = Class.forName("android.os.SystemProperties")
                    val declaredMethod = cls.getDeclaredMethod("get", String::class.java)
                    declaredMethod.setAccessible(true)
                    level = declaredMethod.invoke(null, "persist.vivo.font_size_level") as String?
                } catch (unused: Exception) {
                }
                LogUtils.debug("VFontSizeLimitUtils", "getSysLevel: $level")
                if (level != null) {
                    // The property is a semicolon-separated list of scales. For example
                    // "0.8;1.0;1.2" becomes [0.8, 1.0, 1.2], and a value's position plus one is
                    // its level.
                    val split: Array<String> = Pattern.compile(";").split(level)
                    val levels = FloatArray(split.size)
                    sysFontLevels = levels
                    for (i in split.indices) {
                        levels[i] = split[i].toFloat()
                    }
                    return levels
                }
            } catch (e: Exception) {
                CommonCalls.logErrorAppended(e, StringBuilder("getSysLevel error="), "VFontSizeLimitUtils")
            }
            // Built-in tables. Overseas builds get five levels, or six when the customize property
            // equals "EEA"; other builds get seven. In each table 1.0 is level 2 or 3.
            val levels = if (ReflectUtils.isOverSeas()) {
                if (TextUtils.equals(
                        SystemPropertyUtils.getProperty(
                            "ro.product.customize.bbk",
                            "N"
                        ), "EEA"
                    )
                ) {
                    floatArrayOf(0.85f, 1.0f, 1.15f, 1.3f, 1.54f, 2.0f)
                } else {
                    floatArrayOf(0.85f, 1.0f, 1.15f, 1.3f, 1.54f)
                }
            } else {
                floatArrayOf(0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f)
            }
            sysFontLevels = levels
            return levels
        }

        /**
         * Shared cache of level scales, filled by getFontSizeLevels. It is a public mutable field,
         * so any assignment changes every font calculation in this class.
         */
        @JvmField
        var sysFontLevels: FloatArray? = null

        @JvmField
        var cachedPattern: Pattern? = null

        /**
         * Elapsed-realtime milliseconds of the last accepted click. One value is shared by every
         * caller of isClickIntervalPassed.
         */
        @JvmField
        var lastClickTime: Long = 0

        @JvmStatic
        fun getTitleTextColor(context: Context): Int {
            // When ROM colours are supported, the light window-title colour id is looked up by
            // name and resolved with the Boolean true. Otherwise the dynamic-colour title colour
            // is used.
            return if (ColorRomUtils.isRomColorSupported(context)) ViewFinder.getColor(
                context,
                ColorRomUtils.resolveColorId(
                    context,
                    ColorRomUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo"),
                    true,
                    "title_btn_text_defualt_normal_light"
                )
            ) else DynamicColorUtils.getTitleTextColor(context)
        }

        @JvmStatic
        fun mapUriToByteBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            try {
                // Opens the Uri read-only. A null descriptor yields null, and use closes it on
                // every path.
                context.getContentResolver().openFileDescriptor(uri, "r", null).use { parcelFileDescriptor ->
                    if (parcelFileDescriptor == null) {
                        return null
                    }
                    FileInputStream(parcelFileDescriptor.getFileDescriptor()).use { fileInputStream ->
                        val channel: FileChannel = fileInputStream.getChannel()
                        // Maps the whole file, from 0 to channel.size(), read-only. A mapped
                        // buffer stays valid after its channel is closed, so returning it from
                        // inside both use blocks is allowed.
                        return channel.map(
                            FileChannel.MapMode.READ_ONLY,
                            0L,
                            channel.size()
                        )
                    }
                }
            } catch (unused: IOException) {
                // Only IOException, including FileNotFoundException, becomes null; other
                // exceptions such as SecurityException propagate.
                return null
            }
        }

        /**
         * True when every bit of mask is set in flags. For example flags 0b1011 with mask 0b0011
         * gives true, and a mask of 0 is always true.
         */
        @JvmStatic
        fun hasFlag(flags: Int, mask: Int): Boolean =
            flags and mask == mask

        /**
         * Returns the 5-bit field starting at bit shift. Example: flags 416 with shift 5 gives 416
         * shr 5 = 13, and 13 and 31 = 13.
         */
        @JvmStatic
        fun extractBitField(flags: Int, shift: Int): Int =
            (flags shr shift) and 31

        @JvmStatic
        fun getParentViewCount(view: View): Int {
            val parent: ViewParent? = view.getParent()
            return if (parent is View) getParentViewCount(parent) else 0
        }

        @JvmStatic
        fun isDensityCompact(context: Context): Boolean {
            var density: Int
            try {
                // The density index comes from a secure setting.
                density = Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index")
            } catch (settingNotFoundException: Settings.SettingNotFoundException) {
                // Fallback when the setting is missing. It calls the hidden getIntForUser through
                // reflection with user 0 and default 0, and a non-Int result, such as a failed
                // invocation, becomes -1.
                density = getIntOrDefault(
                    -1,
                    ReflectUtils.invokeStatic(
                        Settings.Secure::class.java.getName(),
                        "getIntForUser",
                        arrayOf<Any?>(
                            context.getContentResolver(),
                            "vivo_settings_density_index",
                            0
                        ),
                        arrayOf<Class<*>>(
                            ContentResolver::class.java,
                            String::class.java,
                            Integer.TYPE
                        )
                    )
                )
            }
            val isOverseas: Boolean = ReflectUtils.isOverSeas()
            var deviceType = false
            try {
                // Detects a foldable device through reflection. Any failure leaves deviceType
                // false.
                val cls = Class.forName("android.util.FtDeviceInfo")
                val declaredMethod = cls.getDeclaredMethod("getDeviceType")
                declaredMethod.setAccessible(true)
                deviceType = "foldable" == declaredMethod.invoke(null) as String?
            } catch (ignored: Exception) {
            }
            // Thresholds by device and region: foldable needs 2 overseas or 3 otherwise, other
            // devices 3 overseas or 4 otherwise.
            val isPadAndDensityNormal: Boolean = if (deviceType) {
                // 折叠屏使用更低的密度档位阈值
                if (isOverseas) density >= 2 else density >= 3
            } else {
                if (isOverseas) density >= 3 else density >= 4
            }
            // Both conditions must hold. Example: a non-foldable, non-overseas device at density 4
            // and font level 6 gives true, but at font level 5 it gives false.
            val isFontCompact = getFontSizeLevel(context) >= 6
            return isPadAndDensityNormal && isFontCompact
        }

        @JvmStatic
        fun getFontSizeLevel(context: Context): Int {
            // Maps the configuration fontScale to a 1-based level.
            val fontScale: Float = context.getResources().getConfiguration().fontScale
            val levels = getFontSizeLevels()
            for (i in levels.indices) {
                // Returns the first level whose scale is not below fontScale, with 0.001 tolerance
                // for float rounding. With the seven-entry table, fontScale 1.0 gives level 3 and
                // 1.12 gives level 4.
                if (fontScale < levels[i] + 0.001f) {
                    return i + 1
                }
            }
            // A fontScale above every table entry also yields 3, the same as the default level in
            // the seven-entry table.
            return 3
        }

        @JvmStatic
        fun getCurrentLimitScale(limitLevel: Int): Float {
            val levels: FloatArray = getFontSizeLevels()
            // limitLevel is 1-based. A value of 0, a negative or one beyond the table returns 1.0
            // instead of throwing.
            return if (limitLevel <= levels.size && limitLevel > 0) {
                levels[limitLevel - 1]
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.error("VFontSizeLimitUtils", "getCurrentLimitScale index error")
                }
                1.0f
            }
        }

        @JvmStatic
        fun getFontSizeIfNeeded(context: Context, fontLimit: Int, curTextSize: Float): Float {
            val sysFontLevel = getFontSizeLevel(context)
            val sysLevels: FloatArray = getFontSizeLevels()
            val fontSizeScale: Float
            try {
                // A limit applies only when the current level is strictly above fontLimit and
                // inside the table. A fontLimit of 0 or less disables it.
                if (fontLimit > 0 && sysFontLevel > fontLimit && sysFontLevel > 0 && sysFontLevel <= sysLevels.size) {
                    // curTextSize is treated as unscaled. Example: with the seven-entry table at
                    // level 6 and fontLimit 4, 20 becomes 1.12 * 20 = 22.4.
                    val limitSize = sysLevels[fontLimit - 1] * curTextSize
                    if (LogUtils.isDebug) {
                        val activity: Activity? = ViewColorUtils.getActivity(context)
                        if (activity != null) {
                            if (activity.javaClass.getName().contains("VToolbarDemoMainActivity")) {
                                val sb = StringBuffer()
                                sb.append("curFontLevel  = $sysFontLevel;")
                                sb.append("fontLimit  = $fontLimit;")
                                sb.append("curTextSize  = $curTextSize;")
                                sb.append("limitSize  = $limitSize;")
                                sb.append("sysFontLevel  = " + Arrays.toString(sysLevels) + ";")
                                LogUtils.debug("VFontSizeLimitUtils", "resetFontsizeIfneeded-getTextSize: sb = $sb")
                            }
                        }
                    }
                    return limitSize
                }
                // Without a limit, the configuration scale is applied instead. For example 20 at
                // fontScale 1.0 stays 20, and at 1.25 becomes 25.
                fontSizeScale = context.getResources().getConfiguration().fontScale
            } catch (e: Exception) {
                CommonCalls.logErrorAppended(e, StringBuilder("getFontSizeIfNeeded error="), "VFontSizeLimitUtils")
                return curTextSize
            }
            // Reached only when no limit applied and reading the configuration did not throw.
            return curTextSize * fontSizeScale
        }

        /**
         * Blank means null, only characters at or below the space character, or the literal text
         * "null" in any case. So "NULL" and " \t" are both blank.
         */
        @JvmStatic
        fun isBlank(str: String?): Boolean =
            str == null || str.trim { it <= ' ' }.length == 0 || "null".equals(str, ignoreCase = true)

        @JvmStatic
        fun isNotBlank(str: String?): Boolean = !isBlank(str)

        @JvmStatic
        fun isClickIntervalPassed(interval: Long): Boolean {
            // elapsedRealtime is monotonic and keeps counting in deep sleep, so changes to the
            // wall clock do not affect the interval.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // A rejected click does not move lastClickTime. Example: interval 500, last accepted
            // 1000, now 1300 gives false, and the next click is accepted only from 1500.
            if (elapsedRealtime - lastClickTime < interval) {
                return false
            }
            lastClickTime = elapsedRealtime
            return true
        }

        @JvmStatic
        fun getBooleanOrDefault(obj: Any?, defaultValue: Boolean): Boolean =
            if (obj is Boolean) obj else defaultValue

        /**
         * The default comes first here, unlike in the Boolean and Float variants. A boxed value of
         * another numeric type, such as a Long, returns the default.
         */
        @JvmStatic
        fun getIntOrDefault(defaultValue: Int, obj: Any?): Int =
            if (obj is Int) obj else defaultValue

        @JvmStatic
        fun getFloatOrDefault(obj: Any?, defaultValue: Float): Float =
            if (obj is Float) obj else defaultValue

        @JvmStatic
        fun differsOnlyInNullability(lower: String, upper: String): Boolean {
            // Only upper has its '?' characters removed, anywhere in the string. So "List<Int>"
            // against "List<Int?>?" is true.
            if (lower != upper.replace("?", "")) {
                // Otherwise upper must be exactly lower with a trailing "?", or lower in
                // parentheses followed by "?". "A->B" against "(A->B)?" is true.
                if ((!upper.endsWith("?") || lower + "?" != upper) && "($lower)?" != upper) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun foldPrefixedTypes(
            lowerRendered: String,
            lowerPrefix: String,
            upperRendered: String,
            upperPrefix: String,
            foldedPrefix: String
        ): String? {
            // Both strings must start with their own prefix, or the result is null.
            if (lowerRendered.startsWith(lowerPrefix) && upperRendered.startsWith(upperPrefix)) {
                val lowerWithoutPrefix = lowerRendered.substring(lowerPrefix.length)
                val upperWithoutPrefix = upperRendered.substring(upperPrefix.length)
                // The folded form always keeps the lower side's suffix.
                val folded = foldedPrefix + lowerWithoutPrefix
                if (lowerWithoutPrefix == upperWithoutPrefix) {
                    return folded
                }
                // A nullability-only difference appends "!". Example: lower "MutableList<X>" with
                // prefix "Mutable", upper "List<X>?" with prefix "" and folded "(Mutable)" give
                // "(Mutable)List<X>!".
                if (differsOnlyInNullability(lowerWithoutPrefix, upperWithoutPrefix)) {
                    return "$folded!"
                }
            }
            return null
        }

        @JvmStatic
        fun areStringsEqualOrBothNull(str1: String?, str2: String?): Boolean =
            if (str1 == null && str2 == null) true else str1 != null && str1 == str2

        @JvmStatic
        fun isEqualNonBlank(s1: String?, s2: String?): Boolean {
            // Two blank values never count as equal, not even two identical empty strings or two
            // "null" strings.
            if (isBlank(s1) && isBlank(s2)) {
                return false
            }
            // When only one side is blank, plain equality decides, which is false unless both hold
            // the same text.
            return s1 != null && s1 == s2
        }

        @JvmStatic
        fun simpleNameOf(obj: Any?): String? {
            if (obj == null) {
                return null
            }
            return obj.javaClass.getSimpleName()
        }

        @JvmStatic
        fun toStringWithIdentity(obj: Any?): String {
            // A null object gives "null@null". Otherwise the identity part is the hashCode in hex,
            // so an overridden hashCode shows up here.
            return simpleNameOf(obj) + "@" + (if (obj == null) null else Integer.toHexString(obj.hashCode()))
        }

        @JvmStatic
        fun insertTwoElementsAt(array: Array<Any?>, index: Int, first: Any?, second: Any?): Array<Any?> {
            // index must be in 0..size. Example: [a, b, c] with index 1 and x, y gives [a, x, y,
            // b, c].
            val result: Array<Any?> = arrayOfNulls(array.size + 2)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index + 2, index, array.size)
            result[index] = first
            result[index + 1] = second
            return result
        }

        @JvmStatic
        fun removeElementAt(array: Array<Any?>, index: Int): Array<Any?> {
            // The array must be non-empty and index inside it, or allocation or copying throws.
            // Example: [a, b, c] with index 1 gives [a, c].
            val result: Array<Any?> = arrayOfNulls(array.size - 1)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index, index + 1, array.size)
            return result
        }

        @JvmStatic
        fun removeTwoElementsAt(array: Array<Any?>, index: Int): Array<Any?> {
            // Needs at least two elements from index onward. Example: [a, b, c, d] with index 1
            // gives [a, d].
            val result: Array<Any?> = arrayOfNulls(array.size - 2)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index, index + 2, array.size)
            return result
        }

        @JvmStatic
        fun maxOfValues(value: Int, other: Int): Int {
            var result = value
            // The loop runs once over a single-element array, so the result is simply the larger
            // of value and other.
            for (candidate in intArrayOf(other)) {
                result = Math.max(result, candidate)
            }
            return result
        }

        @JvmStatic
        fun areBrowsePagesEqual(oldExtras: Bundle?, newExtras: Bundle?): Boolean {
            // The same instance, including both being null, counts as equal.
            if (oldExtras === newExtras) {
                return true
            }
            // A null bundle equals one whose page and page-size keys are both absent or -1. For
            // example null against a bundle with PAGE 0 gives false.
            if (oldExtras == null) {
                val page = newExtras!!.getInt("android.media.browse.extra.PAGE", -1)
                val pageSize = newExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1)
                return !(page != -1 || pageSize != -1)
            }
            if (newExtras == null) {
                val page = oldExtras.getInt("android.media.browse.extra.PAGE", -1)
                val pageSize = oldExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1)
                return !(page != -1 || pageSize != -1)
            }
            // With both bundles present, page and then page size must match. A missing key reads
            // as -1 on both sides.
            val oldPage = oldExtras.getInt("android.media.browse.extra.PAGE", -1)
            val newPage = newExtras.getInt("android.media.browse.extra.PAGE", -1)
            if (oldPage != newPage) {
                return false
            }
            val oldPageSize = oldExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1)
            val newPageSize = newExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1)
            return oldPageSize == newPageSize
        }

        // This is the same limit rule as resetFontSizeIfNeeded, without the view tags. At or below
        // the limit, and on any error, curTextSize comes back unchanged.
        // Rescales so the text matches the limit level. Example: 20px at fontScale 1.25 with a
        // limit scale of 1.12 gives 20 / 1.25 * 1.12 = 17.92.
        @JvmStatic
        fun resetFontSizeIfNeeded(context: Context, textView: TextView?, fontLimit: Int) {
            // A null view is a no-op, and nothing is logged.
            if (textView == null) {
                return
            }
            // The single view is wrapped in a list so the loop and log format below treat it as a
            // batch.
            val textViews = ArrayList<TextView>()
            textViews.add(textView)
            val curFontLevel = getFontSizeLevel(context)
            val sysLevels = getFontSizeLevels()
            val sb = StringBuffer()
            try {
                val fontScale: Float = context.getResources().getConfiguration().fontScale
                // Returns when limiting is disabled or the current level is below the limit. A
                // level equal to the limit continues, so an earlier reduction can still be
                // recalculated.
                if (fontLimit <= 0 || curFontLevel < fontLimit || curFontLevel <= 0) {
                    return
                }
                // A level beyond the table is left alone, which also keeps fontLimit - 1 from
                // being reached with a bad table.
                if (curFontLevel > sysLevels.size) {
                    return
                }
                if (CompatUtils.isEmpty(textViews)) {
                    return
                }
                sb.append("\u3010")
                for (view in textViews) {
                    try {
                        sb.append("textView = $view;")
                        // getTextSize is in pixels and already includes fontScale, so the next
                        // step divides fontScale out before applying the limit scale.
                        var curTextSize = view.getTextSize()
                        val limitScale = sysLevels[fontLimit - 1]
                        var toTextSize = curTextSize / fontScale * limitScale
                        // Three view tags remember the last call: the source size, the limit used
                        // and the size written. They let repeated calls avoid shrinking text that
                        // was already reduced.
                        val tagCurTextSize = getFloatOrDefault(
                            ViewColorUtils.getTag(CoreR.id.tag_last_set_fontlevel_curtextsize, view, null),
                            -1.0f
                        )
                        val tagCurFontLimit = getIntOrDefault(
                            -1,
                            ViewColorUtils.getTag(CoreR.id.tag_last_set_fontlevel_curfontlimit, view, null)
                        )
                        val tagCurToTextSize = getFloatOrDefault(
                            ViewColorUtils.getTag(CoreR.id.tag_last_set_fontlevel_curtotextsize, view, null),
                            -1.0f
                        )
                        sb.append("curTextSize  = $curTextSize;")
                        sb.append("curFontLimit  =\u3010" + fontLimit + "__" + limitScale + "\u3011;")
                        sb.append("curTotextSize  = $toTextSize;")
                        sb.append("tagCurTextSize  = $tagCurTextSize;")
                        sb.append("tagCurFontLimit  = $tagCurFontLimit;")
                        sb.append("tagCurToTextSize  = $tagCurToTextSize;")
                        var step = "===>do[0];"
                        // Tag states. With tags present, if the view still shows the size written
                        // last time and the limit has not changed, the view is skipped. The same
                        // written size under a new limit is recalculated from the saved source
                        // size. A size that someone else changed is recalculated from that new
                        // size.
                        if (tagCurTextSize > 0.0f && tagCurToTextSize > 0.0f && tagCurFontLimit > 0) {
                            if (curTextSize == tagCurToTextSize && tagCurFontLimit == fontLimit) {
                                sb.append("===>do[continue];")
                                continue
                            }
                            // Example: 20px at fontScale 1.25 was stored as 17.92 for limit 4.
                            // Calling with limit 3, scale 1.0, uses the saved 20 and gives 20 /
                            // 1.25 * 1.0 = 16 rather than shrinking 17.92 again.
                            if (tagCurToTextSize == curTextSize && tagCurFontLimit != fontLimit) {
                                toTextSize = tagCurTextSize / fontScale * limitScale
                                step = "===>do[1];"
                                curTextSize = tagCurTextSize
                            }
                            // Cannot hold together with the previous branch, since it needs the
                            // same limit while that one needs a different limit.
                            if (tagCurToTextSize != curTextSize && tagCurFontLimit == fontLimit) {
                                toTextSize = curTextSize / fontScale * limitScale
                                step = "===>do[2];"
                            }
                        } else if (curFontLevel == fontLimit) {
                            // With no tags and the current level equal to the limit, nothing is
                            // written, so the view keeps its size and stays without tags.
                            sb.append("===>do[curFontLevel == curFontLimit];")
                            continue
                        }
                        sb.append(step)
                        // The tags are updated before the size is set, so the next call compares
                        // against this run's values.
                        view.setTag(CoreR.id.tag_last_set_fontlevel_curtextsize, curTextSize)
                        view.setTag(CoreR.id.tag_last_set_fontlevel_curfontlimit, fontLimit)
                        view.setTag(CoreR.id.tag_last_set_fontlevel_curtotextsize, toTextSize)
                        // 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value read from
                        // getTextSize.
                        ViewColorUtils.setTextSize(view, 0, toTextSize)
                    } catch (e: Exception) {
                        LogUtils.error("VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.message)
                    }
                }
                sb.append("\u3011")
            } catch (ignored: Exception) {
            } finally {
                // Runs on every path after the try, including the early returns, so an empty
                // buffer may be logged.
                CommonCalls.logJoined("resetFontsizeIfneeded-s1: sb = ", sb, "VFontSizeLimitUtils")
            }
        }

        @JvmStatic
        fun getScaledFontSizeByLevel(context: Context, fontLimit: Int, curTextSize: Float): Float {
            val curFontLevel = getFontSizeLevel(context)
            val sysLevels = getFontSizeLevels()
            // Same limit condition as getFontSizeIfNeeded, but curTextSize here is expected to
            // already include fontScale.
            if (fontLimit > 0 && curFontLevel > fontLimit && curFontLevel > 0) {
                try {
                    if (curFontLevel <= sysLevels.size) {
                        // Divides out fontScale, then applies the limit scale. Example: 20 at
                        // fontScale 1.54, level 6 in the seven-entry table, with fontLimit 4 gives
                        // 20 / 1.54 * 1.12, about 14.55.
                        val level = curTextSize / context.getResources().getConfiguration().fontScale * sysLevels[fontLimit - 1]
                        if (LogUtils.isDebug) {
                            val activity: Activity? = ViewColorUtils.getActivity(context)
                            if (activity != null) {
                                if (activity.javaClass.getName().contains("VToolbarDemoMainActivity")) {
                                    val sb = StringBuffer()
                                    sb.append("curFontLevel  = $curFontLevel;")
                                    sb.append("fontLimit  = $fontLimit;")
                                    sb.append("curTextSize  = $curTextSize;")
                                    sb.append("limitSize  = $level;")
                                    sb.append("sysFontLevel  = " + Arrays.toString(sysLevels) + ";")
                                    LogUtils.debug("VFontSizeLimitUtils", "resetFontsizeIfneeded-getTextSize: sb = $sb")
                                }
                            }
                        }
                        return level
                    }
                } catch (e: Exception) {
                    CommonCalls.logErrorAppended(e, StringBuilder("resetFontsizeIfneeded error="), "VFontSizeLimitUtils")
                }
            }
            // No limit, a level outside the table or an exception returns the size unchanged.
            // Unlike getFontSizeIfNeeded, fontScale is not applied here.
            return curTextSize
        }

        @JvmStatic
        fun appendQuestionMarks(size: Int, sb: StringBuilder) {
            // Appends comma-separated question marks with no trailing comma. Size 3 appends
            // "?,?,?", and 0 or less appends nothing.
            for (i in 0 until size) {
                sb.append("?")
                if (i < size - 1) {
                    sb.append(",")
                }
            }
        }

        @JvmStatic
        fun getLoadStatusName(status: Int): String {
            var loadingStateDescription = "status_illegal!"
            // Negative codes are the refresh states and positive ones the load-more states.
            // Anything outside -4..4 gives "status_illegal!".
            when (status) {
                -4 -> loadingStateDescription = "status_refresh_returning"
                -3 -> loadingStateDescription = "status_refreshing"
                -2 -> loadingStateDescription = "status_release_to_refresh"
                -1 -> loadingStateDescription = "status_swiping_to_refresh"
                0 -> loadingStateDescription = "status_default"
                1 -> loadingStateDescription = "status_swiping_to_load_more"
                2 -> loadingStateDescription = "status_release_to_load_more"
                3 -> loadingStateDescription = "status_loading_more"
                4 -> loadingStateDescription = "status_load_more_returning"
            }
            return loadingStateDescription
        }

        @JvmStatic
        fun isZero(value: Int): Boolean = value == 0

        @JvmStatic
        fun intEquals(first: Int, second: Int): Boolean = first == second

        @JvmStatic
        fun valueEquals(first: Int, second: Int): Boolean = first == second

        @JvmStatic
        fun clampFloat(value: Float, min: Float, max: Float): Float {
            // Assumes min <= max; otherwise a value below min returns min even though it exceeds
            // max. A NaN value fails both comparisons and comes back unchanged.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun clampInt(value: Int, min: Int, max: Int): Int {
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun isRtlText(view: TextView?): Boolean {
            var rtl = false
            // Checks the text only when the default locale lays out right-to-left, since
            // getLayoutDirectionFromLocale returns 1, View.LAYOUT_DIRECTION_RTL, for such locales.
            // A null view or empty text gives false.
            if (view != null && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                val text: CharSequence = view.getText()
                if (TextUtils.isEmpty(text)) {
                    return false
                }
                // Only the first character decides. 1, 2, 16 and 17 are Character's right-to-left,
                // Arabic, embedding and override directionality values, so text starting with a
                // digit counts as not right-to-left.
                val directionality = Character.getDirectionality(text[0]).toInt()
                if (directionality == 1 || directionality == 2 || directionality == 16 || directionality == 17) {
                    rtl = true
                }
            }
            return rtl
        }

        @JvmStatic
        fun toScaleType(type: Int): ImageView.ScaleType {
            // 4 and every unlisted code, including negatives, fall to CENTER.
            return when (type) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        // The second slot gets 30% of the original alpha. Example: alpha 255 becomes 76.
        // An edit text's stroke colours: like createTranslucentColorStateList, with the second slot
        // at 30% alpha from ROM 15 on and 50% before.
        @JvmStatic
        fun getColorStateListForAlpha(romVersion: Float, color: Int): ColorStateList {
            // Before ROM 15 the factor is 0.5. Example: alpha 255 on ROM 14 gives 127, because
            // toInt truncates 127.5.
            val fraction = if (romVersion >= 15.0f) 0.3f else 0.5f
            return ViewColorUtils.createColorStateList(
                color,
                Color.argb((Color.alpha(color) * fraction).toInt(), Color.red(color), Color.green(color), Color.blue(color)),
                color,
                color,
                color
            )
        }

        @JvmStatic
        fun createTranslucentColorStateList(normColor: Int): ColorStateList {
            // Uses the fixed factor 0.3 regardless of ROM version. Example: alpha 200 gives 60 in
            // the second slot, and every other slot keeps normColor.
            return ViewColorUtils.createColorStateList(
                normColor,
                Color.argb((Color.alpha(normColor) * 0.3f).toInt(), Color.red(normColor), Color.green(normColor), Color.blue(normColor)),
                normColor,
                normColor,
                normColor
            )
        }

        @JvmStatic
        fun updateAccessibilityState(button: CheckableImageButton, listener: View.OnLongClickListener?) {
            // hasOnClickListeners reports the listener already set on the button, while the
            // long-click state comes only from the argument. Call this after changing either
            // listener.
            val hasClickListener: Boolean = button.hasOnClickListeners()
            val hasLongClickListener = listener != null
            // Focusable if either listener exists, but clickable and pressable only with a click
            // listener. A button with only a long-click listener can take focus without showing a
            // pressed state.
            val shouldBeFocusable = hasClickListener || hasLongClickListener
            button.setFocusable(shouldBeFocusable)
            button.setClickable(hasClickListener)
            button.setPressable(hasClickListener)
            button.setLongClickable(hasLongClickListener)
            // 1 is IMPORTANT_FOR_ACCESSIBILITY_YES and 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so a
            // button without listeners is hidden from accessibility services.
            button.setImportantForAccessibility(if (shouldBeFocusable) 1 else 2)
        }

        @JvmStatic
        fun applyTintToIconButton(
            textInputLayout: TextInputLayout,
            checkableImageButton: CheckableImageButton,
            tintList: ColorStateList?,
            tintMode: PorterDuff.Mode?
        ) {
            val myDrawable: Drawable? = checkableImageButton.getDrawable()
            if (myDrawable != null) {
                // mutate gives this button its own drawable state, so tinting does not change
                // other views sharing the same drawable resource.
                val myDrawable = myDrawable.mutate()
                // A stateful tint is reduced to one colour for the current moment. That colour
                // goes stale when states change, so refreshIconButtonTint must run again on state
                // changes.
                if (tintList != null && tintList.isStateful()) {
                    val innerState: IntArray = textInputLayout.getDrawableState()
                    val states: IntArray = checkableImageButton.getDrawableState()
                    // The layout's drawable states come first, then the button's. A state set on
                    // either one selects the matching colour from tintList, with the default
                    // colour when none matches.
                    val combinedState = Arrays.copyOf(innerState, innerState.size + states.size)
                    System.arraycopy(states, 0, combinedState, innerState.size, states.size)
                    val newColor: Int = tintList.getColorForState(combinedState, tintList.getDefaultColor())
                    myDrawable.setTintList(ColorStateList.valueOf(newColor))
                } else {
                    myDrawable.setTintList(tintList)
                }
                if (tintMode != null) {
                    myDrawable.setTintMode(tintMode)
                }
                // The drawable is set again only if mutate returned a different instance, which
                // avoids a redundant setImageDrawable.
                if (checkableImageButton.getDrawable() !== myDrawable) {
                    checkableImageButton.setImageDrawable(myDrawable)
                }
            }
        }

        @JvmStatic
        fun refreshIconButtonTint(
            textInputLayout: TextInputLayout,
            checkableImageButton: CheckableImageButton,
            tintList: ColorStateList?
        ) {
            val drawable: Drawable? = checkableImageButton.getDrawable()
            // Does nothing unless there is a drawable and a stateful tint list. A plain tint set
            // by applyTintToIconButton needs no refresh.
            if (checkableImageButton.getDrawable() != null && tintList != null && tintList.isStateful()) {
                val innerState: IntArray = textInputLayout.getDrawableState()
                val states: IntArray = checkableImageButton.getDrawableState()
                val combinedState = Arrays.copyOf(innerState, innerState.size + states.size)
                System.arraycopy(states, 0, combinedState, innerState.size, states.size)
                val newColor: Int = tintList.getColorForState(combinedState, tintList.getDefaultColor())
                val mutated = drawable!!.mutate()
                mutated.setTintList(ColorStateList.valueOf(newColor))
                // Set again each time, even if mutate returned the same instance, so the button
                // picks up the recalculated colour.
                checkableImageButton.setImageDrawable(mutated)
            }
        }
    }
}
