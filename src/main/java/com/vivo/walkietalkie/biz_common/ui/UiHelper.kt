/*
 * Shared UI helpers. One builds a tip string whose tail is a bold clickable span, and one raises a
 * TextView's font weight to 500. The third drives a VTipNotify banner from an integer code: it
 * looks up a tip text and a button text for the code. If either is null the banner is hidden;
 * otherwise it becomes visible with the close and click callbacks wired in.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.core.graphics.TypefaceCompat
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils
import app.eventreport.AppDataReportManager

object UiHelper {

    /** @suppress */
    @JvmField
    var tipPrefix: String? = null

    /** @suppress */
    @JvmField
    var tipSuffix: String? = null

    /**
     * Joins the prefix and main text with a space, unless the prefix contains a newline anywhere.
     * Only the main text gets the bold clickable span. Prefix "Tip" and main "Help" give "Tip
     * Help" with the span at 4..8. Prefix "Tip\n" gives "Tip\nHelp", also spanned at 4..8.
     */
    @JvmStatic
    fun appendBoldSpan(prefixText: String, mainText: String, color: Int, id: Any, mainClick: HelpDetailResultCallback): SpannableString {
        // 拼接文本
        val fullText = if (prefixText.contains("\n")) "$prefixText$mainText" else "$prefixText $mainText"

        val spannableString = SpannableString(fullText)

        // Must use the same newline test as fullText, so start lands on the first character of
        // mainText.
        val start = if (prefixText.contains("\n")) prefixText.length else prefixText.length + 1
        val end = fullText.length
        spannableString.setSpan(
            TypefaceClickableSpan(Typeface.DEFAULT_BOLD, color, mainClick, id),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * Weight 500 sits between normal (400) and bold (700). The current italic flag is kept.
     */
    @JvmStatic
    fun TextView.setBoldTypeface() {
        this.typeface = TypefaceCompat.create(this.context, this.typeface, 500, this.typeface.isItalic)
    }

    @JvmStatic
    fun updateLocationBanner(view: VTipNotify, missCode:Int, close: () -> Unit, click: (Int) -> Unit) {
        LogUtils.debug("UIExt", "missCode :$missCode")
        // Code 0 returns at once, leaving the close button and the reporting below untouched.
        if (missCode == 0) {
            view.visibility = View.GONE
            return
        }
        // Codes 9, 109, 209, 309 and 409 share one button, but each has its own tip text. Codes 2
        // (location switch off) and 3 (location permission missing) share the tip text; only the
        // button tells them apart.
        var tipTitps = when (missCode) {
            2, 3 -> view.resources.getString(R.string.location_request_fail, "")
            4 -> view.resources.getString(R.string.notify_permission_request, "")
            5 -> view.resources.getString(R.string.tips_atom_notification_off, "")
            6 -> view.resources.getString(R.string.network_error_tips, "")
            7 -> view.resources.getString(R.string.down_load_map, "")
            8 -> view.resources.getString(R.string.relay_station_open_guide)
            9,
            109 -> {
                view.resources.getString(R.string.low_speed_discovery)
            }
            309 -> {
                view.resources.getString(R.string.low_speed_discovery_with_close_bluetooth)
            }
            409 -> {
                view.resources.getString(R.string.low_speed_discovery_with_close_wifiap_bluetooth)
            }
            209 -> {
                view.resources.getString(R.string.low_speed_discovery_with_close_wifiap)
            }
            else -> null
        }

        // Both tables cover the same codes: 2 to 9, 109, 209, 309 and 409. Any other nonzero code,
        // such as 1, gets null from both and hides the banner below.
        var mainButtonText = when (missCode) {
            2 -> view.resources.getString(R.string.request_open_location_switch)
            3 -> view.resources.getString(R.string.go_to_setting)
            6 -> view.resources.getString(R.string.go_to_setting)
            4 -> view.resources.getString(R.string.open)
            8 -> view.resources.getString(R.string.open)
            7 -> view.resources.getString(R.string.go_to_download)
            5 -> view.resources.getString(R.string.go_to_open)
            9,
            109,
            309,
            409,
            209 -> view.resources.getString(R.string.recover_high_speed)
            else -> null
        }

        // Code 3 hides the close button.
        if (missCode == 3) {
            view.setCloseButtonVisibility(View.GONE)
        } else {
            view.setCloseButtonVisibility(View.VISIBLE)
        }

        // The report is sent on each update with code 7 or 5, so repeated updates report again.
        if (missCode == 7) {
            AppDataReportManager.getInstance(view.context).reportDownloadMap("1")
        } else if (missCode == 5) {
            AppDataReportManager.getInstance(view.context).reportAtomicNotify("1")
        }


        LogUtils.debug("UIExt", "tipTitps :$tipTitps mainButtonText : $mainButtonText")
        if (tipTitps == null|| mainButtonText ==null) {
            view.visibility = View.GONE
        }  else {
            view.visibility = View.VISIBLE
            // The callbacks are set again on each visible update. click receives the code that was
            // current when the tip was shown.
            view.setCloseButtonClick { close() }
            view.showTip(tipTitps, mainButtonText, ThemeColorUtils.primaryColor) {
                click(missCode)
            }
        }
    }
}
