/*
 * Shows the device's location status, with a loading state, a failure message that offers a retry,
 * and a tappable prompt for the location switch or permission. Callers pass each result to
 * updateMapLocation, which sets the entry's message and description from its error code and then
 * calls setEntry to bind it and choose whether titleView shows. The loading flag lives on the
 * binding: refreshLoading and setLoading set it, and updateMapLocation clears it on an error or a
 * valid fix. needShowSuccess links user actions (retry, onEntryClick) to the next valid fix, which
 * shows a success toast once.
 */
package com.vivo.walkietalkie.biz_find.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import app.ui.anim.ViewTouchAnimHelper
import app.ui.binding.LocationBindingBase
import app.eventreport.AppDataReportManager
import android.text.TextPaint
import android.text.style.ClickableSpan

import com.torviria.core.utils.StrokedRoundRectDrawable
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils
import com.vivo.walkietalkie.biz_find.entry.LocationEntry

class SheetTitleLocation @JvmOverloads constructor(context: Context, attribute: AttributeSet?, defstyle: Int = DEFAULT_VALUE) : FrameLayout(context, attribute, defstyle) {

    private val TAG: String = "SheetTitleLocation"

    /**
     * Assigned once in init, so the non-null accessor below only fails if it is used before init
     * finishes.
     */
    private val _binding: LocationBindingBase?
    private val bindding get() = _binding!!

    /** Set by a user action (retry, switch, permission); the next valid fix toasts the success once. */
    var needShowSuccess = false
    /**
     * Comes from the LocationTextView_noBackground attribute and defaults to false, in which case
     * the rounded background is drawn.
     */
    private val noBackground: Boolean

    init {
        _binding = LocationBindingBase.inflate(LayoutInflater.from(context))
        addView(bindding.root)

        ViewTouchAnimHelper.attachTouchListener(bindding.titleView)
        bindding.titleView.setTextColor(ThemeColorUtils.getPrimaryColor())
        bindding.titleView.setOnClickListener { onEntryClick(this) }

        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(bindding.locationView, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM)

        // defstyle is passed as the default style attribute; the typed array has to be recycled
        // once the flag has been read.
        val typedArray = context.obtainStyledAttributes(attribute, com.vivo.walkietalkie.biz_find.R.styleable.LocationTextView, defstyle, 0)
        noBackground = typedArray.getBoolean(com.vivo.walkietalkie.biz_find.R.styleable.LocationTextView_noBackground, false)
        typedArray.recycle()

        if (!noBackground) {
            val cornerRadius = resources.getDimensionPixelSize(R.dimen.location_text_corner_size).toFloat()
            val color = resources.getColor(R.color.location_view_bg_color)
            val rectShapeDrawable = StrokedRoundRectDrawable(color, cornerRadius, 0, 0)
            rectShapeDrawable.u = true
            bindding.root.setBackground(rectShapeDrawable)
        }
    }

    private fun setEntry(locationEntry: LocationEntry) {
        bindding.entry = locationEntry
        // titleView shows only when there is an error and nothing is loading. For example,
        // errorCode 2 with updating false shows it, and the same code with updating true hides it.
        // A null updating counts as not loading.
        if (locationEntry.errorCode == 0 || bindding.updating == true) {
            bindding.titleView.visibility = View.GONE
        } else {
            bindding.titleView.visibility = View.VISIBLE
        }
        LogUtils.d(TAG, "setEntry: locationEntry = $locationEntry isLocationValid : ${locationEntry.isLocationValid()} needShowSuccess = $needShowSuccess")
        // The flag is cleared here, so one user action gives at most one toast.
        if (locationEntry.isLocationValid() && needShowSuccess) {
            ToastUtils.showToast(context, context.resources.getString(R.string.location_has_update_finish))
            needShowSuccess = false
        }
    }

    /**
     * Null until the loading flag has been set at least once.
     */
    fun getLoading(): Boolean? {
        return bindding.updating
    }

