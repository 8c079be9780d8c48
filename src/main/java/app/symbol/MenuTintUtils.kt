/*
 * Keeps a process-wide table that maps symbol codes and weights to drawable resource ids, and
 * resolves a code to the best drawable for a given weight. The same class also serves as a small
 * tagged holder, where kind says what value holds. getInstance builds the singleton with the full
 * table. dimensionToPixels can add entries from installed drawables on its first call, then scans
 * the table. hitTest, isTextRtl and onApplyWindowInsets each read value as one specific type, so
 * call each only on an instance built with that type.
 */
package app.symbol

import android.content.Context
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import androidx.core.view.d1_2
import androidx.core.view.WindowInsetsCompat
import app.graphics.Insets2
import app.text.TextDirectionHeuristic
import app.text.TextDirectionHeuristics
import app.util.ViewFinder
import app.view.Interpolators
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.internal.d0_2
import com.google.android.material.internal.ViewUtils
import com.torviria.core.utils.ColorRomUtils
import com.torviria.widget.toolbar.R

/**
 * All state lives in three fields; no method changes kind after construction, and only the
 * constructors and dimensionToPixels change enabled.
 */
class MenuTintUtils : DimensionHelper, ViewUtils.OnApplyWindowInsetsListener {

    /**
     * Tag set by the constructor: 1 for a String, 3 for a list, 5 for a heuristic, 2 for no
     * payload, and any other number passed to the first constructor gives the icon table; toString
     * treats 4 specially.
     */
    @JvmField
    var kind: Int = 0
    /**
     * Payload whose type depends on kind and is read with unchecked casts below. enabled serves as
     * the fallback answer in isTextRtl and a flag in hitTest and onApplyWindowInsets, and on the
     * singleton it marks that the system icon lookup has run.
     */
    @JvmField
    var value: Any?
    @JvmField
    var enabled: Boolean = false

