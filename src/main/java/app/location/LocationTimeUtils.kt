/*
 * Formats durations, elapsed times, coordinates and timestamps into display strings, and computes
 * hover rectangles for views tracked in a shared map. The methods that read string resources go
 * through appContext, so setAppContext must run before any of them. For the hover work,
 * refreshTargetViews is the entry point. It empties every rectangle when the root is hidden.
 * Otherwise it rebuilds the target lists of title and toolbar containers, either inline or through
 * the two update helpers, and then calls updateTargetViewRect for each visible target. The lists
 * in the map are cleared and refilled in place rather than replaced, so entries being iterated see
 * the rebuilt targets.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import android.icu.text.NumberFormat
import android.icu.util.Calendar
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.widget.hover.scene.SegmentScene
import com.vivo.widget.hover.view.TargetView
import log.HoverLog
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The object keeps an application instance in a static field, and the suppression covers the lint
 * warning for that field.
 */
@SuppressLint("StaticFieldLeak")
object LocationTimeUtils {

    /**
     * Only setAppContext sets this field. Because it is lateinit, any method that reads resources
     * through it before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: BaseApplication

    /**
     * Renders milliseconds as h:mm'ss" with whole seconds rounded up, leaving out leading parts
     * that are zero. For example, 3,725,400 ms becomes 3726 s, which is hour 1, minute 2, second
     * 6, giving 1:02'06". 59,001 ms rounds up to 60 s and gives 1'00". 0 ms gives 0".
     */
    fun formatDuration(duration: Long): String {
        // 以1000为倍数向上取整，精确到秒
        val ceilSeconds = ceil((duration * 1.0f / 1000).toDouble())
        // Shadows the parameter with the rounded-up second count. The ceil runs on the fractional
        // value, so even 1 ms counts as 1 s.
        val duration: Int = (ceilSeconds.toFloat()).toInt()
        val hour = duration / 3600               // 小时
        val minute = duration % 3600 / 60          // 分钟
        val second = duration % 60                 // 秒
        val sb = StringBuilder()
        if (hour > 0) {
            sb.append(hour).append(":")
        }
        // Minutes are zero-padded only when an hour precedes them. A zero minute part is dropped
        // even when hours are shown, so 3,605 s gives 1:05".
        if (minute > 0) { // 小于10则在其之前添加一个0
            if (minute < 10 && hour > 0) {
                sb.append("0")
            }
            sb.append(minute).append("'")
        }
        // Seconds get a leading zero whenever a larger unit was written, so 65 s gives 1'05" while
        // 5 s gives 5".
        if (second < 10 && (minute > 0 || hour > 0)) {
            sb.append("0")
        }
        sb.append(second).append("\"")
        return sb.toString()
    }

    /**
     * Uses the same rounding and split as formatDuration, but each part comes from a plural
     * resource chosen by its own count. The hour and minute parts are skipped when zero, while the
     * seconds part is always appended. For example, 3,600,000 ms yields the hour text followed by
     * the zero-seconds text.
     */
    @SuppressLint("NewApi")
    fun formatDurationWithUnits(mContext: Context, duration: Long): String {
        val ceilSeconds = ceil((duration * 1.0f / 1000).toDouble())
        val duration: Int = (ceilSeconds.toFloat()).toInt()
        val hour = duration / 3600               // 小时
        val minute = duration % 3600 / 60          // 分钟
        val second = duration % 60
        val sb = StringBuilder()
        if (hour > 0) {
            // getQuantityString receives the count twice: once to pick the plural form and once as
            // the format argument.
            sb.append(mContext.resources.getQuantityString(R.plurals.time_unit_hour, hour, hour))
        }
        if (minute > 0) {
            sb.append(mContext.resources.getQuantityString(R.plurals.time_unit_minute, minute, minute))
        }
        sb.append(mContext.resources.getQuantityString(R.plurals.time_unit_seconds, second, second))
        return sb.toString()
    }


