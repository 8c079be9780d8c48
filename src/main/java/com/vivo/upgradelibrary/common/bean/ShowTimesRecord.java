package com.vivo.upgradelibrary.common.bean;

/** How often the upgrade dialog was shown since a time, stored in settings as "time|count". */
public class ShowTimesRecord {
    private long timestamp;
    private int showTimes;

    /**
     * A new record starts with a count of 0.
     */
    public ShowTimesRecord(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    @Override
    public String toString() {
        // For example, timestamp 1000 with 3 shows gives "1000|3"; a reader splits on '|'.
        return timestamp + "|" + showTimes;
    }
}
