/*
 * Draws one device marker at a fixed size. It shows a round background chosen by state and replay
 * mode, the first letter of the name inside it, the shortened name along the bottom, and an
 * optional device-type drawable over the whole content area. All text goes through one shared
 * TextPaint, so onDraw re-measures before each text to reset size and color. Setters store a value
 * and re-measure, mostly through refreshLayout, which picks the background first and then measures
 * the icon text and display text; setMarkEntry fills everything from a DeviceEntry.
 */
package com.vivo.walkietalkie.biz_find.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import app.route.DensityUtils
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import com.vivo.walkietalkie.biz_find.entry.DeviceEntry
import java.util.regex.Matcher
import java.util.regex.Pattern

class NoLocationItemView : View {
    // statuc state
    private var state: Int = -1

    /**
     * Any change reselects the background and re-measures, since the background choice also sets
     * the icon text color.
     */
    var mState: Int
        get() = state
        set(value) {
            state = value
            updateBackground(context)
            refreshLayout()
        }

    //icon内文字大小、下方文字大小，及文字的间距
    private var iconNameTextSize = 0f
    private var displayNameSize = 0f
    private var iconTextGap = 0f
    private var markTextGap = 0f

    /**
     * These setters only re-measure and never call invalidate, so a caller must request a redraw
     * for the change to show.
     */
    var mIconNameTextSize: Float
        get() = iconNameTextSize
        set(value) {
            iconNameTextSize = value
            measureIconName()
        }

    var mDisplayNameSize: Float
        get() = displayNameSize
        set(value) {
            displayNameSize = value
            measureDisplayName()
        }

    var mIconTextGap: Float
        get() = iconTextGap
        set(value) {
            iconTextGap = value
            refreshLayout()
        }

    var mMarkTextGap: Float
        get() = markTextGap
        set(value) {
            markTextGap = value
            refreshLayout()
        }

    //文字的画笔
    private lateinit var textPaint: TextPaint

    //icon内文字值，及文字的区域
    private var iconNameWidth = 0f
    /**
     * Vertical shift used to place the icon letter: its measured width minus the font's bottom
     * metric.
     */
    private var iconNameOffset = 0f

    //下方显示的文字值，及文字的区域
    private var displayNameWidth = 0f
    /**
     * Bottom metric of the font at display-name size, used to lift the bottom line's baseline
     * inside the view.
     */
    private var displayNameBottom = 0f

    //名字
    private var name: String? = null

    //是否正在说话
    private var speakingState = false

    /**
     * updateBackground does not read this flag, so the drawable stays as state and replay choose
     * it.
     */
    var speaking: Boolean
        get() = speakingState
        set(value) {
            speakingState = value
            updateBackground(context)
        }

    // Replay mode
    private var replayState = false

    /**
     * Replay overrides the state-based background and icon color, see updateBackground.
     */
    var replay: Boolean
        get() = replayState
        set(value) {
            replayState = value
            updateBackground(context)
        }

    private val state_owner = -1
    private val state_no_factory = -2

    //icon内的文字颜色和显示在下方的文字颜色
    private var iconNameTextColor = Color.RED
    private var displayNameColor = Color.RED

    /**
     * updateBackground reassigns iconNameTextColor on every refreshLayout and every state or
     * replay change, so a color set here lasts only until the next such call.
     */
    var mIconNameTextColor: Int
        get() = iconNameTextColor
        set(value) {
            iconNameTextColor = value
            measureIconName()
        }

    var mDisplayNameColor: Int
        get() = displayNameColor
        set(value) {
            displayNameColor = value
            measureDisplayName()
        }

    //背景
    private var photoBackground: Drawable? = null
    private var photoBgSize = 0

    //icon
    var mDeviceType: Drawable? = null
    private val logTag = "NoLocationDeviceView"