    /**
     * 更新TargetView的Rect
     */
    fun refreshTargetViews(
        rootView: ViewGroup?,
        targetViewsMap: ConcurrentHashMap<View, MutableList<TargetView>>?
    ) {
        // The map is shared state: each key is a tracked container, and its list is rewritten in
        // place here and in the update helpers. A null root, a null map or an empty map only logs
        // and returns, leaving existing rectangles untouched.
        if (rootView == null || targetViewsMap == null || targetViewsMap.isEmpty()) {
            HoverLog.error("Illegal params, can't compute!")
            return
        }
        // A root that is invisible or fully transparent empties both rectangles of every target,
        // so no stale hover area remains. Child visibility is not checked in this case.
        if (rootView.visibility != View.VISIBLE || rootView.alpha == 0f) {
            // 不显示则将所有View的坐标轴设置为空
            for (entry in targetViewsMap) {
                val targetViews = entry.value
                if (targetViews != null && !targetViews.isEmpty()) {
                    for (mTargetView in targetViews) {
                        if (mTargetView == null) continue
                        mTargetView.hotSpot.setEmpty()
                        mTargetView.outerRect.setEmpty()
                        HoverLog.debug("${mTargetView.targetView} shouldn't show, reset position!")
                    }
                } else {
                    HoverLog.warn("The collection of " + entry.key + " is empty!")
                }
            }
            return // 不显示则前后态都应为空
        }
        // 记录DeckorView的偏移位置，用于定位
        val decorRect = Rect()
        // This is the root's global visible rect. Its left and top are subtracted later so that
        // target coordinates become relative to the root.
        rootView.getGlobalVisibleRect(decorRect)
        val map = targetViewsMap.entries
        for (entry in map) {
            val key = entry.key ?: continue
            // Title containers are rebuilt from their children before any rectangles are computed.
            // Child 1 is read as the title group and child 2 as the menu group. Each child of
            // those groups becomes one target, all sharing one SegmentScene and the container as
            // parent.
            if (HoverViewTypes.isTitleView(key)) {
                if (HoverViewTypes.isTitleView(key) && targetViewsMap.containsKey(key)) {
                    val bbkTitle = key as ViewGroup
                    // The list stored in the map is cleared and refilled in place, so entry.value,
                    // read further down, sees the rebuilt targets for this key.
                    val mBbkTitleTargetViews = targetViewsMap[key] ?: mutableListOf()
                    // 移除已有的targetView, 添加新的targetView。
                    mBbkTitleTargetViews.clear()

                    // getChildAt returns null for a missing index, and that group is then skipped.
                    // A child that exists but is not a ViewGroup makes the cast throw
                    // ClassCastException.
                    val title = bbkTitle.getChildAt(1) as ViewGroup?
                    val menu = bbkTitle.getChildAt(2) as ViewGroup?
                    val scene = SegmentScene()
                    // 标题
                    if (title != null) {
                        var i = 0
                        while (i < title.childCount) {
                            val titleIcon = title.getChildAt(i)
                            // Children are added regardless of visibility; hidden ones get empty
                            // rectangles in the measuring loop below.
                            mBbkTitleTargetViews.add(
                                TargetView(
                                    titleIcon,
                                    dpToPx(36),
                                    dpToPx(36),
                                    dpToPx(8),
                                    1f,
                                    scene,
                                    bbkTitle
                                )
                            )
                            i++
                        }
                    }
                    // 菜单
                    if (menu != null) {
                        for (i in 0 until menu.childCount) {
                            val menuIcon = menu.getChildAt(i)
                            mBbkTitleTargetViews.add(
                                TargetView(
                                    menuIcon,
                                    dpToPx(36),
                                    dpToPx(36),
                                    dpToPx(8),
                                    1f, scene, bbkTitle
                                )
                            )
                        }
                    }
                    // Writes the list back, which matters when the lookup above returned null and
                    // a new list was created.
                    targetViewsMap[key] = mBbkTitleTargetViews
                    HoverLog.debug("Update BbkTitleView = " + key + ", size is = " + mBbkTitleTargetViews.size)
                } else {
                    HoverLog.error("Illegal params, can't update BbkTitleView!")
                }
            }
            // The two toolbar kinds are rebuilt by their helpers, which also clear and refill this
            // key's list in place before its rectangles are computed below.
            if (HoverViewTypes.isVivoToolbar(key)) {
                updateVivoTitleView(key, targetViewsMap)
            }
            if (HoverViewTypes.isVToolbar(key)) {
                updateNavigationTitle(key, targetViewsMap)
            }
            // 更新海浪的响应范围
            val targetViews = entry.value
            if (targetViews != null && !targetViews.isEmpty()) {
                val count = targetViews.size
                HoverLog.debug("The collection of key is $key")
                for (i in 0 until count) {
                    val mTargetView = targetViews[i] ?: continue
                    val targetView = mTargetView.targetView ?: continue
                    // Hidden or fully transparent targets get empty rectangles so they do not
                    // respond to hover.
                    if (targetView.visibility != View.VISIBLE || targetView.alpha == 0f) {
                        targetViews[i].hotSpot.setEmpty()
                        targetViews[i].outerRect.setEmpty()
                        HoverLog.debug("$targetView not show, reset position!")
                    } else {
                        // Inside a title container, a Button that shows text is excluded by
                        // emptying its rectangles. A button with empty text is measured like an
                        // icon.
                        if (HoverViewTypes.isTitleView(key) && targetView is Button
                            && !TextUtils.isEmpty(targetView.text)
                        ) {
                            targetViews[i].hotSpot.setEmpty()
                            targetViews[i].outerRect.setEmpty()
                            HoverLog.debug("$targetView is text button, reset position!")
                            continue
                        }
                        // Computes the hot spot and outer rectangle of position i in root-relative
                        // coordinates.
                        updateTargetViewRect(targetView, targetViews, i, decorRect)
                    }
                }
                targetViewsMap[key] = targetViews
            } else {
                HoverLog.debug("The collection of $key is empty!")
            }
        }
    }