    /**
     * With type 2, value stays null, so putIcon and dimensionToPixels cannot be used on that
     * instance. Most entries use weight 13.5; the 14.0 entries give callers asking for 14.0 an
     * exact match.
     */
    constructor(type: Int) {
        kind = type
        value = null
        enabled = false
        when (type) {
            2 -> {
            }

            else -> {
                // enabled starts false, so the first dimensionToPixels call on the singleton still
                // runs the system icon lookup.
                value = HashMap<SymbolMetrics, SymbolMetrics>()
                enabled = false
                putIcon(14.0f, 0xF43, R.drawable.torviria_vtoolbar_icon_edit_rom13_5)
                putIcon(14.0f, 0xF45, R.drawable.torviria_toolbar_icon_back_rom13_5)
                putIcon(14.0f, 0xF44, R.drawable.torviria_vtoolbar_icon_add_rom13_5)
                putIcon(14.0f, 0xF11, R.drawable.torviria_vtoolbar_icon_edit_rom13_5)
                putIcon(14.0f, 0xF13, R.drawable.torviria_toolbar_icon_back_rom13_5)
                putIcon(14.0f, 0xF22, R.drawable.torviria_vtoolbar_icon_add_rom13_5)
                putIcon(13.5f, 0xF10, R.drawable.torviria_vtoolbar_icon_save_rom13_5)
                putIcon(13.5f, 0xF12, R.drawable.torviria_vtoolbar_icon_menu_rom13_5)
                putIcon(13.5f, 0xF14, R.drawable.torviria_vtoolbar_icon_share_rom13_5)
                putIcon(13.5f, 0xF15, R.drawable.torviria_vtoolbar_icon_more_rom13_5)
                putIcon(13.5f, 0xF16, R.drawable.torviria_vtoolbar_icon_timer_rom13_5)
                putIcon(13.5f, 0xF17, R.drawable.torviria_vtoolbar_icon_unlock_rom13_5)
                putIcon(13.5f, 0xF18, R.drawable.torviria_vtoolbar_icon_contact_rom13_5)
                putIcon(13.5f, 0xF19, R.drawable.torviria_vtoolbar_icon_list_rom13_5)
                putIcon(13.5f, 0xF1A, R.drawable.torviria_vtoolbar_icon_sort_rom13_5)
                putIcon(13.5f, 0xF1B, R.drawable.torviria_vtoolbar_icon_scan_rom13_5)
                putIcon(13.5f, 0xF1C, R.drawable.torviria_vtoolbar_icon_delete_rom13_5)
                putIcon(13.5f, 0xF1D, R.drawable.torviria_vtoolbar_icon_previous_rom13_5)
                putIcon(13.5f, 0xF1E, R.drawable.torviria_vtoolbar_icon_next_rom13_5)
                putIcon(13.5f, 0xF1F, R.drawable.torviria_vtoolbar_icon_settings_rom13_5)
                putIcon(13.5f, 0xF20, R.drawable.torviria_vtoolbar_icon_video_rom13_5)
                putIcon(13.5f, 0xF21, R.drawable.torviria_vtoolbar_icon_search_rom13_5)
                putIcon(13.5f, 0xF23, R.drawable.torviria_vtoolbar_icon_complete_rom13_5)
                putIcon(13.5f, 0xF24, R.drawable.torviria_vtoolbar_icon_message_rom13_5)
                putIcon(13.5f, 0xF25, R.drawable.torviria_vtoolbar_icon_option_rom13_5)
                putIcon(13.5f, 0xF26, R.drawable.torviria_vtoolbar_icon_choose_rom13_5)
                putIcon(13.5f, 0xF27, R.drawable.torviria_vtoolbar_icon_email_rom13_5)
                putIcon(13.5f, 0xF28, R.drawable.torviria_vtoolbar_icon_voice_rom13_5)
                putIcon(13.5f, 0xF29, R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5)
                putIcon(13.5f, 0xF2C, R.drawable.torviria_vtoolbar_icon_camera_rom13_5)
                putIcon(13.5f, 0xF2D, R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5)
                putIcon(13.5f, 0xF2E, R.drawable.torviria_vtoolbar_icon_delivery_rom13_5)
                putIcon(13.5f, 0xF2F, R.drawable.torviria_vtoolbar_icon_details_rom13_5)
                putIcon(13.5f, 0xF30, R.drawable.torviria_vtoolbar_icon_export_rom13_5)
                putIcon(13.5f, 0xF31, R.drawable.torviria_vtoolbar_icon_filter_rom13_5)
                putIcon(13.5f, 0xF32, R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5)
                putIcon(13.5f, 0xF33, R.drawable.torviria_vtoolbar_icon_game_data_rom13_5)
                putIcon(13.5f, 0xF34, R.drawable.torviria_vtoolbar_icon_help_rom13_5)
                putIcon(13.5f, 0xF35, R.drawable.torviria_vtoolbar_icon_history_rom13_5)
                putIcon(13.5f, 0xF36, R.drawable.torviria_vtoolbar_icon_home_rom13_5)
                putIcon(13.5f, 0xF37, R.drawable.torviria_vtoolbar_icon_label_rom13_5)
                putIcon(13.5f, 0xF38, R.drawable.torviria_vtoolbar_icon_like_rom13_5)
                putIcon(13.5f, 0xF39, R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5)
                putIcon(13.5f, 0xF3A, R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5)
                putIcon(13.5f, 0xF3B, R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5)
                putIcon(13.5f, 0xF3C, R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5)
                putIcon(13.5f, 0xF3D, R.drawable.torviria_vtoolbar_icon_picture_rom13_5)
                putIcon(13.5f, 0xF3E, R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5)
                putIcon(13.5f, 0xF3F, R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5)
                putIcon(13.5f, 0xF40, R.drawable.torviria_vtoolbar_icon_schedule_rom13_5)
                putIcon(13.5f, 0xF41, R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5)
                putIcon(13.5f, 0xF42, R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5)
                putIcon(13.5f, 0xF46, R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5)
                putIcon(13.5f, 0xF49, R.drawable.torviria_vtoolbar_icon_close_x_rom13_5)
                putIcon(13.5f, 0xF50, R.drawable.torviria_vtoolbar_icon_columns_rom13_5)
                putIcon(14.0f, 0xF53, R.drawable.torviria_toolbar_icon_store_rom16_0)

                //以下icon没有对应的drawable
                putIcon(13.5f, 0xF2A, 0)
                putIcon(13.5f, 0xF2B, 0)
                putIcon(13.5f, 0xF51, 0)
                putIcon(13.5f, 0xF52, 0)
                putIcon(13.5f, 0xF47, 0)
                putIcon(13.5f, 0xF48, 0)
            }
        }
    }

