package app.storage;

/**
 * One stored event row: its module, the event as JSON (data) and the facts taken when it was
 * stored (network type no, SIM state ms, time).
 */
public final class EventEntity {
    /**
     * Only eventId, rid and eventTime have getters; the other fields are read and written
     * directly.
     */
    public long id;
    public String moduleId;
    public String eventId;
    public String rid;
    public long eventTime;
    public String no;
    public String ms;
    public String data;

    public String getEventId() {
        return eventId;
    }

    public String getRid() {
        return rid;
    }

    public long getEventTime() {
        return eventTime;
    }
}