    /**
     * 将dp转换为px
     * @param dp dp value
     */
    fun dpToPx(dp: Int): Int {
        // Uses the system display metrics rather than a context's, and rounds to the nearest
        // pixel. At density 2.75, 36 dp gives 99 px and 8 dp gives 22 px.
        val density = Resources.getSystem().displayMetrics.density
        return (density * dp.toFloat()).roundToInt()
    }

    /**
     * 转换经纬度格式 DMS 度分秒
     */
    @JvmStatic
    fun formatLocation(latitude: Double, longitude: Double): String? {
        // The log line uses the strings returned by offsetDoubleString, not the raw doubles.
        val gpsCoords = LogUtils.offsetDoubleString(latitude.toString())
        val gpsLog = LogUtils.offsetDoubleString(longitude.toString())
        LogUtils.debug("Transform", "fromLocToShowLoc lat:$gpsCoords,lng:\$$gpsLog")

        // A latitude beyond ±90 or a longitude beyond ±180 returns the error string without any
        // formatting.
        if (abs(latitude) > 90 || abs(longitude) > 180) {
            return appContext.resources.getString(R.string.send_sos_location_error3)
        }

        // The quadrant picks one of four templates by sign, with zero counted as non-negative.
        // Each template receives absolute values, so the direction is carried by the template and
        // formatCoordinate never sees a negative here. NaN fails every comparison, passes the
        // range check above, and ends in the else branch, returning the error string.
        val location: String?
        val resId = if (latitude >= 0.0 && longitude >= 0.0) {
            R.string.current_location0
        } else if (latitude >= 0.0 && longitude < 0.0) {
            R.string.current_location1
        } else if (latitude < 0.0 && longitude >= 0.0) {
            R.string.current_location2
        } else if (latitude < 0.0 && longitude < 0.0) {
            R.string.current_location3
        } else {
            location = appContext.resources.getString(R.string.send_sos_location_error3)
            return location
        }
        location = appContext.resources.getString(
            resId,
            formatCoordinate(abs(latitude)),
            formatCoordinate(abs(longitude))
        )
        return location
    }

    /**
     * Splits decimal degrees by repeatedly taking the fractional part times 60. For example,
     * 31.2304 gives degree 31; 0.2304 × 60 = 13.824 gives minute 13; 0.824 × 60 ≈ 49.44 seconds,
     * printed as 31°13'49". Negative input gets a leading minus and is otherwise formatted from
     * its absolute value.
     */
    fun formatCoordinate(coord: Double): String {
        val neg = coord < 0
        val abs = abs(coord)
        val degree = abs.toInt()
        val minute: Int = (abs % 1 * 60).toInt()
        val second = abs % 1 * 60 % 1 * 60
        // 限制保留小数点后两位数
        val dft: NumberFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        return ((if (neg) "-" else "") + degree + '°' + minute + '\'' + dft.format(Math.rint(second)) + '"')
    }