    constructor(obj: Any?, flag: Boolean, type: Int) {
        kind = type
        value = obj
        enabled = flag
    }

    constructor(text: String, flag: Boolean) {
        kind = 1
        value = text
        enabled = flag
    }

    constructor(descriptors: List<*>, flag: Boolean) {
        kind = 3
        value = descriptors
        enabled = flag
    }

    constructor(heuristic: TextDirectionHeuristic, flag: Boolean) {
        kind = 5
        kind = 5
        value = heuristic
        enabled = flag
    }

    companion object {
        //单例实例
        @Volatile
        @JvmField
        var instance: MenuTintUtils? = null

        @JvmStatic
        fun getInstance(): MenuTintUtils {
            if (instance == null) {
                synchronized(MenuTintUtils::class.java) {
                    if (instance == null) {
                        instance = MenuTintUtils(0)
                    }
                }
            }
            return instance!!
        }

        /**
         * Returns 0 when nothing matches or the match has no drawable. Example: code 0xF43 with
         * weight 15.0 matches only the 14.0 entry and returns the edit drawable. A first call with
         * weight 13.0 first adds a 13.0 entry for 0xF43, which then matches exactly.
         */
        @JvmStatic
        fun dimensionToPixels(context: Context, code: Int, weight: Float): Int {
            getInstance()!!.let { menuTintUtils ->
                synchronized(menuTintUtils) {
                    // Runs at most once for the singleton. enabled is set before the weight test,
                    // so a first call with weight above 13.5 uses up the lookup and later lighter
                    // calls never add these entries. The lock is the singleton, the same monitor
                    // putIcon uses.
                    if (!getInstance()!!.isEnabled()) {
                        getInstance()!!.enabled = true
                        if (!(weight > 13.5f)) {
                            //优先使用系统中的图标，不存在时使用内置图标
                            var id1: Int =
                                ColorRomUtils.getIdentifier(
                                    context,
                                    "vigour_btn_title_create_center_internet_light",
                                    "drawable",
                                    "vivo"
                                )
                            var id2: Int =
                                ColorRomUtils.getIdentifier(
                                    context,
                                    "vigour_btn_title_back_center_internet_light",
                                    "drawable",
                                    "vivo"
                                )
                            var id3: Int =
                                ColorRomUtils.getIdentifier(
                                    context,
                                    "vigour_btn_title_new_center_internet_light",
                                    "drawable",
                                    "vivo"
                                )
                            // An id that fails the check is replaced by the bundled drawable
                            // already registered for the same code.
                            if (!ViewFinder.isValidResourceId(id1)) {
                                id1 = R.drawable.torviria_vtoolbar_icon_edit_rom13_5
                            }
                            if (!ViewFinder.isValidResourceId(id2)) {
                                id2 = R.drawable.torviria_toolbar_icon_back_rom13_5
                            }
                            if (!ViewFinder.isValidResourceId(id3)) {
                                id3 = R.drawable.torviria_vtoolbar_icon_add_rom13_5
                            }
                            // Stored at the caller's weight, so this call and later ones with that
                            // weight take the exact-match branch instead of the 14.0 entries.
                            getInstance()!!.putIcon(weight, 0xF43, id1)
                            getInstance()!!.putIcon(weight, 0xF45, id2)
                            getInstance()!!.putIcon(weight, 0xF44, id3)

                        }
                    }
                }
            }

            var symbolMetrics: SymbolMetrics? = null // 权重最大的候选对象
            var realSymbolMetrics: SymbolMetrics? = null // 权重完全匹配的对象

            // 遍历图标表，寻找符合条件的 SymbolMetrics 对象
            for (candidate in (getInstance()!!.value as HashMap<SymbolMetrics, SymbolMetrics>).values) {
                // The code may equal either the symbol code or the drawable id, so passing a
                // resource id also finds its entry.
                if (code != candidate.unicode && code != candidate.iconResId) {
                    continue
                }

                // An exact weight match ends the scan at once and beats any heavier candidate
                // already seen.
                if (candidate.weight == weight) {
                    realSymbolMetrics = candidate
                    break
                }

                // 记录权重最大的候选对象
                if (symbolMetrics == null || candidate.weight >= symbolMetrics.weight) {
                    // Because of >=, among entries tied at the heaviest weight the last one in
                    // HashMap iteration order is kept. Example: entries at 13.5 and 14.0 for one
                    // code leave the 14.0 entry.
                    symbolMetrics = candidate
                }
            }

            // 优先返回权重完全匹配的图标资源ID
            return realSymbolMetrics?.iconResId
                ?: symbolMetrics?.iconResId ?: 0 // 都没有匹配对象时返回0
        }
    }

