/*
 * Runnable that defers reporting a single event to AppDataReportManager. At construction it
 * captures a type index, a timestamp and a parameter map. When run, it turns the index into one
 * event id from a fixed table and forwards that id, the timestamp, a fixed -1L and the map to
 * handleSingleEvent. The map is passed on as given, so changes made to it before the task runs
 * show up in the report.
 */
package app.eventreport;

import java.util.Map;

public final class EventReportTaskA implements Runnable {

    public final AppDataReportManager reporter;
    public final long timestamp;
    /**
     * Raw Map, forwarded unchanged to the reporter.
     */
    public final Map params;
    public final int type;

    public EventReportTaskA(AppDataReportManager manager, long time,
                            Map eventParams, int index) {
        this.type = index;
        this.reporter = manager;
        this.timestamp = time;
        this.params = eventParams;
    }

    @Override
    public final void run() {
        String eventName;
        // Indices 0 to 28 each select a listed id; any other value, negative or above 28, falls to
        // the default id, so a wrong index reports a different event instead of failing.
        switch (type) {
            case 0:  eventName = "A841|10032"; break;
            case 1:  eventName = "A841|10045"; break;
            case 2:  eventName = "A841|10027"; break;
            case 3:  eventName = "A841|10062"; break;
            case 4:  eventName = "A841|10076"; break;
            case 5:  eventName = "A841|10039"; break;
            case 6:  eventName = "A841|10047"; break;
            case 7:  eventName = "A841|10061"; break;
            case 8:  eventName = "A841|10041"; break;
            case 9:  eventName = "A841|10036"; break;
            case 10: eventName = "A841|10063"; break;
            case 11: eventName = "A841|10081"; break;
            case 12: eventName = "A841|10068"; break;
            case 13: eventName = "A841|10022"; break;
            case 14: eventName = "A841|10051"; break;
            case 15: eventName = "A841|10025"; break;
            case 16: eventName = "A841|10028"; break;
            case 17: eventName = "A841|10079"; break;
            case 18: eventName = "A841|10060"; break;
            case 19: eventName = "A841|10056"; break;
            case 20: eventName = "A841|10066"; break;
            case 21: eventName = "A841|10044"; break;
            case 22: eventName = "A841|10033"; break;
            case 23: eventName = "A841|10065"; break;
            case 24: eventName = "A841|10053"; break;
            case 25: eventName = "A841|10080"; break;
            case 26: eventName = "A841|10057"; break;
            case 27: eventName = "A841|10058"; break;
            case 28: eventName = "A841|10030"; break;
            default: eventName = "A841|10023"; break;
        }
        // The third argument is always -1L here, whatever the type.
        reporter.handleSingleEvent(eventName, timestamp, -1L, params);
    }
}