    /**
     * Returns the total whole seconds as a decimal string and drops leftover milliseconds. For
     * example, 3,725,400 ms gives hour 1, minute 2, seconds 5, and the result 3725. 61,500 ms
     * gives 61, and 500 ms gives 1.
     */
    fun formatElapsedSeconds(elapsedMillis: Long): String {
        var elapsedMillis = elapsedMillis
        val hour = elapsedMillis / 3600000L
        elapsedMillis -= hour * 3600000L
        val minute = elapsedMillis / 60000L
        elapsedMillis -= minute * 60000L
        var seconds = elapsedMillis / 1000
        var theHour = "" + hour
        if (hour < 10) {
            theHour = hour.toString()
        }
        var theMinute = "" + minute
        if (minute < 10) {
            theMinute = minute.toString()
        }
        var theSeconds = "" + seconds
        if (seconds < 10) {
            theSeconds = seconds.toString()
        }
        // 不足一秒按一秒计
        if (seconds.toInt() == 0) {
            seconds = 1L
        }
        // The branches yield Int or Long values; only their string form is returned, so the digits
        // are the same either way.
        val result = if (hour > 0) {
            theHour.toInt() * 3600 + theMinute.toInt() * 60 + theSeconds.toInt()
        } else if (minute > 0) {
            theMinute.toInt() * 60 + theSeconds.toInt()
        } else {
            seconds
        }
        return result.toString()
    }

    @JvmStatic
    fun formatTime(time: Long): String? {
        // Passes false, so the relative branches (under two minutes, within the hour, recent
        // hours) are tried before absolute dates.
        return formatRelativeTime(time, false)
    }

    /**
     * Turns an epoch-millisecond timestamp into display text, trying the branches in order. A
     * timestamp of 0 gives an empty string. Unless isLocaltion is true, a gap under two minutes in
     * either direction gives the now string, the recent-hour check gives minutes ago, and the
     * recent-hours check gives whole hours ago. Otherwise the calendar day chooses between time
     * only, yesterday plus time, numeric date plus time, or the same with the year.
     */
    @SuppressLint("StringFormatMatches")
    fun formatRelativeTime(sosTime: Long, isLocaltion: Boolean): String? {
        val currentTime = System.currentTimeMillis()
        val resources = appContext.resources
        var formattedTime: String? = null
        val dateCalendar = Calendar.getInstance()
        dateCalendar.timeInMillis = sosTime

        when {
            sosTime == 0L -> {
                formattedTime = ""
            }
            // abs lets future timestamps match too. The gap is floored to whole minutes, so
            // 119,999 ms counts as 1 and still shows now.
            !isLocaltion && (abs(currentTime - sosTime) / 60000).toInt() < 2 -> {
                // 2分钟内
                formattedTime = resources.getString(R.string.time_now)
            }
            // The plural quantity and the format argument are the same floored minute count; a gap
            // of 45 min 30 s shows 45.
            !isLocaltion && HoverViewTypes.isWithinLastHour(dateCalendar) -> {
                // 1小时内
                formattedTime = resources.getQuantityString(
                    R.plurals.time_mine_ago,
                    (abs(currentTime - sosTime) / 60000).toInt(),
                    (abs(currentTime - sosTime) / 60000).toInt()
                )
            }
            // Hours are floored, so a 150-minute gap yields 2.
            !isLocaltion && HoverViewTypes.isWithinLastThreeHours(dateCalendar) -> {
                // 24小时内
                formattedTime = resources.getQuantityString(
                    R.plurals.time_hour_ago,
                    (abs(currentTime - sosTime) / (3600 * 1000)).toInt(),
                    (abs(currentTime - sosTime) / (3600 * 1000)).toInt()
                )
            }
            else -> {
                // Every nonzero timestamp reaches this block when isLocaltion is true; otherwise
                // only those the recent checks rejected do. The last inner branch tests the
                // negation of the one before it.
                val currentDate = Calendar.getInstance()
                when {
                    // DateUtils applies the context's locale and 12/24-hour setting. The flags
                    // suppress the noon and midnight words and abbreviate names.
                    HoverViewTypes.isSameDay(dateCalendar, currentDate) -> {
                        // 今天
                        formattedTime = DateUtils.formatDateTime(
                            appContext,
                            sosTime,
                            DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT
                                    or DateUtils.FORMAT_ABBREV_ALL
                        )
                    }
                    // For yesterday, the same time text is passed as the single argument of a
                    // template string.
                    HoverViewTypes.isYesterday(dateCalendar) -> {
                        // 昨天
                        formattedTime = resources.getString(
                            R.string.time_yesterday,
                            DateUtils.formatDateTime(
                                appContext,
                                sosTime,
                                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT
                                        or DateUtils.FORMAT_ABBREV_ALL
                            )
                        )
                    }
                    // Within the current year, the date is shown numerically with the time but
                    // without the year; other years add FORMAT_SHOW_YEAR.
                    HoverViewTypes.isSameYear(dateCalendar, Calendar.getInstance()) -> {
                        // 年内
                        formattedTime = DateUtils.formatDateTime(
                            appContext, sosTime,
                            DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_NOON
                                    or DateUtils.FORMAT_NO_MIDNIGHT or DateUtils.FORMAT_NUMERIC_DATE
                                    or DateUtils.FORMAT_ABBREV_ALL
                        )
                    }
                    !HoverViewTypes.isSameYear(dateCalendar, Calendar.getInstance()) -> {
                        // 年外
                        formattedTime = DateUtils.formatDateTime(
                            appContext,
                            sosTime,
                            DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE
                                    or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT
                                    or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_ABBREV_ALL
                        )
                    }
                }
            }
        }
        // This is null only if none of the inner calendar checks matched.
        return formattedTime
    }