    /**
     * value must be a PointF, or the cast throws ClassCastException; enabled is passed through
     * unchanged.
     */
    fun hitTest(view: View): Boolean {
        return Interpolators.containsPoint(view, value as PointF, enabled)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * The first decisive character among the first count decides: left-to-right gives false,
     * right-to-left gives true, and if none is found the result is enabled. Example: "123abc" with
     * count 6 skips the digits, stops at 'a' and returns false; with count 3 it returns enabled. A
     * null value returns enabled without scanning.
     */
    fun isTextRtl(count: Int, text: CharSequence?): Boolean {
        // text must be non-null and count must lie in 0..text.length, or IllegalArgumentException
        // is thrown even when value is null.
        if (text == null || count < 0 || text.length - count < 0) {
            throw java.lang.IllegalArgumentException()
        } else if ((value as TextDirectionHeuristic?) == null) {
            return isEnabled()
        } else {
            // 2 means undecided; 0 and 1 are the right-to-left and left-to-right verdicts, mapped
            // to true and false at the end.
            var directionality = 2
            var i = 0
            while (true) {
                if (i >= count) {
                    break
                }
                val charDirectionality = Character.getDirectionality(text[i]).toInt()
                val directionalityEstimator = TextDirectionHeuristics.defaultInstance
                // Character.getDirectionality gives 0 for left-to-right and 1 or 2 for the two
                // right-to-left classes.
                if (charDirectionality != 0) {
                    if (charDirectionality == 1 || charDirectionality == 2) {
                        directionality = 0
                    } else {
                        when (charDirectionality) {
                            // 14 and 15 are the left-to-right embedding and override classes, and
                            // 16 and 17 the right-to-left ones; other classes, such as digits and
                            // whitespace, leave the result undecided.
                            14, 15 -> {
                                directionality = 1
                            }

                            16, 17 -> {
                                directionality = 0
                            }

                            else -> {
                                directionality = 2
                            }
                        }
                    }
                } else {
                    directionality = 1
                }
                // Stops at the first decisive character, so later characters never override it.
                if (directionality != 2) {
                    break
                }
                i++
            }
            return when (directionality) {
                0 -> true
                1 -> false
                else -> isEnabled()
            }
        }
    }

    @Synchronized
    fun putIcon(weight: Float, code: Int, iconResId: Int) {
        val symbolMetrics = SymbolMetrics()
        symbolMetrics.unicode = (code)
        symbolMetrics.weight = (weight)
        symbolMetrics.iconResId = (iconResId)

        (value as HashMap<SymbolMetrics, SymbolMetrics>).put(
            symbolMetrics,
            symbolMetrics
        )
    }

    /**
     * value must be a BottomSheetBehavior. The method stores the top inset in behavior.w and
     * rebuilds left, right and bottom padding from the captured relative padding plus the current
     * insets. It adjusts margins when the behavior's flags ask for it and returns the same insets
     * object it was given.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, padding: ViewUtils.RelativePadding): WindowInsetsCompat {
        val impl: d1_2 = insets.a
        val systemBarInsets: Insets2 = impl.f(519)
        val gestureInsets: Insets2 = impl.f(32)
        val behavior = value as BottomSheetBehavior<*>

        val topInset = systemBarInsets.top
        behavior.w = topInset
        val isRtl: Boolean = d0_2.k(view)
        // Starting from the current padding means a side whose flag is off keeps its value; top
        // padding is never changed here.
        var paddingBottom = view.getPaddingBottom()
        val paddingLeft = view.getPaddingLeft()
        val paddingRight = view.getPaddingRight()
        // Bottom padding is rebuilt from behavior.v plus the captured padding, not added to the
        // current value, so repeated dispatches do not stack. Example: v 48 and padding.bottom 8
        // give 56 every time.
        if (behavior.o) {
            behavior.v = insets.a()
            paddingBottom = behavior.v + padding.bottom
        }
        var applyLeft = behavior.p
        var leftInset = systemBarInsets.left
        var newPaddingLeft = paddingLeft
        // In RTL, padding.start and padding.end swap sides, so the start-side padding ends up on the
        // right. For example, LTR with padding.start 16 and a left inset of 24 gives a left padding of
        // 40.
        if (applyLeft) {
            newPaddingLeft = (if (isRtl) padding.end else padding.start) + leftInset
        }
        // Mirrors the left side. Example: RTL with padding.start 16 and a right inset of 24 gives
        // a right padding of 40.
        var applyRight = behavior.q
        val rightInset = systemBarInsets.right
        var newPaddingRight = paddingRight
        if (applyRight) {
            newPaddingRight = (if (isRtl) padding.start else padding.end) + rightInset
        }
        val layoutParams =
            view.getLayoutParams() as ViewGroup.MarginLayoutParams
        var marginsChanged = false
        // A margin is written only when it differs from the inset. setLayoutParams below runs only
        // if one changed, since it requests a new layout.
        if (behavior.s && layoutParams.leftMargin != leftInset) {
            layoutParams.leftMargin = leftInset
            // 更新左边距
            marginsChanged = true // 设置条件满足标志
        }
        if (behavior.t && layoutParams.rightMargin != rightInset) {
            layoutParams.rightMargin = rightInset
            // 更新右边距
            marginsChanged = true // 设置条件满足标志
        }
        if (behavior.u) {
            val topMargin = layoutParams.topMargin
            val insetTop = systemBarInsets.top
            if (topMargin != insetTop) {
                layoutParams.topMargin = insetTop // 更新顶部边距
                marginsChanged = true // 设置条件满足标志
            }
        }
        if (marginsChanged) { // 如果有任何一个条件满足
            view.setLayoutParams(layoutParams) // 更新视图的布局参数
        }
        // 获取当前视图的顶部内边距
        val paddingTop = view.getPaddingTop()

        // 使用最终确定的左、顶部、右、底部边距值重新设置视图的内边距
        view.setPadding(newPaddingLeft, paddingTop, newPaddingRight, paddingBottom)


        // When enabled is set, the gesture inset bottom goes into behavior.m before behavior.S()
        // runs.
        if (this.enabled) {

            behavior.m = gestureInsets.bottom
        }
        // behavior.S() runs only after padding and margins are in place, and only when behavior.o
        // or enabled is set.
        if (behavior.o || this.enabled) {

            behavior.S()
        }
        return insets
    }

    /**
     * Only kind 4 has custom text: "FALL_THROUGH" when enabled, otherwise the payload's toString,
     * which is "null" for a null value. All other kinds use the default form.
     */
    override fun toString(): String {
        return when (kind) {
              4 -> {if(enabled)"FALL_THROUGH" else value.toString()}
            else -> {super.toString()}
        }
    }
}
