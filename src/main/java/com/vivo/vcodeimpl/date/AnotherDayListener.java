package com.vivo.vcodeimpl.date;

/**
 * Told when the date changes, with the day that just ended.
 */
public interface AnotherDayListener {
    /**
     * Only the ended day is passed; the new day is not.
     */
    void onAnotherDay(String previousDay);
}