    /**
     * Must run before any method that reads appContext. A later call replaces the stored instance.
     */
    fun setAppContext(application: BaseApplication) {
        this.appContext = application
    }

    /**
     * 更新NavigationTitle中的响应范围
     */
    fun updateNavigationTitle(
        titleView: View,
        targetViewsMap: ConcurrentHashMap<View, MutableList<TargetView>>
    ) {
        // Rebuilds the target list of a toolbar container. It only logs and returns unless the
        // view passes isVToolbar and already has a map entry. The existing list is cleared in
        // place and refilled, so a caller iterating the map sees the new targets in its entry.
        if (!HoverViewTypes.isVToolbar(titleView) || !targetViewsMap.containsKey(titleView)) {
            HoverLog.error("Illegal params, can't update Navigation title!")
            return
        }
        // This cast throws ClassCastException if the checked view is not a ViewGroup.
        val mBbkTitle = titleView as ViewGroup
        val mBbkTitleTargetViews = targetViewsMap[titleView]
        val mTitleTarget = mBbkTitleTargetViews ?: mutableListOf()
        // 移除已有的targetView, 添加新的targetView
        mTitleTarget.clear()

        var subTitle: View? = null
        var menuLayout: View? = null
        // Scans all direct children. When several match, the last title-like child is kept, and so
        // is the last child whose runtime class name equals the given layout class name.
        for (i in 0 until mBbkTitle.childCount) {
            val child = mBbkTitle.getChildAt(i)
            if (HoverViewTypes.isTitleView(child)) {
                subTitle = child
            }
            if (child is ViewGroup && "com.torviria.widget.sidenavigation.menu.VActionMenuViewLayout" == child.javaClass.name) {
                menuLayout = child
            }
        }
        val scene = SegmentScene()
        // 标题
        if (subTitle != null) {
            // The title becomes a single target. Menu children are then added one each, all
            // sharing one SegmentScene and the container as parent.
            mTitleTarget.add(TargetView(subTitle, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, mBbkTitle))
        }
        // 菜单
        if (menuLayout != null) {
            // Menu children are added whatever their visibility; refreshTargetViews empties hidden
            // ones afterwards.
            val layout = menuLayout as ViewGroup
            for (j in 0 until layout.childCount) {
                val menuIcon = layout.getChildAt(j)
                mTitleTarget.add(
                    TargetView(
                        menuIcon,
                        dpToPx(36),
                        dpToPx(36),
                        dpToPx(8),
                        1f, scene, mBbkTitle
                    )
                )
            }
        }
        // Writes the list back, which is needed when the lookup returned null and the fallback
        // list was created.
        targetViewsMap[titleView] = mTitleTarget
        HoverLog.debug("Update NavigationTitle = $titleView,  size is ${mTitleTarget.size}")
    }

