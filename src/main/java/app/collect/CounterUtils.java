/*
 * Keeps per-key integer counts in a HashMap the caller supplies. Every read and write holds the
 * one shared LOCK, so a get followed by a put cannot interleave with another thread's. All three
 * methods ignore a null or empty key.
 */
package app.collect;

import android.text.TextUtils;

import java.util.HashMap;

public abstract class CounterUtils {

    public static final Object LOCK = new Object();

    public static void increment(HashMap map, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        synchronized (LOCK) {
            Integer counter = (Integer) map.get(key);
            if (counter == null) {
                map.put(key, 1);
            } else {
                // A missing key starts at 1. An existing key is replaced with its value plus one.
                map.put(key, ++counter);
            }
        }
    }

    public static int getCount(HashMap map, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }

        synchronized (LOCK) {
            Integer counter = (Integer) map.get(key);
            if (counter != null) {
                return counter;
            }
        }

        return 0;
    }

    public static void decrement(HashMap map, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        synchronized (LOCK) {
            Integer counter = (Integer) map.get(key);
            if (counter != null) {
                // The count is clamped at zero, so a count of 0 stays 0 instead of becoming -1. A
                // key that is absent stays absent.
                counter = Math.max(counter - 1, 0);
                map.put(key, counter);
            }
        }
    }

}
