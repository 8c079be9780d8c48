package time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day stamps of the reporting SDK (yyyyMMdd, local time).
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static String currentDay() {
        // A new formatter on each call, as SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