    /**
     * Set only by setMarkEntry; NoLocationDevices reads it when an item is clicked.
     */
    var deviceId: String? = null
        private set

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        readAttributes(attrs, defStyle)
    }

    /**
     * Order matters: name is abbreviated right after it is read, and textPaint is created before
     * the closing updateBackground and refreshLayout because the measure steps write to it.
     */
    private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs, com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker, defStyle, 0
        )
        name = typedArray.getString(com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_displayName)
        name = abbreviateName()
        state =
            typedArray.getInteger(com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_state, state)
        iconNameTextColor = typedArray.getInteger(
            com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_iconNameColor, iconNameTextColor
        )
        iconNameTextSize = typedArray.getDimension(
            com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_iconNameSize, context.resources.getDimension(com.vivo.walkietalkie.biz_common.R.dimen.ic_icon_text_size)
        )
        iconTextGap = typedArray.getDimension(
            com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_iconTextGap, context.resources.getDimension(com.vivo.walkietalkie.biz_common.R.dimen.ic_icon_text_gap)
        )
        displayNameSize = typedArray.getDimension(
            com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_displayNameSize,context.resources.getDimension(com.vivo.walkietalkie.biz_common.R.dimen.display_name_size)
        )
        displayNameColor = typedArray.getColor(
            com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_displayNameColor,  context.resources.getColor(com.vivo.walkietalkie.biz_common.R.color.color_cc000000)
        )
        markTextGap = typedArray.getDimension(
            com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_markTextGap, context.resources.getDimension(com.vivo.walkietalkie.biz_common.R.dimen.ic_mark_text_gap)
        )
        // The drawable's callback is this view so it can request redraws; without the attribute
        // mDeviceType stays null and nothing is drawn over the marker.
        if (typedArray.hasValue(com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_deviceType)) {
            mDeviceType = typedArray.getDrawable(com.vivo.walkietalkie.biz_find.R.styleable.FindDeviceMarker_deviceType)?.apply {
                callback = this@NoLocationItemView
            }
        }
        typedArray.recycle()

        textPaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.LEFT
        }
        val shadowPaint: Paint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.LEFT
        }
        updateBackground(context)
        refreshLayout()
    }

    /**
     * state 0 picks the sos background, -1 the owner background, and 1, -2 or any other value the
     * normal one. replayState then replaces any of these with the relay background and the sos
     * text color; for example, state 1 with replay true draws ic_photo_bg_relay.
     */
    private fun updateBackground(context: Context) {
        val state = state
        if (state == 0) {
            photoBackground = DensityUtils.getDrawable(context, R.drawable.ic_photo_bg_sos)
            iconNameTextColor = context.resources.getColor(com.vivo.walkietalkie.biz_common.R.color.ic_bg_photo_bg_sos_slid)
        } else if (state == 1) {
            photoBackground = DensityUtils.getDrawable(context, R.drawable.ic_photo_bg_normal)
            iconNameTextColor =
                context.resources.getColor(com.vivo.walkietalkie.biz_common.R.color.ic_bg_photo_bg_normal_slid)
        } else if (state == state_owner) {
            photoBackground = DensityUtils.getDrawable(context, R.drawable.ic_photo_owner)
            iconNameTextColor = context.resources.getColor(com.vivo.walkietalkie.biz_common.R.color.color_owner_text)
        } else if (state == state_no_factory) {
            photoBackground = DensityUtils.getDrawable(context, R.drawable.ic_photo_bg_normal)
            iconNameTextColor =
                context.resources.getColor(com.vivo.walkietalkie.biz_common.R.color.ic_bg_photo_bg_normal_slid)
        } else {
            photoBackground = DensityUtils.getDrawable(context, R.drawable.ic_photo_bg_normal)
            iconNameTextColor =
                context.resources.getColor(com.vivo.walkietalkie.biz_common.R.color.ic_bg_photo_bg_normal_slid)
        }
        if (replayState) {
            photoBackground = DensityUtils.getDrawable(context, R.drawable.ic_photo_bg_relay)
            iconNameTextColor = context.resources.getColor(com.vivo.walkietalkie.biz_common.R.color.ic_bg_photo_bg_sos_slid)
        }
        // The bounds form a square of ic_photo_no_location_bg_size; onDraw keeps this height and
        // recentres it horizontally.
        photoBgSize = context.resources.getDimensionPixelSize(R.dimen.ic_photo_no_location_bg_size)
        photoBackground?.setBounds(Rect(0, 0, photoBgSize, photoBgSize))
    }

    private fun measureDisplayName() {
        textPaint.textSize = displayNameSize
        LogUtils.debug(logTag, "mDisplayNameSize:$displayNameSize")
        textPaint.color = displayNameColor
        // Width is taken from the full stored name, which abbreviateName has already shortened.
        displayNameWidth = textPaint.measureText(name ?: "")
        if ((name?.length ?: 0) > 5) {
            textPaint.measureText(name?.substring(0, 5))
        }

        displayNameBottom = textPaint.fontMetrics.bottom

        Rom13FontWeightManager.getInstance(context).applyFontWeightToPaint(textPaint, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM)
    }

    private fun measureIconName() {
        textPaint.run {
            //these is text in icon
            textSize = iconNameTextSize
            color = iconNameTextColor
            // mName is the first character of the trimmed name, an empty string or null, so the
            // icon holds one letter at most.
            val iconName = mName
            iconNameWidth = iconName?.let { measureText(it) } ?: 0f
            iconNameOffset = (iconNameWidth - fontMetrics.bottom)
        }
    }

    /**
     * Background first, because it sets iconNameTextColor, which measureIconName then puts into
     * the paint.
     */
    private fun refreshLayout() {
        updateBackground(context)
        measureIconName()
        measureDisplayName()
    }

    /**
     * Names of up to four characters are kept as they are, and longer names with no match of
     * emojiPattern become their first three characters plus "...", e.g. "Garden" gives "Gar...".
     * Longer names with a match are cut at the end of the first match ending at index 3 or later,
     * so that match is not split and no ellipsis is added. If every match ends before 3, the cut
     * is at 3.
     */
    private fun abbreviateName(): String? {
        var pattern = "[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]"
        var emojiPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        val matcherName: Matcher = emojiPattern.matcher(name ?: "")
        if (matcherName.find() && (name?.length ?: 0) > 4) {
            val allEmojisMatcher: Matcher = emojiPattern.matcher(name ?: "")
            var index = 3
            while (allEmojisMatcher.find()) {
                if (allEmojisMatcher.end() >= 3) {
                    index = allEmojisMatcher.end()
                    break
                }
            }
            return name?.substring(0, index)
        } else if ((name?.length ?: 0) > 4) {
            return name?.substring(0, 3) + "..."
        }
        return name
    }

    //刷新数据
    var mName: String?
        get() {
            // A blank name gives an empty string and a null name gives null; onDraw skips the
            // background and both texts only for null.
            return if (name != null) {
                val trim = name!!.trim()
                if (trim.isEmpty()) "" else trim.substring(0, 1)
            } else {
                null
            }
        }
        set(value) {
            // The value is abbreviated before re-measuring, so the getter later returns the first
            // character of the shortened name.
            this.name = value
            this.name = abbreviateName()
            refreshLayout()
        }

    /**
     * replayState and speakingState are written to their fields, not through their setters, so the
     * final refreshLayout is what applies the replay background; setting mName and mState has
     * already refreshed once each.
     */
    fun setMarkEntry(deviceEntry: DeviceEntry) {
        deviceId= deviceEntry.deviceId
        mName = deviceEntry.deviceName
        mState = deviceEntry.deviceStatus
        replayState = deviceEntry.isRelay
        speakingState = deviceEntry.isSpeaking
        refreshLayout()
    }

    /**
     * When mName is null neither the background nor any text is drawn, but mDeviceType still is.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paddingLeft = paddingStart
        val paddingTop = this.paddingTop
        val paddingRight = paddingEnd
        val paddingBottom = this.paddingBottom
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        val iconName = mName
        iconName?.let { name ->
            photoBackground?.let { bg ->
                val halfWidth = contentWidth / 2
                // Centred on half the content width, not shifted by paddingStart; e.g. a content
                // width of 100 and photoBgSize of 40 give left 30 and right 70. The height reuses
                // the square set in updateBackground.
                bg.setBounds(
                    halfWidth - photoBgSize / 2,
                    paddingTop,
                    halfWidth + photoBgSize / 2,
                    paddingTop + bg.bounds.height()
                )
                bg.draw(canvas)
            }
            // Re-measuring resets the shared paint to the icon size and color, since a previous
            // draw may have left display-name settings in it.
            measureIconName() // Refresh info

            val halfContentWidth = (contentWidth / 2).toFloat()
            val iconNameX = halfContentWidth - iconNameWidth / 2f
            // The baseline sits half of photoBgSize plus iconNameOffset below the top padding.
            val iconNameY = paddingTop + (photoBgSize + iconNameOffset) / 2f
            canvas.drawText(name, iconNameX, iconNameY, textPaint)

            val displayName = this.name
            measureDisplayName() // Refresh info
            displayName?.let {
                val displayNameX = halfContentWidth - displayNameWidth / 2
                // The baseline is at the content bottom, raised by the font's bottom metric so the
                // lowest parts of the glyphs stay inside.
                val displayNameY =
                    paddingTop + contentHeight - displayNameBottom
                canvas.drawText(
                    displayName, displayNameX, displayNameY, textPaint
                )
            }
        }
        // Drawn last, on top of the background and both texts, and stretched to the full content
        // rectangle.
        mDeviceType?.setBounds(
            paddingLeft, paddingTop, paddingLeft + contentWidth, paddingTop + contentHeight
        )
        mDeviceType?.draw(canvas)
    }

    /**
     * The parent's measure specs are ignored; the size always comes from the two dimens.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val deviceViewWidth = resources.getDimensionPixelSize(R.dimen.ic_no_location_device_width)
        val deviceViewHeight = resources.getDimensionPixelSize(R.dimen.ic_no_location_device_height)
        setMeasuredDimension(deviceViewWidth, deviceViewHeight)
    }
}
