package click

import android.os.SystemClock

/** Drops a click that follows the last accepted one too closely. */
object ClickUtils {
    /**
     * Starts far in the past, so the first click always passes. MIN_VALUE / 2 keeps now -
     * lastClickTime from overflowing.
     */
    private var lastClickTime = Long.MIN_VALUE / 2

    /** True, and the click is taken, when more than interval ms passed since the last one taken. */
    @JvmStatic
    fun isNotFastClick(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A click passes once at least interval ms have passed. One timestamp serves every caller,
        // so a click on one view can drop a click on another.
        if (now - lastClickTime < interval) {
            return false
        }
        lastClickTime = now
        return true
    }
}