    /**
     * 更新VivoTitle中的响应范围
     */
    fun updateVivoTitleView(
        vivoTitle: View,
        targetViewsMap: ConcurrentHashMap<View, MutableList<TargetView>>
    ) {
        // Performs the same rebuild as updateNavigationTitle for the other toolbar kind. It is
        // guarded by that kind's type check and an existing entry, and it clears the list in
        // place. It then adds the last title-like child and every child of the last group that
        // passes isVToolbarInternal.
        if (!HoverViewTypes.isVivoToolbar(vivoTitle) || !targetViewsMap.containsKey(vivoTitle)) {
            HoverLog.error("Illegal params, can't update VivoTitleView!")
            return
        }
        val mVivoTitle = vivoTitle as ViewGroup
        val mVivoTitleTargetViews = targetViewsMap[vivoTitle]
        val mVivoTitleTarget = mVivoTitleTargetViews ?: mutableListOf()
        // 移除已有的targetView, 添加新的targetView
        mVivoTitleTarget.clear()

        var subTitle: View? = null
        var mLeftTitleView: View? = null
        for (i in 0 until mVivoTitle.childCount) {
            val child = mVivoTitle.getChildAt(i)
            if (HoverViewTypes.isTitleView(child)) {
                subTitle = child
            }
            if (child is ViewGroup && HoverViewTypes.isVToolbarInternal(child)) {
                mLeftTitleView = child
            }
        }
        val scene = SegmentScene()
        // 标题
        if (subTitle != null) {
            mVivoTitleTarget.add(
                TargetView(subTitle,
                    dpToPx(36),
                    dpToPx(36),
                    dpToPx(8),
                    1f, scene, mVivoTitle)
            )
        }
        // 返回键
        if (mLeftTitleView is ViewGroup) {
            // Each child of the left group becomes one target, added after the title target in
            // child order.
            val leftTitleView = mLeftTitleView
            for (k in 0 until leftTitleView.childCount) {
                val leftIcon = leftTitleView.getChildAt(k)
                mVivoTitleTarget.add(
                    TargetView(
                        leftIcon,
                        dpToPx(36),
                        dpToPx(36),
                        dpToPx(8),
                        1f, scene, mVivoTitle
                    )
                )
            }
        }
        // Written back for the fallback-list case, as in updateNavigationTitle.
        targetViewsMap[vivoTitle] = mVivoTitleTarget
        HoverLog.debug("Update VivoTitleView = $vivoTitle, size is ${mVivoTitleTarget.size}")
    }

