/*
 * Draws one user's map marker and renders it into an offscreen bitmap: a pop background, a photo
 * background holding a short name label, at most one SOS or speaking badge, a device-type icon and
 * an anchor. The constructor derives each drawable, colour and size from the UserViewData and its
 * mark type, sets the bounds and allocates a bitmap of that size; drawToBitmap then runs draw on a
 * canvas backed by that bitmap. One TextPaint is shared: init measures with it at several sizes,
 * and layoutText, which draw calls each time, resets its size, colour and weight before the label
 * is drawn.
 */
package com.vivo.walkietalkie.biz_common.ui

import app.util2.ReflectUtils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager.Rom14Type
import app.route.DensityUtils
import java.util.regex.Pattern

/**
 * Only the top and bottom of padding are read, as the space above the photo and below the anchor;
 * data is used in init and not kept.
 */
class MapMarkDrawable(private val context: Context, private val padding: Rect, data: UserViewData) : Drawable() {
    private val tag = "VMapMarkDrawable"

    /**
     * Edge length of the square photo background in pixels, and the reference for centring the
     * label and placing each badge and icon.
     */
    private val photoSize: Int
    /**
     * Lifted by ic_bg_background_height_offset in init; the mark width minus this background's
     * width gives the popOffset that draw uses for horizontal centring.
     */
    private val popBg: Drawable?
    private var photoBg: Drawable?
    private val anchorDrawable: Drawable
    /**
     * Set only for mark types 0 and -2; if sosSpeakingMark also exists, that badge is drawn
     * instead.
     */
    private val sosMark: Drawable?
    private val sosSpeakingMark: Drawable?
    private val typeIcon: Drawable?
    private val speakingIcon: Drawable?
    private var isSpeaking: Boolean
    /**
     * True only when an owner mark (-1 or -2) is speaking; it selects location_close instead of
     * the regular speaking icon.
     */
    private val isSpeakingOwner: Boolean

    // 0: SOS, 1: normal, -1: owner, -2: owner in SOS
    private var markType: Int = -1
    /**
     * Nickname, or the product name when the nickname is null or empty; a null value skips the
     * photo and label in draw.
     */
    private val displayName: String?
    private val nameTextSize: Float
    /**
     * Floor for shrinking the label in layoutText; text still too wide at this size is wrapped
     * instead.
     */
    private val minNameTextSize: Float
    /**
     * Applied as the label's text colour in layoutText; chosen by mark type, then overridden for
     * relay users.
     */
    private var bgColor: Int = Color.RED

    /**
     * Gap between the photo's right edge and the SOS or speaking badge.
     */
    private val iconTextGap: Float
    /**
     * Horizontal shift of the device-type icon past the photo's right edge.
     */
    private val speakTextGap: Float
    /**
     * Vertical shift of the device-type icon below the photo's bottom edge.
     */
    private val topOffset: Float
    /**
     * Extra gap added before the speaking icon only.
     */
    private val markTextGap: Float
    /**
     * Font-metrics bottom at the display-name size, measured once in init; draw places each
     * badge's bottom this far above the photo's vertical centre.
     */
    private val nameBottom: Float



    /**
     * Width of the single-line label at the size layoutText settled on; draw uses it to centre the
     * label.
     */
    private var textWidth: Float = 0f
    /**
     * Set in layoutText to the first character's advance width minus the font's bottom, used as a
     * glyph-height estimate; when the label starts with a lowercase a to z it is just the font's
     * bottom.
     */
    private var textY: Float = 0f

    /**
     * Empty unless layoutText wraps the label, in which case it holds exactly two lines.
     */
    private val textParts = ArrayList<TextLine>()
    /**
     * Shared by the measurements in init, by layoutText and by draw, so its size and colour are
     * whatever the last of these set.
     */
    private val textPaint: TextPaint
    /**
     * Allocated once in init at the bounds size at that moment; filled by drawToBitmap.
     */
    val bitmap: Bitmap

