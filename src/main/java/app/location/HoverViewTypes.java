/*
 * Static helpers in three groups that share no state. The view checks compare a view's exact
 * runtime class name with fixed strings, so subclasses do not match, except that the title-view
 * check also accepts a direct superclass. The focus helpers compare a source rectangle with
 * candidate rectangles for the four View FOCUS_ directions and throw IllegalArgumentException for
 * any other value; isBetterCandidate builds on isOverlappingInDirection and
 * getDistanceInDirection. The calendar helpers compare calendar fields, and the recent-time checks
 * measure against a new Calendar.getInstance() taken on each call.
 */
package app.location;

import static android.view.View.FOCUS_DOWN;
import static android.view.View.FOCUS_LEFT;
import static android.view.View.FOCUS_RIGHT;
import static android.view.View.FOCUS_UP;

import android.graphics.Rect;
import android.icu.util.Calendar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import log.HoverLog;

/**
 * Focus search geometry helpers, checks for toolbar view types and calendar comparisons.
 */
public abstract class HoverViewTypes {

    /**
     * Returns true when the view is a ViewGroup whose own class or immediate superclass has one of
     * two title-view names; deeper ancestors are not checked, and null or non-ViewGroup views give
     * false.
     */
    public static boolean isTitleView(View view) {
        if (view instanceof ViewGroup) {
            String name = view.getClass().getName();
            String superName = null;
            if(view.getClass().getSuperclass() != null) {
                superName = view.getClass().getSuperclass().getName();
            }

            if ("com.vivo.common.BbkTitleView".equals(name) || "com.vivo.vivotitleview.BbkTitleView".equals(name)  || "com.vivo.common.BbkTitleView".equals(superName) || "com.vivo.vivotitleview.BbkTitleView".equals(superName)) {
                return true;
            }
            return false;
        }
        return false;
    }
    public static boolean isVToolbarInternal(ViewGroup viewGroup) {
        // Null input gives false instead of throwing; no instanceof test is needed because the
        // parameter is already a ViewGroup.
        if(null != viewGroup){
            String name = viewGroup.getClass().getName();
            if ("androidx.appcompat.widget.VToolbarInternal".equals(name)) {
                return true;
            }
            return false;
        }
        return false;
    }
    public static boolean isAppCompatImageButton(View view) {
        // The instanceof test rejects null and non-button views before the name is compared.
        if(view instanceof  ImageButton){
            String name = view.getClass().getName();
            if ("androidx.appcompat.widget.AppCompatImageButton".equals(name)){
                return true;
            }
            return false;
        }
        return  false;
    }
    public static boolean isVToolbar(View view) {
        if (view instanceof ViewGroup) {
            String name = view.getClass().getName();
            if ("com.torviria.widget.sidenavigation.widget.VToolbar".equals(name)) {
                return true;
            }
            return false;
        }
        return false;
    }
    public static boolean isVivoToolbar(View view) {
        if (view instanceof ViewGroup) {
            String name = view.getClass().getName();
            // Logs the class name of every ViewGroup passed in, whether or not it matches.
            HoverLog.log("name = " + name);
            if ("com.vivo.widget.title.widget.VivoToolbar".equals(name)) {
                return true;
            }
            return false;
        }
        return false;
    }
    public static boolean isActionMenuView(View view){
        if(view instanceof  ViewGroup){
            String name = view.getClass().getName();
            if("androidx.appcompat.widget.ActionMenuViewInternal".equals(name)){
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the gap between the source's leading edge and the destination's far edge, clamped at
     * zero when they overlap. For FOCUS_LEFT with src.left 100 and dst.right 60 this gives 40;
     * with dst.right 120 it gives 0.
     */
    public static int getDistanceInDirection(int direction, Rect src, Rect dst) {
        /* distance in the search direction */
        switch (direction) {
            case FOCUS_LEFT:
                return Math.max(0, src.left - dst.right);
            case FOCUS_UP:
                return Math.max(0, src.top - dst.bottom);
            case FOCUS_RIGHT:
                return Math.max(0, dst.left - src.right);
            case FOCUS_DOWN:
                return Math.max(0, dst.top - src.bottom);
        }
        throw new IllegalArgumentException("direction must be one of "
                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Left and right searches compare vertical centres, and up and down searches compare
     * horizontal centres. Integer division drops half pixels: top 0 with height 50 gives centre
     * 25, and top 40 with height 20 gives centre 50, so the distance is 25.
     */
    public static int getCenterDistanceInDirection(int direction, Rect source, Rect dest) {
        /* distance between the centers across the search direction */
        switch (direction) {
            case FOCUS_LEFT:
            case FOCUS_RIGHT:
                return Math.abs((source.top + source.height() / 2) -
                        (dest.top + dest.height() / 2));
            case FOCUS_UP:
            case FOCUS_DOWN:
                return Math.abs((source.left + source.width() / 2) -
                        (dest.left + dest.width() / 2));
        }
        throw new IllegalArgumentException("direction must be one of "
                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Is destRect a candidate for the next focus given the direction? This
     * checks whether the dest is at least partially to the direction of (e.g left of)
     * from source.
     */
    public static boolean isCandidate(int direction, Rect srcRect, Rect destRect) {
        // For FOCUS_LEFT, a source spanning x 100..200 and a destination spanning 50..150 pass,
        // because 200 > 150 and 100 > 50; a destination spanning 150..250 fails.
        switch (direction) {
            case FOCUS_LEFT:
                return (srcRect.right > destRect.right || srcRect.left >= destRect.right)
                        && srcRect.left > destRect.left;
            case FOCUS_RIGHT:
                return (srcRect.left < destRect.left || srcRect.right <= destRect.left)
                        && srcRect.right < destRect.right;
            case FOCUS_UP:
                return (srcRect.bottom > destRect.bottom || srcRect.top >= destRect.bottom)
                        && srcRect.top > destRect.top;
            case FOCUS_DOWN:
                return (srcRect.top < destRect.top || srcRect.bottom <= destRect.top)
                        && srcRect.bottom < destRect.bottom;
        }
        throw new IllegalArgumentException("direction must be one of "
                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }


    /**
     * For horizontal searches we are looking at the overlap between the two rects
     * along the y axis. For vertical searches we are looking at the overlap
     * along the x axis.
     */
    public static boolean isOverlappingInDirection(int direction, Rect src, Rect dest) {
        // The comparisons are inclusive, so rectangles that only touch at an edge, such as
        // dest.bottom equal to src.top, count as overlapping.
        switch (direction) {
            case FOCUS_LEFT:
            case FOCUS_RIGHT:
                return dest.bottom >= src.top && dest.top <= src.bottom;
            case FOCUS_UP:
            case FOCUS_DOWN:
                return dest.right >= src.left && dest.left <= src.right;
        }
        throw new IllegalArgumentException("direction must be one of "
                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Whether dest1, which overlaps the focused rect across the search direction,
     * beats dest2, which does not.
     * @param direction The direction of the focus movement.
     * @param focusedRect The focused view rectangle.
     * @param dest1 Rectangle of the first candidate.
     * @param dest2 Rectangle of the second candidate.
     * @return If the first candidate is a better candidate than the second one.
     */
    public static boolean isBetterCandidate(int direction, Rect focusedRect,
                                            Rect dest1, Rect dest2) {
        final boolean dest1InDirection = isOverlappingInDirection(direction,
                focusedRect, dest1);
        final boolean dest2InDirection = isOverlappingInDirection(direction,
                focusedRect, dest2);

        // dest1 can win only when it overlaps across the direction and dest2 does not; every other
        // combination returns false.
        if (dest2InDirection || !dest1InDirection) {
            return false;
        }

        // dest1 wins at once if dest2 is not wholly past the focused rectangle's leading edge; for
        // FOCUS_LEFT that is when dest2.right reaches past focusedRect.left.
        switch (direction) {
            case FOCUS_LEFT:
                if (focusedRect.left < dest2.right) {
                    return true;
                }
                break;
            case FOCUS_RIGHT:
                if (focusedRect.right > dest2.left) {
                    return true;
                }
                break;
            case FOCUS_UP:
                if (focusedRect.top < dest2.bottom) {
                    return true;
                }
                break;
            case FOCUS_DOWN:
                if (focusedRect.bottom > dest2.top) {
                    return true;
                }
                break;
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }

        // horizontal moves always prefer the overlapping candidate
        if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
            return true;
        } else {
            // dest1 wins a vertical move only if its gap is smaller than how far dest2 extends
            // beyond the focused rectangle, with a floor of 1. For FOCUS_UP with focusedRect.top
            // 200, dest1.bottom 150 and dest2.top 100, the gap of 50 is under 100, so dest1 wins.
            return getDistanceInDirection(direction, focusedRect, dest1)
                    < Math.max(1, direction == FOCUS_UP
                    ? focusedRect.top - dest2.top
                    : dest2.bottom - focusedRect.bottom);
        }
    }

    /**
     * 判断是否是同一年
     */
    public  static  final boolean isSameYear(Calendar startCalendar, Calendar endCalendar) {
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        return startYear == endYear;
    }

    /**
     * 判断是否是同一天
     */

    public  static  final boolean isSameDay(Calendar startCalendar, Calendar endCalendar) {
        int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
        // Day-of-year repeats every year, so the year must also match; 1 January of any two years
        // both have day 1.
        return startDay == endDay && isSameYear(startCalendar, endCalendar);
    }

    /**
     * 判断是否是昨天
     */

    public static  final boolean isYesterday(Calendar calendar) {
        // Calendar.add rolls over into larger fields, so on 1 January this gives 31 December of
        // the previous year.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR , -1);
        return isSameDay(calendar, yesterday);
    }

    /**
     * 判断是不是一小时内
     */
    public static final boolean isWithinLastHour(Calendar calendar){
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.MINUTE, -60);
        // The time must lie strictly between an hour ago and now, and on the same calendar day as
        // the hour-ago mark. At 00:30 that mark is 23:30 the day before, so 00:10 today returns
        // false.
        return isSameDay(calendar, hourAgo) && calendar.before(Calendar.getInstance()) && calendar.after(hourAgo);
    }

    /**
     * 判断是不是三小时内
     */
    public static final boolean isWithinLastThreeHours(Calendar calendar){
        Calendar threeHoursAgo = Calendar.getInstance();
        threeHoursAgo.add(Calendar.MINUTE, -180);
        // The same rule applies with a 180-minute window: at 02:00 the mark is 23:00 the day
        // before, so 01:00 today returns false.
        return isSameDay(calendar, threeHoursAgo) && calendar.before(Calendar.getInstance()) && calendar.after(threeHoursAgo);
    }
}