    /**
     * Sets the hot spot and outer rectangle of the target at index from the view's on-screen
     * position. The visible rect is re-centred to the view's full measured size, so a partly
     * clipped view still gets a full-size box. The coordinates are then made relative to decorRect
     * and clamped at 0.
     */
    fun updateTargetViewRect(
        targetView: View,
        mTargetViews: List<TargetView>,
        index: Int,
        decorRect: Rect
    ) {
        val outRect = Rect()
        targetView.getGlobalVisibleRect(outRect) // 控件相对于窗口位置
        val oldOut = Rect(outRect)
        val offsetX = targetView.measuredWidth / 2
        val offsetY = targetView.measuredHeight / 2
        outRect.set(
            outRect.centerX() - offsetX, outRect.centerY() - offsetY,
            outRect.centerX() + offsetX, outRect.centerY() + offsetY
        )
        // Example: a view measured 96×96 has visible rect (100,200)-(196,260), clipped at the
        // bottom. Its centre is (148,230), so outRect becomes (100,182)-(196,278). With decorRect
        // top 80 and left 0, this gives left 100, top 102, right 196 and bottom 198.
        val top = outRect.top - decorRect.top
        val left = outRect.left - decorRect.left
        // bottom and right add the measured size to top and left. For an odd size they end one
        // pixel past outRect, because the offsets are halved with integer division.
        val bottom = outRect.top - decorRect.top + targetView.measuredHeight
        val right = outRect.left - decorRect.left + targetView.measuredWidth
        // 映射初始化target内容
        mTargetViews[index].setHotSpot(max(0, left), max(0, top), max(0, right), max(0, bottom))
        // These are the TargetView's own width and height. When non-zero, the outer rectangle is
        // centred on the hot spot with that size. With both set to 99 and the hot spot above, the
        // centre is (148,150), so the outer rectangle is (99,101)-(197,199). A zero size falls
        // back to the hot-spot edges on that axis.
        val width = mTargetViews[index].width
        val height = mTargetViews[index].height
        // 外部响应范围以热区中心为中心，按TargetView的宽高展开
        val outTop: Int = if (height != 0) {
            (bottom - top) / 2 + top - height / 2
        } else {
            top
        }
        val outBottom: Int = if (height != 0) {
            (bottom - top) / 2 + top + height / 2
        } else {
            bottom
        }
        val outLeft: Int = if (width != 0) {
            (right - left) / 2 + left - width / 2
        } else {
            left
        }
        val outRight: Int = if (width != 0) {
            (right - left) / 2 + left + width / 2
        } else {
            right
        }
        mTargetViews[index].setOuterRect(
            max(0, outLeft), max(0, outTop),
            max(0, outRight), max(0, outBottom)
        )
        // The guard avoids building the long log string when debug logging is off.
        if (HoverLog.debugEnabled) {
            HoverLog.debug("index " + index + ", " + targetView + ", hotSpot = " + mTargetViews[index].hotSpot + ", outer = " + mTargetViews[index].outerRect + ", out = " + outRect + ", decorPosition = " + decorRect + ", oldOut = " + oldOut)
        }
    }

    /**
     * Follows the same branch order and thresholds as formatRelativeTime, without the isLocaltion
     * switch, using update-specific resources. Today, this year and earlier years all wrap the
     * DateUtils output in one label template; yesterday uses its own template. A timestamp of 0
     * still gives an empty string.
     */
    fun formatUpdateTime(time: Long): String? {
        val currentTime = System.currentTimeMillis()
        val resources = appContext.resources
        var formattedTime: String? = null
        val dateCalendar = Calendar.getInstance()
        dateCalendar.timeInMillis = time

        when {
            time == 0L -> {
                formattedTime = ""
            }
            (abs(currentTime - time) / 60000).toInt() < 2 -> {
                // 2分钟内
                formattedTime = resources.getString(R.string.time_update_now_new)
            }
            HoverViewTypes.isWithinLastHour(dateCalendar) -> {
                // 1小时内
                formattedTime = resources.getQuantityString(
                    R.plurals.current_location_new_mine,
                    (abs(currentTime - time) / 60000).toInt(),
                    (abs(currentTime - time) / 60000).toInt()
                )
            }
            HoverViewTypes.isWithinLastThreeHours(dateCalendar) -> {
                // 24小时内
                formattedTime = resources.getQuantityString(
                    R.plurals.current_location_new_hour,
                    (abs(currentTime - time) / (3600 * 1000)).toInt(),
                    (abs(currentTime - time) / (3600 * 1000)).toInt()
                )
            }
            else -> {
                val currentDate = Calendar.getInstance()
                when {
                    HoverViewTypes.isSameDay(dateCalendar, currentDate) -> {
                        // 今天
                        formattedTime = appContext.resources.getString(
                            R.string.time_update_lable,
                            DateUtils.formatDateTime(
                                appContext,
                                time,
                                (DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON
                                        or DateUtils.FORMAT_NO_MIDNIGHT or DateUtils.FORMAT_ABBREV_ALL)
                            )
                        )
                    }
                    HoverViewTypes.isYesterday(dateCalendar) -> {
                        // 昨天
                        formattedTime = resources.getString(
                            R.string.time_yesterday_new,
                            DateUtils.formatDateTime(
                                appContext,
                                time,
                                (DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON
                                        or DateUtils.FORMAT_NO_MIDNIGHT or DateUtils.FORMAT_ABBREV_ALL)
                            )
                        )
                    }
                    HoverViewTypes.isSameYear(dateCalendar, Calendar.getInstance()) -> {
                        // 年内
                        formattedTime = appContext.resources.getString(
                            R.string.time_update_lable,
                            DateUtils.formatDateTime(
                                appContext, time,
                                (DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE
                                        or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT
                                        or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_ABBREV_ALL)
                            )
                        )
                    }
                    !HoverViewTypes.isSameYear(dateCalendar, Calendar.getInstance()) -> {
                        // 年外
                        formattedTime = appContext.resources.getString(
                            R.string.time_update_lable,
                            DateUtils.formatDateTime(
                                appContext,
                                time,
                                (DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR
                                        or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_NOON
                                        or DateUtils.FORMAT_NO_MIDNIGHT or DateUtils.FORMAT_NUMERIC_DATE
                                        or DateUtils.FORMAT_ABBREV_ALL)
                            )
                        )
                    }
                }
            }
        }
        return formattedTime
    }

