/*
 * Runnable that defers a single-event report to AppDataReportManager, just like EventReportTaskA
 * but with a different id table. It captures a type index, timestamp and parameter map when built,
 * maps the index to one event id on run, and calls handleSingleEvent with that id, the timestamp,
 * a fixed -1L and the map. Changes made to the map after construction but before run are included
 * in the report.
 */
package app.eventreport;

import java.util.Map;

public final class EventReportTaskB implements Runnable {

    public final AppDataReportManager reporter;
    public final long timestamp;
    /**
     * Raw Map, forwarded unchanged to the reporter.
     */
    public final Map params;
    public final int type;

    public EventReportTaskB(AppDataReportManager manager, long time,
                            Map eventParams, int index) {
        this.type = index;
        this.reporter = manager;
        this.timestamp = time;
        this.params = eventParams;
    }

    @Override
    public final void run() {
        String eventName;
        // Indices 0 to 26 select listed ids; any other value falls to the default id, so an
        // out-of-range index still sends a report.
        switch (type) {
            case 0:  eventName = "A841|10073"; break;
            case 1:  eventName = "A841|10074"; break;
            case 2:  eventName = "A841|10048"; break;
            case 3:  eventName = "A841|10046"; break;
            case 4:  eventName = "A841|10038"; break;
            case 5:  eventName = "A841|10075"; break;
            case 6:  eventName = "A841|10024"; break;
            case 7:  eventName = "A841|10037"; break;
            case 8:  eventName = "A841|10021"; break;
            case 9:  eventName = "A841|10043"; break;
            case 10: eventName = "A841|10055"; break;
            case 11: eventName = "A841|10029"; break;
            case 12: eventName = "A841|10035"; break;
            case 13: eventName = "A841|10069"; break;
            case 14: eventName = "A841|10054"; break;
            case 15: eventName = "A841|10067"; break;
            case 16: eventName = "A841|10049"; break;
            case 17: eventName = "A841|10077"; break;
            case 18: eventName = "A841|10072"; break;
            case 19: eventName = "A841|10040"; break;
            case 20: eventName = "A841|10070"; break;
            case 21: eventName = "A841|10052"; break;
            case 22: eventName = "A841|10071"; break;
            case 23: eventName = "A841|10020"; break;
            case 24: eventName = "A841|10031"; break;
            case 25: eventName = "A841|10064"; break;
            case 26: eventName = "A841|10042"; break;
            default: eventName = "A841|10026"; break;
        }
        // The third argument is fixed at -1L for every type.
        reporter.handleSingleEvent(eventName, timestamp, -1L, params);
    }
}
