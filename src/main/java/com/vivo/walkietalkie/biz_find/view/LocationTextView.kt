/*
 * Shows one location entry as a title, a subtitle and a badge line, and turns taps on the title
 * into the entry's permission or location-settings callbacks. A tap sets updateInProgress. The
 * next setEntry call with a valid location then shows a completion toast and clears the flag,
 * while an error entry or an invalid location clears it without a toast. setEntry stores the entry
 * in the binding and fills the badge through entryContent. It then picks whether title or subtitle
 * is visible from errorCode and from the loading flag set by setLoading.
 */
package com.vivo.walkietalkie.biz_find.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.vivo.walkietalkie.biz_common.ui.HelpDetailResultCallback
import app.ui.anim.ViewTouchAnimHelper
import app.ui.binding.EntryItemBinding
import com.torviria.core.utils.StrokedRoundRectDrawable
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.ui.UiHelper
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils
import com.vivo.walkietalkie.biz_find.R
import com.vivo.walkietalkie.biz_find.entry.LocationEntry
import app.location.LocationTimeUtils

class LocationTextView @JvmOverloads constructor(
    context: Context,
    attribute: AttributeSet?,
    defstyle: Int = 0
) : FrameLayout(context, attribute, defstyle) {
    val logTag = "LocationTextViewExt"
    private var binding: EntryItemBinding
    /**
     * True between a title tap and the setEntry call that reports its result; only the click
     * listener sets it and only setEntry clears it.
     */
    private var updateInProgress = false
    val noBackground: Boolean

    init {
        binding = EntryItemBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        ViewTouchAnimHelper.attachTouchListener(binding.titleText)
        binding.titleText.setTextColor(ThemeColorUtils.primaryColor)
        // errorCode 1 runs requestLocationPermission and errorCode 2 runs openLocation. Any other
        // code, or a null entry, does nothing and leaves updateInProgress unchanged.
        binding.titleText.setOnClickListener {
            val entry = binding.entry
            if (entry == null || entry.errorCode != 1) {
                val entry2 = binding.entry
                if (entry2 != null && entry2.errorCode == 2) {
                    binding.entry?.openLocation?.invoke()
                    updateInProgress = true
                }
            } else {
                binding.entry?.requestLocationPermission?.invoke()
                updateInProgress = true
            }
        }

        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(binding.subtitleText, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM)
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(binding.badgeText, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM)

        // Reads noBackground from the LocationTextView styleable with the constructor's defstyle;
        // the array is recycled right after, so it must not be read later.
        val typedArray = context.obtainStyledAttributes(
            attribute,
            R.styleable.LocationTextView,
            defstyle,
            0
        )
        noBackground = typedArray.getBoolean(
            R.styleable.LocationTextView_noBackground, false
        )
        typedArray.recycle()
        // The attribute defaults to false, so the rounded background built from
        // location_text_corner_size and location_view_bg_color is applied unless the layout sets
        // noBackground.
        if (!noBackground) {
            val noContactImageCornerBgRadius =
                resources.getDimensionPixelSize(com.vivo.walkietalkie.biz_common.R.dimen.location_text_corner_size)
            val noContactImageCornerBgStrokeColor =
                resources.getColor(com.vivo.walkietalkie.biz_common.R.color.location_view_bg_color)
            val drawable = StrokedRoundRectDrawable(
                noContactImageCornerBgStrokeColor,
                noContactImageCornerBgRadius.toFloat(),
                0,
                0
            )
            drawable.u = true
            binding.root.setBackground(drawable)
        }
    }

    fun setEntry(
        locationEntry: LocationEntry,
        address: LocationChangeInfo?,
        noShowAddress: Boolean,
        spannableClick: HelpDetailResultCallback
    ) {
        LogUtils.debug(
            logTag,
            "setEntry locationEntry : " + locationEntry + " \n address :  " + address
        )
        // Stored first because the click listener reads binding.entry to decide which callback to
        // run.
        binding.entry = locationEntry
        // 有定位信息
        if (locationEntry.errorCode == 0) {
            if (address != null && address.address != null) {
                LogUtils.debug(
                    logTag,
                    "setEntry address : " + address.address + " "
                )
                if (!TextUtils.isEmpty(address.address) && !noShowAddress) {
                    LogUtils.debug(
                        logTag,
                        "setEntry address : " + address.address + " "
                    )
                    binding.badgeText.setText(address.address)
                }
            }
            // 获取失败
            if (!locationEntry.isLocationValid()) {
                updateInProgress = false
            }
        } else {
            updateInProgress = false
        }

        // The badge text finally shown comes from entryContent, which also covers the error
        // message and the query-address span.
        binding.badgeText.setText(
            entryContent(
                locationEntry = locationEntry,
                needShowAddress = !noShowAddress,
                address = address,
                spannableClick = spannableClick
            )
        )
        // binding.enabled is a nullable Boolean, so the title shows for an error while it is null
        // or false; after setLoading(true) the subtitle shows even for an error.
        if (locationEntry.errorCode != 0 && binding.enabled != true) {
            binding.titleText.setVisibility(View.VISIBLE)
            binding.subtitleText.setVisibility(View.GONE)
        } else {
            binding.titleText.setVisibility(View.GONE)
            binding.subtitleText.setVisibility(View.VISIBLE)
        }

        // Example: after a tap on an errorCode 1 title, a later entry with errorCode 0 and a valid
        // location shows the toast once and clears the flag, so further updates stay silent.
        if (locationEntry.isLocationValid() && updateInProgress) {
            ToastUtils.showToast(
                context,
                context.resources.getString(com.vivo.walkietalkie.biz_common.R.string.location_has_update_finish)
            )
            updateInProgress = false
        }
    }

    /**
     * Returns the entry message for any nonzero errorCode. For errorCode 0 it returns the
     * formatted coordinates unless an address may be shown, the location is valid and address is
     * non-null.
     */
    private fun entryContent(
        locationEntry: LocationEntry,
        needShowAddress: Boolean,
        address: LocationChangeInfo?,
        spannableClick: HelpDetailResultCallback
    ): CharSequence? {
        if (locationEntry.errorCode == 0) {
            val latLng = LocationTimeUtils.formatLocation(
                locationEntry.lat,
                locationEntry.lng
            )
            if (needShowAddress && locationEntry.isLocationValid() && address != null) {
                // stateCode 2 yields the coordinates followed by bold query_address text that
                // reports deviceId through spannableClick. stateCode 1 yields the address text,
                // but a null or empty address falls through the empty first branch to the
                // coordinates, as does any other stateCode.
                when {
                    address.address.isNullOrEmpty() && address.stateCode == 1 -> {
                    }
                    address.stateCode == 2 -> {
                        val queryAddress = resources.getString(com.vivo.walkietalkie.biz_common.R.string.query_address)
                        return UiHelper.appendBoldSpan(
                            latLng.orEmpty(), queryAddress, ThemeColorUtils.primaryColor, address.deviceId, spannableClick)
                    }
                    address.stateCode == 1 -> {
                        val addressText = address.address
                        return addressText
                    }
                }
            }
            return latLng
        } else {
            return locationEntry.message
        }
    }

    /**
     * Exposes the badge TextView so callers can read or style the location line directly.
     */
    val locationContent: TextView
        get() {
            return binding.badgeText
        }

    /**
     * Disabling hides subtitle and badge from accessibility services. Enabling restores them and
     * gives the badge a plain AccessibilityDelegate, replacing any delegate set before.
     */
    fun setAccessibilityEnabled(enabled: Boolean) {
        if (!enabled) {
            binding.subtitleText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            binding.badgeText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            binding.subtitleText.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            binding.badgeText.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            binding.badgeText.accessibilityDelegate = View.AccessibilityDelegate()
        }
    }

    /**
     * Sets the binding flag that setEntry reads when choosing title or subtitle; null behaves like
     * false there.
     */
    public fun setLoading(enabled: Boolean?) {
        binding.enabled = enabled
    }

}