    fun refreshLoading(location: VivoMapLocation?, isCalculateWeight: Boolean) {
        // Changes the flag only while weights are being calculated or when there is no usable fix.
        // An available location with false leaves the flag alone, null with false clears it, and
        // any location with true sets it.
        if (isCalculateWeight || location == null || !location.isAvailable) {
            bindding.setUpdating(isCalculateWeight)
        }
    }

    fun setLoading(isCalculateWeight: Boolean?) {
        bindding.setUpdating(isCalculateWeight)
    }

    fun updateMapLocation(locationEntry: LocationEntry) {
        val errorCode = locationEntry.errorCode
        if (errorCode == 0 && locationEntry.isLocationValid()) {
            setLoading(false)
        }
        LogUtils.d(TAG, "updateMapLocation: locationEntry = ${LogUtils.formatWeights(locationEntry.lat, locationEntry.lng)} isLocationValid : ${locationEntry.isLocationValid()} needShowSuccess = $needShowSuccess")
        // On any error, loading stops and the retry flow is skipped.
        if (errorCode != 0) {
            if (bindding.updating == true) {
                setLoading(false)
            }
            // Codes 1 and 2 get the same failure text with an empty argument and differ only in
            // the description. Other codes get empty text.
            locationEntry.message = when (errorCode) {
                1 -> context.resources.getString(R.string.location_request_fail, "")
                2 -> context.resources.getString(R.string.location_request_fail, "")
                else -> ""
            }
            locationEntry.description = when (errorCode) {
                1 -> context.resources.getString(R.string.request_open_location_switch)
                2 -> context.resources.getString(R.string.request_permission_location)
                else -> ""
            }
            // A later fix is not toasted unless the user acts again, for example through
            // onEntryClick.
            needShowSuccess = false
        } else if (!locationEntry.isLocationValid()) {
            val retryLocation = locationEntry.retryLocation
            val retry = context.resources.getString(R.string.location_update_retry)
            val updateFail = context.resources.getString(R.string.location_update_fail, retry)
            val spanString = SpannableString(updateFail)
            // The span covers exactly the retry words inside the formatted failure text.
            val index = updateFail.indexOf(retry)
            // Makes the retry part of the failure message clickable
            // The retry words are bold in the theme colour; a tap retries and the next valid fix
            // toasts the success.
            val retrySpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    retryLocation.invoke()
                    needShowSuccess = true
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.typeface = Typeface.DEFAULT_BOLD
                    ds.color = ThemeColorUtils.getPrimaryColor()
                    ds.isUnderlineText = false
                }
            }
            spanString.setSpan(retrySpan,
            index, index + retry.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            locationEntry.message = spanString
            // ClickableSpan only gets taps when LinkMovementMethod is set. The transparent
            // highlight stops the pressed text from being tinted.
            bindding.locationView.movementMethod = LinkMovementMethod.getInstance()
            bindding.locationView.highlightColor = Color.TRANSPARENT
            // A tap anywhere on locationView also retries, not only a tap on the span.
            bindding.locationView.setOnClickListener {
                locationEntry.retryLocation?.invoke()
                needShowSuccess = true
            }
            // This clears any earlier request; only a later tap sets the flag again.
            needShowSuccess = false
        } else {
            locationEntry.message = ""
        }
        // This runs last so the binding sees the message and description filled in above.
        setEntry(locationEntry)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        // Opens the location switch or asks for the location permission, depending on the current error
        @JvmStatic
        fun onEntryClick(view: SheetTitleLocation) {
            // The entry is null until the first setEntry; then nothing is invoked, but the flag
            // below is still set.
            val entry = view.bindding.entry
            if (entry?.errorCode == 1) {
                entry?.openLocation?.invoke()
                AppDataReportManager.getInstance(view.context).reportOpenLocation("2")
            } else if (entry?.errorCode == 2) {
                entry?.requestLocationPermission?.invoke()
                AppDataReportManager.getInstance(view.context).reportOpenLocationPermission("2")
            }
            // Set for every error code, so the next valid fix shows the success toast.
            view.needShowSuccess = true
        }
    }
}