    /**
     * Owner marks (-1, -2) show the whole name as given. Other marks show a trimmed short form:
     * the first two characters if they match the pattern, otherwise the first character, and an
     * empty string for a blank name. For example, "  Alex " gives "A". Taking two chars keeps a
     * UTF-16 surrogate pair whole, since the first two ranges in the pattern are surrogate pairs.
     * The result is null only when displayName is null.
     */
    fun getDisplayText(): String? {
        val name = displayName ?: return null
        if (markType == -1 || markType == -2) {
            return name
        } else {
            val trimmed = name.trim()
            if (trimmed.isEmpty()) return ""
            val sub = if (trimmed.length >= 2) {
                trimmed.substring(0, 2)
            } else {
                null
            }
            // A one-character name skips the pattern check, so sub is null and hasEmoji is false.
            val hasEmoji = sub?.let {
                val pattern = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE
                )
                pattern.matcher(it).find()
            } ?: false

            return if (hasEmoji) sub else trimmed.first().toString()
        }
    }

    /**
     * Order matters here: markType must be set before the drawables and colours that switch on it,
     * the relay override must follow the type-based choice of photoBg and bgColor, and bounds must
     * be set before the bitmap is created from them.
     */
    init {
        val deviceType = PreferencesKeys.DEVICE_TYPES[data.deviceType]
        val connect = data.deviceConnectState
        isSpeaking = connect == 2
        displayName = if (TextUtils.isEmpty(data.nickName)) data.productName else data.nickName
        markType = data.state
        nameTextSize = context.resources.getDimension(R.dimen.ic_icon_text_size)
        minNameTextSize = context.resources.getDimension(R.dimen.ic_icon_text_size_min)
        val nameSize = context.resources.getDimension(R.dimen.display_name_size)
        val nameColor = context.resources.getColor(R.color.ic_display_name_color)
        val distanceSize = context.resources.getDimension(R.dimen.distance_text_size)
        val distanceColor = context.resources.getColor(R.color.ic_distance_text_color)
        iconTextGap = context.resources.getDimension(R.dimen.ic_icon_text_gap)
        speakTextGap = context.resources.getDimension(R.dimen.ic_mark_speak_text_gap)
        markTextGap = context.resources.getDimension(R.dimen.ic_mark_text_gap)
        topOffset = context.resources.getDimension(R.dimen.ic_mark_top_offset)


        // For other users' marks, speaking means deviceConnectState == 2; for owner marks it means
        // intercomStatus == 2. This replaces the value derived from connect above.
        isSpeaking = if (markType != -1 && markType != -2) {
            data.deviceConnectState == 2
        } else {
            data.intercomStatus == 2
        }

        isSpeakingOwner = isSpeaking && (markType == -2 || markType == -1)

        textPaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.LEFT
        }

        // The !! throws if the anchor drawable can't be loaded; the square size set here is kept,
        // and draw only moves the drawable.
        anchorDrawable = DensityUtils.getDrawable(context, R.drawable.ic_marker_anchor)!!
        anchorDrawable.setBounds(
            Rect(
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.ic_marker_anchor_size),
                context.resources.getDimensionPixelSize(R.dimen.ic_marker_anchor_size)
            )
        )

        photoBg = when (markType) {
            0 -> DensityUtils.getDrawable(context, R.drawable.ic_photo_bg_sos)
            1 -> DensityUtils.getDrawable(context, R.drawable.ic_photo_bg_normal)
            -1, -2 -> DensityUtils.getDrawable(context, R.drawable.ic_photo_owner)
            else -> DensityUtils.getDrawable(context, R.drawable.ic_photo_bg_normal)
        }

        bgColor = when (markType) {
            -1, -2 -> context.resources.getColor(R.color.color_owner_text)
            1 -> context.resources.getColor(R.color.ic_bg_photo_bg_normal_slid)
            0 -> context.resources.getColor(R.color.ic_bg_photo_bg_sos_slid)
            else -> context.resources.getColor(R.color.ic_bg_photo_bg_normal_slid)
        }

        // Relay users override both the photo background and the label colour whatever their mark
        // type, so this must stay after the two when blocks.
        if (data.isRelay){
            photoBg = DensityUtils.getDrawable(context, R.drawable.ic_photo_bg_relay)
            bgColor = context.resources.getColor(R.color.ic_bg_photo_bg_sos_slid)
        }
        popBg = when (markType) {
            -1 -> DensityUtils.getDrawable(context, R.drawable.ic_bg_bakground_with_pop_owner)
            -2 -> DensityUtils.getDrawable(context, R.drawable.ic_bg_bakground_with_pop_owner_sos)
            else -> DensityUtils.getDrawable(context, R.drawable.ic_bg_bakground_with_pop)
        }

        sosMark = if (markType == 0 || markType == -2)
            DensityUtils.getDrawable(context, R.drawable.ic_sos_state_mark) else null

        // Only the listed device-type strings get an icon; a null or any other type draws no icon.
        typeIcon = if (deviceType == null) null else when (deviceType) {
            "xtc", "watch" -> DensityUtils.getDrawable(context, R.drawable.ic_type_watch)
            "hytera" -> DensityUtils.getDrawable(context, R.drawable.ic_typ_hytera)
            else -> null
        }

        // A speaking SOS mark gets the wider combined badge, and its presence also widens the
        // bounds set below.
        sosSpeakingMark = if (markType == 0 && isSpeaking)
            DensityUtils.getDrawable(context, R.drawable.sos_with_speaking) else null

        speakingIcon = when {
            isSpeaking && isSpeakingOwner -> DensityUtils.getDrawable(context, R.drawable.location_close)
            isSpeaking -> DensityUtils.getDrawable(context, R.drawable.ic_speaking)
            else -> null
        }
        photoSize = context.resources.getDimensionPixelSize(R.dimen.ic_photo_bg_size)
        // The offset moves the pop background up, so its top sits above the drawable's origin.
        popBg?.bounds = Rect(
            0,
            0,
            context.resources.getDimensionPixelSize(R.dimen.ic_bg_bakground_with_pop_width),
            context.resources.getDimensionPixelSize(R.dimen.ic_bg_bakground_with_pop_height)
        ).apply {
            offset(0, -context.resources.getDimensionPixelSize(R.dimen.ic_bg_background_height_offset))
        }

        // Only the height of these bounds lasts: draw sets the photo's left and right from
        // photoSize and its bottom from this height.
        photoBg?.bounds = Rect(
            0,
            0,
            context.resources.getDimensionPixelSize(R.dimen.ic_photo_bg_size),
            context.resources.getDimensionPixelSize(R.dimen.ic_photo_bg_size)
        )

        // These sizes fix each badge's width and height; draw keeps them and only moves the
        // rectangle.
        sosMark?.bounds = Rect(
            0,
            0,
            context.resources.getDimensionPixelSize(R.dimen.ic_sos_state_mark_width),
            context.resources.getDimensionPixelSize(R.dimen.ic_sos_state_mark_height)
        )

        sosSpeakingMark?.bounds = Rect(
            0,
            0,
            context.resources.getDimensionPixelSize(R.dimen.ic_sos_state_with_speaking_mark_width),
            context.resources.getDimensionPixelSize(R.dimen.ic_sos_state_mark_height)
        )

        typeIcon?.bounds = Rect(
            0,
            0,
            context.resources.getDimensionPixelSize(R.dimen.ic_type_watch_width),
            context.resources.getDimensionPixelSize(R.dimen.ic_type_watch_height)
        )

        speakingIcon?.bounds = Rect(
            0,
            0,
            context.resources.getDimensionPixelSize(R.dimen.ic_speaking_width),
            context.resources.getDimensionPixelSize(R.dimen.ic_speaking_height)
        )

        // Runs at nameTextSize. The measurements below then change the shared paint's size and
        // colour, which is why draw calls layoutText again.
        layoutText()

        textPaint.textSize = nameSize
        textPaint.color = nameColor
        val nameWidth = textPaint.measureText(displayName ?: "")
        val fm1 = textPaint.fontMetrics
        nameBottom = fm1.bottom
        Rom13FontWeightManager.getInstance(context).applyFontWeightToPaint(textPaint,Rom14Type.SANS_SERIF_MEDIUM)
        textPaint.textSize = distanceSize
        textPaint.color = distanceColor
        val distanceWidth = textPaint.measureText("")
        val fm2 = textPaint.fontMetrics
        val distanceHeight = fm2.bottom
        Rom13FontWeightManager.getInstance(context).applyFontWeightToPaint(textPaint,Rom14Type.SANS_SERIF_MEDIUM)

        invalidateSelf()
        val paddingVer = context.resources.getDimensionPixelSize(R.dimen.ic_bg_bakground_with_pop_width)
        val paddingVerWithSpeaking = context.resources.getDimensionPixelSize(R.dimen.ic_bg_bakground_with_pop_max_width)

        // Width is the larger max pop width only when the SOS-speaking badge exists, otherwise the
        // pop width; height is the marker view height. For example, a pop width of 160 and a max
        // of 200 give a 200-wide bitmap for a speaking SOS mark.
        bounds = Rect(
            0, 0, sosSpeakingMark?.let { paddingVerWithSpeaking } ?: paddingVer,
            context.resources.getDimensionPixelSize(R.dimen.find_device_markview_height)
        )
        // The bitmap takes its size from bounds at this point; later changes to bounds don't
        // resize it.
        bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
    }

    /**
     * Picks the label size. The text keeps nameTextSize if it fits maxWidth. If it is too wide
     * even at minNameTextSize, it is marked for wrapping at the minimum size. Otherwise it shrinks
     * from nameTextSize in 1dp steps until it fits. The method also sets the paint colour to
     * bgColor and recomputes textY.
     */
    fun layoutText() {
        // Cleared first so that repeated calls from draw don't pile up lines.
        textParts.clear()
        textPaint.textSize = nameTextSize
        textPaint.color = bgColor



        textWidth = textPaint.measureText(getDisplayText() ?: "")
        // For example, a 48px photo background on a 2x-density screen leaves 48 - 12 = 36px for
        // the label.
        val maxWidth = context.resources.getDimension(R.dimen.ic_photo_bg_size) - DensityUtils.dpToPx(6f)

        var fontSize = nameTextSize
        var needsWrap = false

        if (textWidth > maxWidth) {
            textPaint.textSize = minNameTextSize
            textWidth = textPaint.measureText(getDisplayText() ?: "")

            if (textWidth > maxWidth) {
                // Too wide even at the minimum size: split into two lines
                needsWrap = true
            } else {
                // Step down from the regular size until the text fits
                val step = DensityUtils.dpToPx(1f)
                // For example, with a regular size of 40px, a minimum of 30px and a step of 3px,
                // the loop tries 37 and then 34 and stops at 34 if that fits. It also stops once
                // the next size would drop below the minimum, leaving the paint at the last size
                // tried.
                while (true) {
                    fontSize -= step
                    if (fontSize < minNameTextSize) break
                    textPaint.textSize = fontSize
                    if (textPaint.measureText(getDisplayText() ?: "") <= maxWidth) {
                        break
                    }
                }
                // Re-measured at the final size so that draw centres with the matching width.
                textWidth = textPaint.measureText(getDisplayText() ?: "")
            }
        }
        // Measured at the size chosen above, so the vertical offset follows the shrunken or
        // minimum size.
        textY = textPaint.measureText(getDisplayText()?.firstOrNull()?.toString() ?: "") - textPaint.fontMetrics.bottom
        if (getDisplayText()?.getOrNull(0)?.let { it in 'a'..'z' } == true) textY = textPaint.fontMetrics.bottom




        // Only labels longer than two characters wrap, and getDisplayText returns those only for
        // owner marks. The first half takes the extra character, so a 5-char name splits into 3 +
        // 2.
        if (needsWrap && (getDisplayText()?.length ?: 0) > 2) {
            val firstHalf = getDisplayText()?.substring(0, ((getDisplayText()?.length ?: 0) + 1) / 2)
            val secondHalf = getDisplayText()?.substring(firstHalf?.length ?: 0)


            // Each line keeps its own width for centring. Both carry textY as their line offset,
            // so draw puts the first baseline at the photo's centre and the second one textY
            // lower.
            val firstWidth = firstHalf?.let { textPaint.measureText(it) } ?: 0f
            val secondWidth = secondHalf?.let { textPaint.measureText(it) } ?: 0f
            textParts.add(TextLine(firstHalf ?: "", firstWidth, textY + 0f))
            textParts.add(TextLine(secondHalf ?: "", secondWidth, textY + 0f))
        }
        // Sets the semibold weight on the paint that draw then uses for the label.
        Rom13FontWeightManager.getInstance(context).applyFontWeightToPaint(textPaint,Rom14Type.SANS_SERIF_SEMIBOLD)

    }

    /**
     * Renders this drawable into bitmap through a canvas backed by it; each call paints on top of
     * the bitmap's current pixels.
     */
    fun drawToBitmap() {
        val canvas = Canvas(bitmap)
        canvas.setBitmap(bitmap)
        ReflectUtils.setCanvasNightMode(canvas)
        draw(canvas)
    }

    /**
     * Horizontal positions are centred on the pop region, which is the width minus popOffset.
     * Vertical positions run from padding.top down to the bounds height minus padding.bottom. Draw
     * order is pop background, photo and label, one status badge, device icon, then anchor, so
     * later items paint over earlier ones.
     */
    override fun draw(canvas: Canvas) {
        val paddingStart = padding.top
        val paddingEnd = padding.bottom
        val markWidth = bounds.width()
        // Height between the top and bottom padding; the anchor's bottom sits at the end of this
        // span.
        val markHeight = bounds.height() - paddingStart - paddingEnd


        popBg?.draw(canvas)

        // Horizontal space beside the pop background
        val popOffset = markWidth - (popBg?.bounds?.width() ?: 0)


        // Photo and label are skipped entirely when getDisplayText is null. Centring example:
        // bounds 200 wide, pop 160 wide and photo 100 give a popOffset of 40, so the photo spans
        // 30..130, centred on 80, the middle of the pop region.
        getDisplayText()?.let {
            photoBg?.let { bg ->
                bg.setBounds(
                    (bounds.width() - photoSize - popOffset) / 2,
                    paddingStart,
                    (bounds.width() + photoSize - popOffset) / 2,
                    paddingStart + bg.bounds.height()
                )


                bg.draw(canvas)
            }
            // Recomputed on every draw because init left the shared paint at the distance size and
            // colour.
            layoutText()
            // Wrapped lines have baselines at the photo's centre and one textY below it, and each
            // line is centred by its own width.
            if (textParts.isNotEmpty()) {
                textParts.forEachIndexed { index, part ->
                    val yPos = paddingStart + (photoSize / 2) + index * part.y
                    val xPos = (bounds.width() - part.x - popOffset) / 2f
                    canvas.drawText(part.text, xPos, yPos, textPaint)
                }
            } else {
                // Single line: the baseline is half of textY below the photo's centre, which
                // roughly centres the glyphs vertically.
                val xPos = (bounds.width() - textWidth - popOffset) / 2f
                val yPos = (photoSize + textY) / 2 + paddingStart
                canvas.drawText(it, xPos, yPos, textPaint)
            }
        }


        // At most one status badge is drawn: the SOS-speaking badge, else the SOS mark, else the
        // speaking icon if speaking. Each one starts iconTextGap right of the photo, with its
        // bottom nameBottom above the photo's centre.
        sosSpeakingMark?.let { drawable ->
            val left = (photoSize + iconTextGap).toInt()
            val top = (paddingStart + photoSize / 2 - nameBottom - drawable.bounds.height()).toInt()
            // Reuses the width and height set in init, so repeated draws only move the rectangle.
            drawable.setBounds(left, top, drawable.bounds.width() + left, drawable.bounds.height() + top)
            drawable.draw(canvas)
        } ?: run {
            sosMark?.let { drawable ->
                val left = (photoSize + iconTextGap).toInt()
                val top = (paddingStart + photoSize / 2 - nameBottom - drawable.bounds.height()).toInt()
                drawable.setBounds(left, top, drawable.bounds.width() + left, drawable.bounds.height() + top)
                drawable.draw(canvas)
            } ?: if (isSpeaking || isSpeakingOwner) {
                // This branch is reached only when sosMark is null, so its width term adds
                // nothing, and the icon starts at photoSize + iconTextGap + markTextGap.
                speakingIcon?.let { drawable ->
                    val left = (photoSize + iconTextGap + (sosMark?.bounds?.width() ?: 0)).toInt() + markTextGap.toInt()
                    val top = (paddingStart + photoSize / 2 - nameBottom - drawable.bounds.height()).toInt()
                    drawable.setBounds(left, top, drawable.bounds.width() + left, drawable.bounds.height() + top)
                    drawable.draw(canvas)
                }
            } else null
        }


        // The device icon hangs at the photo's bottom-right corner, shifted right by speakTextGap
        // and down by topOffset.
        typeIcon?.let { drawable ->
            drawable.setBounds(
                photoSize - drawable.bounds.width() + speakTextGap.toInt(),
                paddingStart + photoSize - drawable.bounds.height() + (topOffset).toInt(),
                photoSize + speakTextGap.toInt(),
                paddingStart + photoSize + (topOffset).toInt()
            )
            LogUtils.d(tag, "_deviceType :: bounds ${drawable.bounds}")
            drawable.draw(canvas)
        }


        // The anchor is centred horizontally in the pop region, with its bottom on the
        // bottom-padding line.
        anchorDrawable.setBounds(
            (bounds.width() / 2) - (anchorDrawable.bounds.width() / 2) - (popOffset / 2),
            paddingStart + markHeight - anchorDrawable.bounds.height(),
            (bounds.width() / 2) + (anchorDrawable.bounds.width() / 2) - (popOffset / 2),
            paddingStart + markHeight
        )
        anchorDrawable.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}

/** One line of a two-line mark name: its text, its measured width and its line height. */
private class TextLine(val text: String, val x: Float, val y: Float)