    /**
     * Follows the same branch ladder again with SOS resources. Today and this year share one
     * template, yesterday has its own, and earlier years use a third. The relative branches use
     * the same floored minute and hour counts, and a timestamp of 0 gives an empty string.
     */
    @JvmStatic
    fun formatSosUpdateTime(time: Long): String? {
        val currentTime = System.currentTimeMillis()
        val resources = appContext.resources
        var formattedTime: String? = null
        val dateCalendar = Calendar.getInstance()
        dateCalendar.timeInMillis = time

        when {
            time == 0L -> {
                formattedTime = ""
            }
            (abs(currentTime - time) / 60000).toInt() < 2 -> {
                // 2分钟内
                formattedTime = resources.getString(R.string.sos_update_just_now)
            }
            HoverViewTypes.isWithinLastHour(dateCalendar) -> {
                // 1小时内
                formattedTime = resources.getQuantityString(
                    R.plurals.sos_update_time_minute,
                    (abs(currentTime - time) / 60000).toInt(),
                    (abs(currentTime - time) / 60000).toInt()
                )
            }
            HoverViewTypes.isWithinLastThreeHours(dateCalendar) -> {
                // 24小时内
                formattedTime = resources.getQuantityString(
                    R.plurals.sos_update_time_hour,
                    (abs(currentTime - time) / (3600 * 1000)).toInt(),
                    (abs(currentTime - time) / (3600 * 1000)).toInt()
                )
            }
            else -> {
                val currentDate = Calendar.getInstance()
                when {
                    HoverViewTypes.isSameDay(dateCalendar, currentDate) -> {
                        // 今天
                        formattedTime = resources.getString(
                            R.string.sos_update_time_on, DateUtils.formatDateTime(
                                appContext,
                                time,
                                (DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON
                                        or DateUtils.FORMAT_NO_MIDNIGHT or DateUtils.FORMAT_ABBREV_ALL)
                            )
                        )
                    }
                    HoverViewTypes.isYesterday(dateCalendar) -> {
                        // 昨天
                        formattedTime = resources.getString(
                            R.string.sos_update_time_yesterday, DateUtils.formatDateTime(
                                appContext,
                                time,
                                (DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON
                                        or DateUtils.FORMAT_NO_MIDNIGHT or DateUtils.FORMAT_ABBREV_ALL)
                            )
                        )
                    }
                    HoverViewTypes.isSameYear(dateCalendar, Calendar.getInstance()) -> {
                        // 年内
                        formattedTime = resources.getString(
                            R.string.sos_update_time_on, DateUtils.formatDateTime(
                                appContext, time,
                                (DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE
                                        or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT
                                        or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_ABBREV_ALL)
                            )
                        )
                    }
                    !HoverViewTypes.isSameYear(dateCalendar, Calendar.getInstance()) -> {
                        // 年外
                        formattedTime = resources.getString(
                            R.string.sos_update_time_past,
                            DateUtils.formatDateTime(
                                appContext,
                                time,
                                (DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR
                                        or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_NOON
                                        or DateUtils.FORMAT_NO_MIDNIGHT or DateUtils.FORMAT_NUMERIC_DATE
                                        or DateUtils.FORMAT_ABBREV_ALL)
                            )
                        )
                    }
                }
            }
        }
        return formattedTime
    }
}
